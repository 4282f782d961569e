package com.veldezo.zendanix.sdk.game;

/**
 * ShapeDrawables 的另一个引用名（game.DrawableFactory.ShapeDrawables）。
 */
public class DrawableFactory {

    public static class ShapeDrawables extends com.veldezo.zendanix.sdk.game.ShapeDrawables {
    }
}
