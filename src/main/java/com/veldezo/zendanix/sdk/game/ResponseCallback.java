package com.veldezo.zendanix.sdk.game;

/**
 * SDK 初始化的结果回调。
 */
public interface ResponseCallback {

    void onSuccess();

    void onResult(int code, String msg);
}
