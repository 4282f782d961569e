/*
 * Second recovery screen, built with FindPasswordView's card and input helpers: an address line, a
 * numeric code field, a masked new-password field and a submit button. The constructor fills in
 * the address. Taps are validated in onClick and reported to the VerifyMessageListener as step 2
 * or 3. reset clears both fields so the page can be reused.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.view.BaseLayout;

/**
 * 找回密码第二页：显示验证码发往的邮箱或手机，输入验证码和新密码后提交。
 */
public class VerifyMessageView extends BaseLayout implements View.OnClickListener {

	public interface VerifyMessageListener {
		/**
		 * @param step 2 提交验证码和新密码，3 返回登录
		 */
		public void onResetPasswordStep(int step, String verifyCode, String newPassword);
	}

	private TextView addressText;
	private EditText codeInput;
	private EditText passwordInput;
	private TextView backView;
	private Button submitButton;
	/**
	 * Until it is set, onClick returns at once and no tap does anything.
	 */
	private VerifyMessageListener listener;

	/**
	 * @param address 验证码发往的邮箱或手机号
	 */
	public VerifyMessageView(Activity activity, String address) {
		super(activity);
		// init has already built the views, so the address is filled in afterwards.
		addressText.setText("验证码已发送至：" + address);
	}

	@Override
	protected void init(Context context) {
		backView = new TextView(context);
		backView.setOnClickListener(this);
		LinearLayout contentLayout = FindPasswordView.addCard(this, "重置密码", backView);

		addressText = new TextView(context);
		addressText.setTextColor(Color.parseColor("#595959"));
		addressText.setTextSize(15);
		contentLayout.addView(addressText, new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT));

		codeInput = FindPasswordView.addInput(contentLayout, "zendanix_verification.png", "请输入验证码", false);
		// Replaces the plain-text type that addInput set, so the keyboard offers digits.
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput = FindPasswordView.addInput(contentLayout, "zendanix_password.png", "6-20位的新密码", true);

		submitButton = FindPasswordView.createButton(context, "确认修改", true);
		submitButton.setOnClickListener(this);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 40));
		submitParams.setMargins(0, DisplayUtil.getDip(context, 15), 0, 0);
		contentLayout.addView(submitButton, submitParams);
	}

	public void setListener(VerifyMessageListener listener) {
		this.listener = listener;
	}

	/**
	 * 清空验证码和新密码。
	 */
	public void reset() {
		codeInput.setText("");
		passwordInput.setText("");
	}

	@Override
	public void onClick(View view) {
		if (listener == null) {
			return;
		}
		String verifyCode = codeInput.getText().toString().trim();
		// Not trimmed, unlike the code, so leading or trailing spaces count toward the length.
		String newPassword = passwordInput.getText().toString();
		if (view == backView) {
			// Back skips validation and passes the current, possibly empty, field values.
			listener.onResetPasswordStep(3, verifyCode, newPassword);
		} else if (StringUtil2.isEmpty(verifyCode)) {
			Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (newPassword.length() <= 5 || newPassword.length() >= 21) {
			// The same length rule as RegisterView.
			Toast.makeText(getContext(), "请输入6-20位由字母或数字组成的密码", Toast.LENGTH_LONG).show();
		} else {
			// Reached only with a non-empty code and a password of 6 to 20 characters. A length of
			// 5 fails the first test and 21 fails the second; only the length is checked.
			listener.onResetPasswordStep(2, verifyCode, newPassword);
		}
	}
}
