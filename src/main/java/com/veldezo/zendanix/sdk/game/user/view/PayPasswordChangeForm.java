/*
 * Shows the form for changing a user's payment password with an SMS verification code, and drives
 * the two server calls behind it. buildLayout stacks these rows, and each clickable view in them
 * routes to this class's onClick: an account line with a help link, a line showing the bound
 * phone, a code row beside a CountdownButton, two password rows and a submit button. The code
 * button posts the account and session to request an SMS. Submit checks the fields locally, then
 * posts the code and the new password. The LoginInfo given to the constructor supplies the
 * account, phone and session for both requests.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.ui.button.PrimaryButton;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;
import com.veldezo.zendanix.sdk.game.model.BaseResult;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.request.BaseResultParser;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordChangeForm extends LinearLayout implements android.view.View.OnClickListener{
	
	/**
	 * Read during buildLayout and by every request, so it must be non-null when the constructor
	 * runs.
	 */
	private LoginInfo userInfo;
	
	private CountdownButton verifyCodeButton;
	private InputRowView verifyCodeInput;
	private InputRowView passwordInput;
	private InputRowView confirmPasswordInput;
	
	private Button submitButton;
	
	private TextView helpLink;
	
	public PayPasswordChangeForm(Context context, LoginInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		buildLayout();
	}
	
	private void buildLayout() {
		// 5 dip is the spacing unit; the submit button's vertical padding doubles it to 10 dip.
		int margin = DisplayUtil.getDip(getContext(), 5);
		LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(-1,-2);
		setLayoutParams(lpParams);
		setOrientation(LinearLayout.VERTICAL);
		
		//行一：帐号:   ？
		RelativeLayout accountLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(-1,-2);
		accountParams.setMargins(0, 0, 0, margin);
		accountLayout.setLayoutParams(accountParams);
		addView(accountLayout);
		
		TextView textViewAccount = new TextView(getContext());
		String strAccount = "星游通行证账号：" + userInfo.getLoginAccount();
		textViewAccount.setText(strAccount);
		textViewAccount.setTextColor(0xFF333333);
		textViewAccount.getPaint().setFakeBoldText(true);
		textViewAccount.setTextSize(16);
		RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(-2, -2);
		// The account text sits on the left and the help link on the right of the same
		// RelativeLayout row.
		textViewAccountParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewAccount.setLayoutParams(textViewAccountParams);
		accountLayout.addView(textViewAccount);
		
		helpLink = new TextView(getContext());
		String help = "<u>什么是支付密码？</u>";
		// Html.fromHtml renders the u tag, so the help text appears underlined.
		helpLink.setText(Html.fromHtml(help));
		helpLink.setTextColor(Color.parseColor("#F79646"));
		helpLink.setTextSize(16);
		RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(-2, -2);
		helpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		helpLink.setLayoutParams(helpParams);
		helpLink.setOnClickListener(this);
		accountLayout.addView(helpLink);
		
		//行二：通知：验证码将以短信的方式发送到您的绑定手机
		TextView phoneView = new TextView(getContext());
		// The phone number is spliced into HTML inside a font tag, so only the number takes the
		// orange colour while the rest keeps 0xFF333333.
		phoneView.setText(Html.fromHtml("验证码将以短信方式发送到您的绑定手机：<font color=\"#EE751A\">"+userInfo.getPhone()+"</font>"));
		phoneView.setTextColor(0xFF333333);
		phoneView.setTextSize(14);
		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(-2, -2);
		phoneParams.setMargins(0, 0, 0, margin);
		phoneView.setLayoutParams(phoneParams);
		addView(phoneView);
		
		//行三：输入验证码 ：？  +  （验证码）
		LinearLayout verifyCodeLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams phoneNumberLayoutParams = new LinearLayout.LayoutParams(-1,-2);
		verifyCodeLayout.setLayoutParams(phoneNumberLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(verifyCodeLayout);
		
		verifyCodeInput = new InputRowView(getContext());
		Drawable verifyCodeDrawable = ResourceLoader.getBitmapDrawable("zendanix_verification.png");
		// The label in InputRowView is itself 18×18 dip, so the icon matches the label's size.
		verifyCodeDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		verifyCodeInput.getLabel().setBackgroundDrawable(verifyCodeDrawable);
		verifyCodeInput.getEditText().setHint("请输入手机上收到验证短信的验证码");
		verifyCodeLayout.addView(verifyCodeInput);
		
		//验证码发送按钮,发送验证码样式
		int smallMargin = DisplayUtil.getDip(getContext(),3); 
		verifyCodeButton = new CountdownButton(getContext(),"获取验证码");
		// remainingSeconds is static, so resetting it here affects every CountdownButton, which puts the
		// button back in its enabled state before the next line.
		CountdownButton.remainingSeconds = 0;
		verifyCodeButton.updateState(true);
		// 90×45 dip matches the 45 dip height of the InputRowView beside it.
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(),90), DisplayUtil.getDip(getContext(),45));
		getVerifyCodeButtonParams.setMargins(margin, smallMargin, 0, smallMargin);
		verifyCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		verifyCodeButton.setTextColor(0xFFFFFFFF);
		verifyCodeButton.setTextSize(14);
		verifyCodeButton.setOnClickListener(this);
		verifyCodeLayout.addView(verifyCodeButton);
		
		//行四：新密码 ：？
		passwordInput = new InputRowView(getContext());
		Drawable passwordDrawable = ResourceLoader.getBitmapDrawable("zendanix_password.png");
		passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		passwordInput.getLabel().setBackgroundDrawable(passwordDrawable);
		passwordInput.getEditText().setHint("新密码 6~20个英文或数字，区分大小写");
		// NEXT on the first password field moves focus on toward the confirm field, which ends
		// input with DONE.
		passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// The password variation masks typed characters.
		passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(passwordInput);
		
		//行五：确认密码 ：？
		confirmPasswordInput = new InputRowView(getContext());
		// Reuses the same Drawable instance as passwordInput's label, so both labels draw one
		// shared icon object.
		confirmPasswordInput.getLabel().setBackgroundDrawable(passwordDrawable);
		confirmPasswordInput.getEditText().setHint("确认密码 6~20个英文或数字，区分大小写");
		confirmPasswordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(confirmPasswordInput);
		
		//确认修改按钮
		submitButton = new PrimaryButton(getContext());
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1,-2);
		submitParams.setMargins(0, margin,0, 0);
		submitButton.setLayoutParams(submitParams);
		submitButton.setText("确认修改");
		submitButton.setPadding(0, margin * 2, 0, margin * 2);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		submitButton.setOnClickListener(this);
		addView(submitButton);
	}

	@Override
	public void onClick(View view) {

		// Clicks are told apart by identity against the three views that buildLayout registered
		// with this listener.
		if(view == verifyCodeButton) {
			sendVerifyCode();
		}
		else if (view == submitButton) {
			
			String verifyCode = verifyCodeInput.getEditText().getText().toString();
			String password = passwordInput.getEditText().getText().toString();
			String rePassword = confirmPasswordInput.getEditText().getText().toString();
			// Checks run in order and stop at the first failure, so only one toast shows. For
			// example, code "1234" with password "abc12" fails the length check (5 < 6) before the
			// match check runs.
			if (StringUtil.isEmpty(verifyCode)) {
				GameSdkCore.showToast(getContext(), "请输入校验码");
			}
			else if (StringUtil.isEmpty(password)||password.length() < 6) {
				GameSdkCore.showToast(getContext(), "请输入正确的密码");
			}
			else if (!password.equals(rePassword)) {
				GameSdkCore.showToast(getContext(), "两次密码不一致");
			}
			else {
				submitPasswordChange(verifyCode,password);
			}
		}
		else if(view == helpLink) {
			
			// Opens PersonGeneralWebActivity with the help page address, a page title and a
			// no_left flag passed as extras under those keys.
			Intent intent = new Intent(getContext(),PersonGeneralWebActivity.class);
			intent.putExtra("intent_url","http://www.gamepay.example/phone/pay_info.html");
			intent.putExtra("intent_tittle","支付密码说明");
			intent.putExtra("no_left",true);
			getContext().startActivity(intent);
		}
	}

	//发送验证码请求
	public void sendVerifyCode() {
		
		try {
			// BaseResultParser turns the response into a BaseResult, and the callbacks below treat
			// code 0 as success.
			HttpRequest<BaseResult> request = new HttpRequest<BaseResult>(getContext(), new ProgressHandler(getContext()),
					new BaseResultParser(), new RequestCallback<BaseResult>() {

						@Override
						public void onSuccess(BaseResult result) {
							// The countdown only starts after the server accepts the request; a
							// refusal shows the server's message and leaves the button clickable.
							if(result.getCode() == 0) {
								verifyCodeButton.start();
							}
							else {
								GameSdkCore.showToast(getContext(), result.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							
						}
					});
			
			// The body is a JSON string of the account and session, sent to the SMS-sending
			// endpoint.
			JSONObject jsonObj= new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
	 		
			request.execute("https://www.gamepay.example/api/sdk_payment/changePswPhoneSend", jsonObj.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//提交修改支付密码包
	public void submitPasswordChange(String verifyCode,String password) {
		
		try {
			HttpRequest<BaseResult> request = new HttpRequest<BaseResult>(getContext(), new ProgressHandler(getContext()),
					new BaseResultParser(), new RequestCallback<BaseResult>() {

						@Override
						public void onSuccess(BaseResult result) {
							
							// On code 0, the hosting Activity is finished, which requires this
							// form's context to be an Activity. A non-zero code shows the server
							// message and keeps the form open for another try.
							if(result.getCode() == 0) {
								GameSdkCore.showToast(getContext(), "修改成功");
								Activity activity = (Activity) getContext();
								activity.finish();
							}
							else {
								GameSdkCore.showToast(getContext(), result.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							// Request failures are shown through the SDK core's own toast helper
							// with the failure message.
							GameSdkCore.requireInstance().makeToast(errorMessage);
						}
					});
			
			// The body carries the same account and session fields, plus the code under verify and
			// the new password under coin_password.
			JSONObject jsonObj= new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
			jsonObj.put("verify", verifyCode);
			jsonObj.put("coin_password", password);
	 		
			request.execute("https://www.gamepay.example/api/sdk_payment/changePsw", jsonObj.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
