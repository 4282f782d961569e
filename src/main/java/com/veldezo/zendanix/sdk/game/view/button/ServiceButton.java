/*
 * A compact PrimaryButton labelled 充值 in white 14-size text.
 */
package com.veldezo.zendanix.sdk.game.view.button;

import android.content.Context;
import android.graphics.Color;

import com.veldezo.zendanix.sdk.widget.button.PrimaryButton;

/**
 * 标题栏右侧的充值按钮。
 */
public class ServiceButton extends PrimaryButton {

    public ServiceButton(Context context) {
        super(context);
        setText("充值");
        setTextSize(14);
        setTextColor(Color.WHITE);
        // Clears the padding so the label uses the button's full area.
        setPadding(0, 0, 0, 0);
    }
}
