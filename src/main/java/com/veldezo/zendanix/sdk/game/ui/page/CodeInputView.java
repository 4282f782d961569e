/*
 * Lays out the bound phone number, a code field with a countdown send button, and a confirm button
 * in the notice content area. The send button posts through RequestUtil.postUserChange and starts
 * its countdown only in the callback passed to it. Confirm posts the typed code under the key
 * verify and closes the activity in its callback, and setCode lets the caller fill the field from
 * outside.
 */
package com.veldezo.zendanix.sdk.game.ui.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.game.user.view.CountdownButton;
import com.veldezo.zendanix.sdk.game.user.view.InputRowView;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.ui.button.PrimaryButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.RequestUtil;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 短信验证码页面：向绑定手机发送验证码，收到的短信可自动填入，提交后由服务器校验。
 */
public class CodeInputView extends NoticeTitleBar {

	private LoginInfo userInfo;
	private InputRowView codeInput;
	private CountdownButton sendButton;
	private Button submitButton;

	public CodeInputView(Activity activity, LoginInfo userInfo) {
		super(activity);
		this.userInfo = userInfo;
		buildLayout();
	}

	private void buildLayout() {
		int margin = DisplayUtil.getDip(getContext(), 5);
		contentLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

		TextView phoneView = new TextView(getContext());
		// Html.fromHtml colours only the phone number orange inside the grey sentence.
		phoneView.setText(Html.fromHtml("验证码将以短信方式发送到您的绑定手机：<font color=\"#EE751A\">"
				+ userInfo.getPhone() + "</font>"));
		phoneView.setTextColor(0xFF333333);
		phoneView.setTextSize(14);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(-1, -2);
		phoneParams.setMargins(0, 0, 0, margin);
		contentLayout.addView(phoneView, phoneParams);

		LinearLayout codeLayout = new LinearLayout(getContext());
		codeLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(codeLayout, new LinearLayout.LayoutParams(-1, -2));
		codeInput = new InputRowView(getContext());
		// The image is set as the label's background, so it serves as the field's icon.
		Drawable codeDrawable = ResourceLoader.getBitmapDrawable("zendanix_verification.png");
		codeInput.getLabel().setBackgroundDrawable(codeDrawable);
		codeInput.getEditText().setHint("请输入短信验证码");
		codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		codeLayout.addView(codeInput);

		// Sized 90 by 45dp and placed 5dp to the right of the code field.
		sendButton = new CountdownButton(getContext(), "获取验证码");
		LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 90), DisplayUtil.getDip(getContext(), 45));
		sendParams.setMargins(margin, 0, 0, 0);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setTextSize(14);
		sendButton.setOnClickListener(this);
		codeLayout.addView(sendButton, sendParams);

		submitButton = new PrimaryButton(getContext());
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, -2);
		submitParams.setMargins(0, margin * 2, 0, 0);
		submitButton.setText("确定");
		submitButton.setPadding(0, margin * 2, 0, margin * 2);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		submitButton.setOnClickListener(this);
		contentLayout.addView(submitButton, submitParams);
	}

	/**
	 * 填入短信里的验证码，没有匹配到验证码时不改动输入框。
	 */
	public void setCode(String code) {
		// A null code leaves the current text untouched, so an SMS without a code does not clear
		// what the user typed.
		if (code != null) {
			codeInput.getEditText().setText(code);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == sendButton) {
			RequestUtil.postUserChange(getContext(), userInfo, "https://www.gamesdk.example/api/v1/mobile_code_send",
					new Runnable() {

						@Override
						public void run() {
							// The countdown starts only when postUserChange runs this callback,
							// not on the tap itself.
							sendButton.start();
						}
					});
		} else if (view == submitButton) {
			// Trimmed so input of only spaces counts as empty and is never sent.
			String code = codeInput.getEditText().getText().toString().trim();
			if (StringUtil.isEmpty(code)) {
				GameSdkCore.showToast(getContext(), "请输入验证码");
			} else {
				RequestUtil.postUserChange(getContext(), userInfo, "https://www.gamesdk.example/api/v1/mobile_code_verify",
						new Runnable() {

							@Override
							public void run() {
								// Closes the hosting activity once the verify request runs this
								// callback.
								finishActivity();
							}
						}, "verify", code);
			}
		}
	}
}
