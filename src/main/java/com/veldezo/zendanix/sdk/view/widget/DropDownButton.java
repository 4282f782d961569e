/*
 * Small text button showing a down arrow.
 */
package com.veldezo.zendanix.sdk.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import com.veldezo.zendanix.sdk.util.ViewStyleUtil;

/**
 * 账号输入框右侧展开已存账号的箭头按钮，按下时底色变灰。
 */
public class DropDownButton extends Button {

    public DropDownButton(Context context) {
        super(context);
        setText("▼");
        setTextSize(14);
        setTextColor(0xff888888);
        setPadding(0, 0, 0, 0);
        // Normal and focused states are fully transparent; only the pressed state gets a
        // translucent dark tint.
        ViewStyleUtil.setStateImage(this, new ColorDrawable(0), new ColorDrawable(0x33000000),
                new ColorDrawable(0));
    }
}
