package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 登录方式选择页。LoginActivity 只留有这个类型的字段，没有创建它。
 */
public class LoginOptionsView extends RelativeLayout {

	/**
	 * Builds no content; it stays an empty RelativeLayout.
	 */
	public LoginOptionsView(Context context) {
		super(context);
	}
}
