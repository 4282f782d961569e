/*
 * Collects a real name and an ID card number for the logged-in user and submits them. buildLayout
 * reads the user from GameSdkCore, shows the account with a hint, and adds the two input rows and
 * a submit button whose clicks return to onClick. onClick validates both fields, posts them
 * through RequestUtil.postUserChange, and leaves closing the activity to the Runnable it passes.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 * 实名认证界面：提交真实姓名和身份证号码。
 */
public class RealNameView extends TitleBarLayout {

	private Activity activity;
	private LoginInfo userInfo;
	private InputRowView nameInput;
	private InputRowView idCardInput;
	private Button submitButton;

	public RealNameView(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		buildLayout();
	}

	protected void buildLayout() {
		setTitle("实名认证");
		int margin = DisplayUtil.getDip(getContext(), 5);
		contentLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		// Needs a logged-in user. Its account appears in the tip, and the submit request is made
		// for that user.
		userInfo = GameSdkCore.requireInstance().getUserInfo();

		TextView tipView = new TextView(getContext());
		tipView.setText("账号：" + userInfo.getLoginAccount() + "\n请填写您本人的真实姓名和身份证号码");
		tipView.setTextColor(0xFF333333);
		tipView.setTextSize(14);
		contentLayout.addView(tipView, new LinearLayout.LayoutParams(-1, -2));

		nameInput = new InputRowView(getContext());
		nameInput.getLabel().setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_user_account.png"));
		nameInput.getEditText().setHint("真实姓名");
		contentLayout.addView(nameInput);
		idCardInput = new InputRowView(getContext());
		idCardInput.getLabel().setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_verification.png"));
		idCardInput.getEditText().setHint("身份证号码");
		contentLayout.addView(idCardInput);

		submitButton = new PrimaryButton(getContext());
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, -2);
		submitParams.setMargins(0, margin, 0, 0);
		submitButton.setText("提交认证");
		submitButton.setPadding(0, margin * 2, 0, margin * 2);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		submitButton.setOnClickListener(this);
		contentLayout.addView(submitButton, submitParams);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view != submitButton) {
			return;
		}
		// Both values are trimmed, so surrounding spaces neither fail the checks nor get sent.
		String name = nameInput.getEditText().getText().toString().trim();
		String idCard = idCardInput.getEditText().getText().toString().trim();
		// The name is checked first, so an empty name hides any ID error.
		if (StringUtil.isEmpty(name)) {
			GameSdkCore.showToast(getContext(), "请输入真实姓名");
		} else if (!idCard.matches("\\d{17}[0-9Xx]")) {
			GameSdkCore.showToast(getContext(), "请输入正确的身份证号码");
		} else {
			// real_name and id_card follow the Runnable as name/value pairs.
			RequestUtil.postUserChange(getContext(), userInfo, "http://www.sdk-service.example/api/v3/real_name_auth",
					new Runnable() {

						@Override
						public void run() {
							activity.finish();
						}
					}, "real_name", name, "id_card", idCard);
		}
	}
}
