/*
 * Shows a titled screen that holds one PayPasswordChangeForm, fed with the logged-in user's
 * LoginInfo from GameSdkCore.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.title.TitleBarLayout;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 支付密码修改界面
 */
public class PayPasswordModifyView extends TitleBarLayout{

	public PayPasswordModifyView(Context context) {
		super(context);
		buildLayout();
	}

	protected void buildLayout() {
		setTitle("支付密码修改");
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		int margin = DisplayUtil.getDip(getContext(), 5);
		// 10 dip padding on every side, since margin is 5 dip and is doubled.
		contentLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		// GameSdkCore must already hold a user here, because the form reads the account and phone
		// while it builds its rows.
		LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
		
		PayPasswordChangeForm payPasswordView = new PayPasswordChangeForm(getContext(), userInfo);
		contentLayout.addView(payPasswordView);
	}
}
