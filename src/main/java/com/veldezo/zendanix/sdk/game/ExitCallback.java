package com.veldezo.zendanix.sdk.game;

/**
 * 退出游戏的结果回调。
 */
public interface ExitCallback {

    void onExit();

    void onCancel();
}
