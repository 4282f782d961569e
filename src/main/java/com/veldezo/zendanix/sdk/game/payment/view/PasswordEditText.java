/*
 * An input box for a pay password, fully set up in its constructor: single line, grey hint, light
 * border and 8dp padding on every side.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 单行、白底细边框的支付密码输入框。
 */
public class PasswordEditText extends EditText {

	public PasswordEditText(Context context) {
		super(context);
		setSingleLine(true);
		setTextSize(16);
		setTextColor(0xFF333333);
		setHint("请输入支付密码");
		setBackgroundDrawable(ShapeDrawables.createDefaultBorderDrawable(context));
		int padding = DisplayUtil.getDip(context, 8);
		setPadding(padding, padding, padding, padding);
	}
}
