/*
 * Button with rounded grey state backgrounds.
 */
package com.veldezo.zendanix.sdk.widget.button;

import android.content.Context;
import android.widget.Button;

import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.util.ViewStyleUtil;

/**
 * 次要操作按钮（取消、下次再说）：灰色，按下时深灰色，配白字。
 */
public class SecondaryButton extends Button {

    public SecondaryButton(Context context) {
        super(context);
        // Normal and focused use the same grey, so only pressing changes the look; the darker
        // shade marks the press.
        ViewStyleUtil.setStateImage(this, ShapeDrawables.createRoundedDrawable(context, 0xff8a8a8a, 4),
                ShapeDrawables.createRoundedDrawable(context, 0xff5e5e5e, 4),
                ShapeDrawables.createRoundedDrawable(context, 0xff8a8a8a, 4));
    }
}
