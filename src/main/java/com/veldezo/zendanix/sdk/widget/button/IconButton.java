/*
 * Image button whose three state backgrounds come from one named icon asset; the no-icon
 * constructor uses the close icon.
 */
package com.veldezo.zendanix.sdk.widget.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ViewStyleUtil;

/**
 * 橙色标题栏上的图标按钮，默认是关闭图标，按下时图标变淡。
 */
public class IconButton extends Button {

    public IconButton(Context context) {
        this(context, "icon_close.png");
    }

    protected IconButton(Context context, String iconName) {
        super(context);
        Drawable pressed = ResourceLoader.getBitmapDrawable(iconName);
        // Alpha 110 of 255 is set on the pressed drawable; normal and focused come from separate
        // getBitmapDrawable calls.
        pressed.setAlpha(110);
        ViewStyleUtil.setStateImage(this, ResourceLoader.getBitmapDrawable(iconName), pressed,
                ResourceLoader.getBitmapDrawable(iconName));
    }
}
