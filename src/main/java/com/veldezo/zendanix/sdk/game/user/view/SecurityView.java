/*
 * Reuses BindView's phone-binding screen under its own title and adds a line showing the currently
 * bound phone. The line is inserted at index 0, so it sits above everything the parent constructor
 * already put in contentLayout. It has 10dp padding on the left, top and right.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 账号保护界面：显示已绑定的手机，可换绑到新的手机。
 */
public class SecurityView extends BindView {

	public SecurityView(Context context, Activity activity) {
		super(context, activity);
		setTitle("账号保护");
		TextView phoneView = new TextView(getContext());
		phoneView.setText(Html.fromHtml("账号已绑定手机：<font color=\"#EE751A\">"
				+ GameSdkCore.requireInstance().getUserInfo().getPhone() + "</font><br/>换绑请输入新的手机号码"));
		phoneView.setTextColor(0xFF333333);
		phoneView.setTextSize(14);
		int margin = DisplayUtil.getDip(getContext(), 10);
		phoneView.setPadding(margin, margin, margin, 0);
		contentLayout.addView(phoneView, 0, new LinearLayout.LayoutParams(-1, -2));
	}
}
