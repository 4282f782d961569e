/*
 * Adds nothing to BindPhoneNumberView. Its single constructor forwards the context, the account
 * and the close-on-bind flag unchanged.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.model.LoginInfo;

/**
 * BindPhoneNumberView 的另一个引用名。
 */
public class BindPhoneContentView extends BindPhoneNumberView {

	public BindPhoneContentView(Context context, LoginInfo userInfo, boolean closeOnBound) {
		super(context, userInfo, closeOnBound);
	}
}
