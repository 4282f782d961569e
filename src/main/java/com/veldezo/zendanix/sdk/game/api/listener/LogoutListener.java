package com.veldezo.zendanix.sdk.game.api.listener;

/**
 * 游戏设置的注销监听。
 */
public interface LogoutListener {
}
