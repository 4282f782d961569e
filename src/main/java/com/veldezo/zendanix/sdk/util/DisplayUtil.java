/*
 * Converts dp to pixels using the display density.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;

/**
 * 尺寸换算。
 */
public class DisplayUtil {

    /**
     * dp 转成像素。
     */
    public static int getDip(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 38 dp at
        // density 2.75 gives 104.5 + 0.5, which becomes 105.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
