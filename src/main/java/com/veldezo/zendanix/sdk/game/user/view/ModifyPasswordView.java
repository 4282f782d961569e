/*
 * Lets the logged-in user change the password. buildLayout reads the current user from GameSdkCore
 * and shows the account, three masked password rows and a submit button whose clicks come back to
 * onClick. onClick checks the input and posts the old and new password through
 * RequestUtil.postUserChange. The Runnable it hands over updates the stored credentials and closes
 * the activity.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.title.TitleBarLayout;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.ui.button.PrimaryButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.RequestUtil;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 修改密码界面：凭原密码设置新的登录密码。
 */
public class ModifyPasswordView extends TitleBarLayout {

	private Activity activity;
	/**
	 * Read once in buildLayout. The same object supplies the account shown, the user the request
	 * is made for and the account compared in the Runnable.
	 */
	private LoginInfo userInfo;
	private InputRowView oldPasswordInput;
	private InputRowView passwordInput;
	private InputRowView confirmPasswordInput;
	private Button submitButton;

	public ModifyPasswordView(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		buildLayout();
	}

	/**
	 * Needs a logged-in user, since getLoginAccount is called on the result directly. Rows are
	 * appended to contentLayout in call order, so the screen shows the account, old, new and
	 * confirm rows, then the button.
	 */
	protected void buildLayout() {
		setTitle("修改密码");
		int margin = DisplayUtil.getDip(getContext(), 5);
		contentLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		userInfo = GameSdkCore.requireInstance().getUserInfo();

		TextView accountView = new TextView(getContext());
		accountView.setText("账号：" + userInfo.getLoginAccount());
		accountView.setTextColor(0xFF333333);
		accountView.getPaint().setFakeBoldText(true);
		accountView.setTextSize(16);
		contentLayout.addView(accountView, new LinearLayout.LayoutParams(-1, -2));

		Drawable passwordDrawable = ResourceLoader.getBitmapDrawable("zendanix_password.png");
		oldPasswordInput = addPasswordRow(passwordDrawable, "原密码");
		passwordInput = addPasswordRow(passwordDrawable, "新密码 6~20个英文或数字，区分大小写");
		confirmPasswordInput = addPasswordRow(passwordDrawable, "确认新密码");

		submitButton = new PrimaryButton(getContext());
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, -2);
		submitParams.setMargins(0, margin, 0, 0);
		submitButton.setText("确认修改");
		submitButton.setPadding(0, margin * 2, 0, margin * 2);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Clicks return to this view's onClick, which picks out the submit button by identity.
		submitButton.setOnClickListener(this);
		contentLayout.addView(submitButton, submitParams);
	}

	private InputRowView addPasswordRow(Drawable icon, String hint) {
		InputRowView row = new InputRowView(getContext());
		row.getLabel().setBackgroundDrawable(icon);
		row.getEditText().setHint(hint);
		// Class text combined with the password variation masks what is typed. No length limit is
		// set here, so the rules are applied only on submit.
		row.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		contentLayout.addView(row);
		return row;
	}

	@Override
	public void onClick(View view) {
		// The parent handles every click first. Only the submit button goes on to the checks.
		super.onClick(view);
		if (view != submitButton) {
			return;
		}
		String oldPassword = oldPasswordInput.getEditText().getText().toString();
		final String password = passwordInput.getEditText().getText().toString();
		// The checks run in order and stop at the first failure, so at most one toast appears: an
		// empty old password, then the new-password format, then the confirmation match.
		if (StringUtil.isEmpty(oldPassword)) {
			GameSdkCore.showToast(getContext(), "请输入原密码");
		} else if (!password.matches("[0-9A-Za-z]{6,20}")) {
			GameSdkCore.showToast(getContext(), "请输入6-20位由字母或数字组成的密码");
		} else if (!password.equals(confirmPasswordInput.getEditText().getText().toString())) {
			GameSdkCore.showToast(getContext(), "两次密码不一致");
		} else {
			// The old and new password follow the Runnable as name/value pairs: password, then
			// new_password.
			RequestUtil.postUserChange(getContext(), userInfo, "https://www.gamesdk.example/api/v1/modify_password",
					new Runnable() {

						@Override
						public void run() {
							// 记住了密码的账号换成新密码，下次自动登录仍然可用
							GameSdkCore core = GameSdkCore.requireInstance();
							// Credentials are rewritten only when this account is the saved one
							// and a saved password exists. An account saved without a password
							// stays that way.
							if (userInfo.getLoginAccount().equals(core.getSavedAccount())
									&& !StringUtil.isEmpty(core.getSavedPassword())) {
								core.saveCredentials(userInfo.getLoginAccount(), password);
							}
							// Runs after the credential check whichever branch it takes, so the
							// screen closes either way.
							activity.finish();
						}
					}, "password", oldPassword, "new_password", password);
		}
	}
}
