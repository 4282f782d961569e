/*
 * A back button whose look comes from three rounded shape drawables applied through
 * ViewStyleUtil.setStateImage.
 */
package com.veldezo.zendanix.sdk.game.view.button;

import android.content.Context;
import android.widget.Button;

import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.util.ViewStyleUtil;

/**
 * 浅色标题栏左侧的返回按钮：白底灰框的“<”，按下时灰底。
 */
public class BackButton extends Button {

    public BackButton(Context context) {
        super(context);
        setText("<");
        setTextSize(18);
        setTextColor(0xff333333);
        setPadding(0, 0, 0, 0);
        // The first and third drawables are the same white fill with radius 4 and a grey stroke of
        // 1. The second is a solid grey fill with the same radius. Which state each one covers is
        // decided by setStateImage.
        ViewStyleUtil.setStateImage(this,
                ShapeDrawables.createRoundedStrokeDrawable(context, 0xffffffff, 4, 0xffbbbbbb, 1),
                ShapeDrawables.createRoundedDrawable(context, 0xffbbbbbb, 4),
                ShapeDrawables.createRoundedStrokeDrawable(context, 0xffffffff, 4, 0xffbbbbbb, 1));
    }
}
