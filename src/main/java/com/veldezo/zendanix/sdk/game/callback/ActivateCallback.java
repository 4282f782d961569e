package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.SdkConfig;

/**
 * SDK 激活的结果回调。
 */
public interface ActivateCallback {

    /**
     * Hands over the SdkConfig from a successful activation.
     */
    void onActivated(SdkConfig config);

    void onFailure(int code, String msg);
}
