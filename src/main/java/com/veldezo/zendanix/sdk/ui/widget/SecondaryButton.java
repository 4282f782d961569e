/*
 * Subclass that adds nothing; construction only runs the widget.button SecondaryButton setup.
 */
package com.veldezo.zendanix.sdk.ui.widget;

import android.content.Context;

/**
 * widget.button.SecondaryButton 的另一个引用名。
 */
public class SecondaryButton extends com.veldezo.zendanix.sdk.widget.button.SecondaryButton {

    public SecondaryButton(Context context) {
        super(context);
    }
}
