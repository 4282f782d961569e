/*
 * Shows a card explaining that password recovery without email or phone goes through support, with
 * the contact rows from ServiceDialog.createContactList. The card and the back link come from
 * FindPasswordView.addCard. Tapping back reports method 0 to the listener; with no listener set,
 * the tap is ignored.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.dialog.ServiceDialog;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.view.BaseLayout;

/**
 * 其他找回方式：账号没有绑定邮箱或手机时，通过客服找回密码；显示激活时给出的客服联系方式。
 */
public class FindPasswordMethodsView extends BaseLayout implements View.OnClickListener {

	public interface FindPasswordMethodsListener {
		public void onFindPasswordMethodBack(int method);
	}

	private TextView backView;
	private FindPasswordMethodsListener listener;

	public FindPasswordMethodsView(Activity activity) {
		super(activity);
	}

	@Override
	protected void init(Context context) {
		backView = new TextView(context);
		backView.setOnClickListener(this);
		// addCard sets backView's text and layout, so only its click listener is set here.
		LinearLayout contentLayout = FindPasswordView.addCard(this, "其他找回方式", backView);

		TextView tipText = new TextView(context);
		tipText.setText("账号未绑定邮箱或手机时，请联系客服找回密码：");
		tipText.setTextColor(Color.parseColor("#595959"));
		tipText.setTextSize(15);
		contentLayout.addView(tipText, new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT));

		contentLayout.addView(ServiceDialog.createContactList(context), new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT));
	}

	public void setListener(FindPasswordMethodsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// backView is the only view given this listener, so every call here is a back tap.
		if (listener != null) {
			listener.onFindPasswordMethodBack(0);
		}
	}
}
