/*
 * Vertical offset from the screen top.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;

/**
 * 屏幕位置。
 */
public class ScreenUtil {

    /**
     * 从屏幕顶部让出标题栏的高度，下拉菜单显示在标题栏下面。
     */
    public static int getTopOffset(Context context) {
        // A fixed 38 dp converted to pixels, for example 76 px at density 2.
        return DisplayUtil.getDip(context, 38);
    }
}
