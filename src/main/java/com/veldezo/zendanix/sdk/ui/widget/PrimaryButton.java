/*
 * Subclass that adds nothing; construction only runs the widget.button PrimaryButton setup.
 */
package com.veldezo.zendanix.sdk.ui.widget;

import android.content.Context;

/**
 * widget.button.PrimaryButton 的另一个引用名。
 */
public class PrimaryButton extends com.veldezo.zendanix.sdk.widget.button.PrimaryButton {

    public PrimaryButton(Context context) {
        super(context);
    }
}
