/*
 * Builds GradientDrawable backgrounds from colors and dp sizes, passing the radius and stroke
 * width through DisplayUtil.getDip. The two shorter factories delegate to
 * createRoundedStrokeDrawable with fixed arguments.
 */
package com.veldezo.zendanix.sdk.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 代码画的圆角背景，圆角和边框宽度以 dp 计。
 */
public class ShapeDrawables {

    public static Drawable createRoundedStrokeDrawable(Context context, int fillColor, int radiusDp,
            int strokeColor, int strokeWidthDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(DisplayUtil.getDip(context, radiusDp));
        drawable.setStroke(DisplayUtil.getDip(context, strokeWidthDp), strokeColor);
        return drawable;
    }

    public static Drawable createRoundedDrawable(Context context, int color, int radiusDp) {
        // Stroke width 0 and color 0 give a filled drawable with rounded corners and no visible
        // border.
        return createRoundedStrokeDrawable(context, color, radiusDp, 0, 0);
    }

    /**
     * 白底浅灰细边框，用于输入行和说明框。
     */
    public static Drawable createDefaultBorderDrawable(Context context) {
        return createRoundedStrokeDrawable(context, 0xffffffff, 4, 0xffd9d9d9, 1);
    }
}
