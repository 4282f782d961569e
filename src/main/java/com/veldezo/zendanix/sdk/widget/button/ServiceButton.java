/*
 * IconButton that uses a different icon asset.
 */
package com.veldezo.zendanix.sdk.widget.button;

import android.content.Context;

/**
 * 标题栏左侧打开快捷菜单的按钮。
 */
public class ServiceButton extends IconButton {

    public ServiceButton(Context context) {
        super(context, "user_more_1.png");
    }
}
