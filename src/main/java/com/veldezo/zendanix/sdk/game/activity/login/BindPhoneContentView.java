package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

/**
 * BindPhoneNumberView 的另一个引用名。
 */
public class BindPhoneContentView extends BindPhoneNumberView {

	public BindPhoneContentView(Context context, UserInfo2 userInfo, boolean closeOnBound) {
		super(context, userInfo, closeOnBound);
	}
}
