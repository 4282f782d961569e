package com.veldezo.zendanix.sdk.game;

/**
 * SDK 初始化的结果回调。
 */
public interface SdkInitCallback {

    void onSuccess();

    /**
     * Reports a failed initialization with a numeric code and a message.
     */
    void onFailure(int code, String msg);
}
