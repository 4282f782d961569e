package com.veldezo.zendanix.sdk.game;

/**
 * 支付的结果回调。
 */
public interface PayCallback {

    void onPayStarted();

    void onPayCancelled();
}
