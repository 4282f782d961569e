/*
 * Builds a phone-binding panel in code and drives it from one click handler. The constructor
 * stores the account and the close-on-bind flag, then calls init, which creates the title bar, the
 * phone and code rows, the countdown send button and the bind button. Each click first reads the
 * trimmed phone text. Closing and the no-remind link work without it, but sending a code and
 * binding both need an eleven-digit number that starts with 1. Both requests go through
 * RequestUtil.postUserChange with the current LoginInfo. Closing goes to an OnCloseListener when
 * one is set; otherwise it finishes a hosting Activity.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.user.view.CountdownButton;
import com.veldezo.zendanix.sdk.game.user.view.InputRowView;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.ui.button.PrimaryButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.RequestUtil;
import com.veldezo.zendanix.sdk.widget.button.IconButton;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 绑定手机：向输入的手机号发送验证码，校验通过后绑定到当前账号。
 * 标题栏带“不再提醒”和关闭按钮，嵌在其他标题栏里时可隐藏。
 */
public class BindPhoneNumberView extends LinearLayout implements View.OnClickListener {

	/**
	 * Lets an embedding screen take over closing; when one is set, close() calls it instead of
	 * finishing the Activity.
	 */
	public interface OnCloseListener {
		void onClose();
	}

	/**
	 * Supplies the user id for the no-remind setting and is sent with each request. The bind
	 * callback writes the new phone into it.
	 */
	private LoginInfo userInfo;
	/** 绑定成功后是否关闭 */
	private boolean closeOnBound;
	private OnCloseListener closeListener;

	/**
	 * Non-null once init has run; init uses it as the marker that the views already exist.
	 */
	private RelativeLayout titleLayout;
	private TextView noRemindView;
	private Button closeButton;
	private InputRowView phoneInput;
	private InputRowView codeInput;
	/**
	 * Started only from the Runnable handed to the send request, not by the click itself.
	 */
	private CountdownButton sendButton;
	private Button bindButton;

	public BindPhoneNumberView(Context context, LoginInfo userInfo, boolean closeOnBound) {
		super(context);
		this.userInfo = userInfo;
		this.closeOnBound = closeOnBound;
		init();
	}

	/**
	 * 建立界面，只在第一次调用时生效。
	 */
	public void init() {
		// Repeated calls return here, so the panel is built once and the fields keep pointing at
		// the same views.
		if (titleLayout != null) {
			return;
		}
		// Base spacing unit; most paddings and margins below are one or two of these.
		int margin = DisplayUtil.getDip(getContext(), 5);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(0xFFFAFAFA);
		setMinimumWidth(DisplayUtil.getDip(getContext(), 300));

		titleLayout = new RelativeLayout(getContext());
		titleLayout.setBackgroundColor(0xFFEE751A);
		addView(titleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 38)));
		noRemindView = new TextView(getContext());
		noRemindView.setText("不再提醒");
		noRemindView.setTextColor(Color.WHITE);
		noRemindView.setTextSize(14);
		noRemindView.setOnClickListener(this);
		RelativeLayout.LayoutParams noRemindParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noRemindParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		noRemindParams.addRule(RelativeLayout.CENTER_VERTICAL);
		noRemindParams.setMargins(margin * 2, 0, 0, 0);
		titleLayout.addView(noRemindView, noRemindParams);
		TextView titleText = new TextView(getContext());
		titleText.setText("绑定手机");
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleText, titleParams);
		// Pinned to the right in a 22-dip square, mirroring the no-remind link on the left.
		closeButton = new IconButton(getContext());
		closeButton.setOnClickListener(this);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 22), DisplayUtil.getDip(getContext(), 22));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.setMargins(0, 0, margin * 2, 0);
		titleLayout.addView(closeButton, closeParams);

		LinearLayout formLayout = new LinearLayout(getContext());
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		addView(formLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView tipView = new TextView(getContext());
		tipView.setText("绑定手机后可用手机找回密码，保护账号安全");
		tipView.setTextColor(0xFF333333);
		tipView.setTextSize(14);
		formLayout.addView(tipView);

		phoneInput = new InputRowView(getContext());
		phoneInput.getLabel().setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_bind_phone.png"));
		phoneInput.getEditText().setHint("请输入手机号码");
		phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		formLayout.addView(phoneInput);

		// The code input and the send button share this horizontal row, so the button sits to the
		// right of the input.
		LinearLayout codeLayout = new LinearLayout(getContext());
		codeLayout.setGravity(Gravity.CENTER_VERTICAL);
		formLayout.addView(codeLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		codeInput = new InputRowView(getContext());
		codeInput.getLabel().setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_verification.png"));
		codeInput.getEditText().setHint("请输入短信验证码");
		codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		codeLayout.addView(codeInput);
		sendButton = new CountdownButton(getContext(), "获取验证码");
		LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 90), DisplayUtil.getDip(getContext(), 45));
		sendParams.setMargins(margin, 0, 0, 0);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setTextSize(14);
		sendButton.setOnClickListener(this);
		codeLayout.addView(sendButton, sendParams);

		bindButton = new PrimaryButton(getContext());
		LinearLayout.LayoutParams bindParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindParams.setMargins(0, margin * 2, 0, 0);
		bindButton.setText("立即绑定");
		bindButton.setPadding(0, margin * 2, 0, margin * 2);
		bindButton.setTextColor(Color.WHITE);
		bindButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		bindButton.setOnClickListener(this);
		formLayout.addView(bindButton, bindParams);
	}

	/**
	 * GONE also frees the 38-dip height of the bar. This relies on init having set titleLayout.
	 */
	public void setTitleVisible(boolean visible) {
		titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnCloseListener(OnCloseListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Without a listener and outside an Activity context, this does nothing and the view stays
	 * where it is.
	 */
	private void close() {
		if (closeListener != null) {
			closeListener.onClose();
		} else if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	@Override
	public void onClick(View view) {
		// Read before checking which view was clicked, so the validity test below applies to both
		// the send branch and the bind branch.
		final String phone = phoneInput.getEditText().getText().toString().trim();
		if (view == closeButton) {
			close();
		} else if (view == noRemindView) {
			// Turns notices off for this user id and then closes, whatever the phone field holds.
			GameSdkCore.requireInstance().setNoticeEnabled(userInfo.getUserId(), false);
			close();
		} else if (!phone.matches("1\\d{10}")) {
			GameSdkCore.showToast(getContext(), StringUtil.isEmpty(phone) ? "请输入手机号码" : "请输入正确的手机号码");
		} else if (view == sendButton) {
			// Sends only the phone; the Runnable passed here is what starts the countdown.
			RequestUtil.postUserChange(getContext(), userInfo, "https://www.gamesdk.example/api/v1/mobile_code_send",
					new Runnable() {

						@Override
						public void run() {
							sendButton.start();
						}
					}, "phone", phone);
		} else if (view == bindButton) {
			// The code is checked only after the phone has passed, so a bad phone is reported
			// before a missing code.
			String code = codeInput.getEditText().getText().toString().trim();
			if (StringUtil.isEmpty(code)) {
				GameSdkCore.showToast(getContext(), "请输入验证码");
			} else {
				RequestUtil.postUserChange(getContext(), userInfo, "https://www.gamesdk.example/api/v1/bind_mobile",
						new Runnable() {

							@Override
							public void run() {
								// Uses the phone captured as final at click time. The LoginInfo is
								// updated before any close.
								userInfo.setPhone(phone);
								if (closeOnBound) {
									close();
								}
							}
						}, "phone", phone, "verify", code);
			}
		}
	}
}
