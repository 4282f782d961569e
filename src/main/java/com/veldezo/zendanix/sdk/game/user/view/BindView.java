/*
 * Shows a phone-binding form for the current user under a title bar titled for binding. The form's
 * own title is hidden so only one title shows, the one from this layout's bar.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.login.BindPhoneNumberView;
import com.veldezo.zendanix.sdk.game.title.TitleBarLayout;

/**
 * 账号绑定界面：绑定手机，绑定成功后关闭。
 */
public class BindView extends TitleBarLayout {

	public BindView(Context context, Activity activity) {
		super(context);
		buildLayout(activity);
	}

	protected void buildLayout(Activity activity) {
		setTitle("绑定手机");
		BindPhoneNumberView bindPhoneView = new BindPhoneNumberView(activity,
				GameSdkCore.requireInstance().getUserInfo(), true);
		bindPhoneView.setTitleVisible(false);
		contentLayout.addView(bindPhoneView, new LinearLayout.LayoutParams(-1, -2));
	}
}
