/*
 * Button with rounded orange state backgrounds.
 */
package com.veldezo.zendanix.sdk.widget.button;

import android.content.Context;
import android.widget.Button;

import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.util.ViewStyleUtil;

/**
 * 主要操作按钮：橙色，按下时深橙色，配白字。
 */
public class PrimaryButton extends Button {

    public PrimaryButton(Context context) {
        super(context);
        // Normal and focused use the same colour, so only pressing changes the look; the darker
        // shade marks the press.
        ViewStyleUtil.setStateImage(this, ShapeDrawables.createRoundedDrawable(context, 0xffee751a, 4),
                ShapeDrawables.createRoundedDrawable(context, 0xffb85810, 4),
                ShapeDrawables.createRoundedDrawable(context, 0xffee751a, 4));
    }
}
