package com.veldezo.zendanix.sdk.game.api.listener;

/**
 * 游戏设置后开启悬浮框支付。
 */
public interface FloatPaymentListener {
}
