/*
 * Builds the first password-recovery screen and holds three static helpers that the other recovery
 * pages reuse: addCard for the shared card and back link, addInput for icon-prefixed text fields,
 * and createButton for the two orange button styles. init lays out the account field, the email
 * and phone buttons, and an other-ways link. Every tap goes to onClick, which reads the trimmed
 * account and reports a step number to the FindPasswordListener; this page does not navigate by
 * itself.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.view.BaseLayout;

/**
 * 找回密码第一页：输入账号，选择通过邮箱或手机接收验证码，或查看其他找回方式。
 */
public class FindPasswordView extends BaseLayout implements View.OnClickListener {

	public interface FindPasswordListener {
		/**
		 * @param to 1 邮箱找回，5 手机找回，2 其他找回方式，3 返回登录
		 */
		public void onFindPasswordStep(int to, String account);
	}

	/**
	 * LoginView 在创建本页之前写入登录框里的账号，本页用它预填账号。
	 */
	public static String account;

	private EditText accountInput;
	private TextView backView;
	private Button emailButton;
	private Button phoneButton;
	private TextView otherWaysText;
	/**
	 * Optional; until setListener is called, every tap is dropped, including back.
	 */
	private FindPasswordListener listener;

	public FindPasswordView(Activity activity) {
		super(activity);
	}

	@Override
	protected void init(Context context) {
		backView = new TextView(context);
		backView.setOnClickListener(this);
		// Returns the vertical layout inside the white card; everything added after this goes
		// below the title row.
		LinearLayout contentLayout = addCard(this, "找回密码", backView);

		accountInput = addInput(contentLayout, "zendanix_user_account.png", "请输入要找回密码的账号", false);
		// account is static and shared, so it is copied only once here. Later changes to it do not
		// reach a page that is already built.
		accountInput.setText(account);

		// 两个按钮各占一半，中间留 10 dip。
		LinearLayout buttonLayout = new LinearLayout(context);
		// The button row is as wide as the inputs, 280 dip, and 44 dip tall.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 44));
		buttonLayoutParams.setMargins(0, DisplayUtil.getDip(context, 15), 0, 0);
		contentLayout.addView(buttonLayout, buttonLayoutParams);

		emailButton = createButton(context, "邮箱找回", false);
		emailButton.setOnClickListener(this);
		// Width 0 with weight 1 on both buttons splits the row. 280 dip minus 5 + 5 dip of margins
		// leaves 270, so each button gets 135 dip.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		leftParams.setMargins(0, 0, DisplayUtil.getDip(context, 5), 0);
		buttonLayout.addView(emailButton, leftParams);

		phoneButton = createButton(context, "手机找回", true);
		phoneButton.setOnClickListener(this);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		rightParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0, 0);
		buttonLayout.addView(phoneButton, rightParams);

		otherWaysText = new TextView(context);
		otherWaysText.setText("其他方式找回");
		otherWaysText.setTextColor(Color.parseColor("#F79646"));
		otherWaysText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		// Right gravity across the full 280-dip width lines the link up with the right edge of the
		// inputs.
		otherWaysText.setGravity(Gravity.RIGHT);
		otherWaysText.setOnClickListener(this);
		LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		otherParams.setMargins(0, DisplayUtil.getDip(context, 15), 0, 0);
		contentLayout.addView(otherWaysText, otherParams);
	}

	public void setListener(FindPasswordListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Checked first, so with no listener even back does nothing.
		if (listener == null) {
			return;
		}
		String loginAccount = accountInput.getText().toString().trim();
		// Back and other-ways are reported with whatever account is typed, even an empty one; only
		// the two recovery buttons require an account.
		if (view == backView) {
			listener.onFindPasswordStep(3, loginAccount);
		} else if (view == otherWaysText) {
			listener.onFindPasswordStep(2, loginAccount);
		} else if (StringUtil2.isEmpty(loginAccount)) {
			Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
		} else {
			// Any view that reaches this branch is a recovery button. emailButton maps to 1 and
			// anything else to 5, which can only be phoneButton because just four views have this
			// listener.
			listener.onFindPasswordStep(view == emailButton ? 1 : 5, loginAccount);
		}
	}

	/**
	 * 找回密码各页共用的卡片：铺满的透明页面中间是 330x280 dip 的半透明外框和 320x270 dip 的白色卡片，
	 * 顶部左边是返回链接，中间是标题。返回卡片下方放内容的纵向布局。
	 */
	static LinearLayout addCard(RelativeLayout page, String title, TextView backView) {
		Context context = page.getContext();
		int spacing = DisplayUtil.getDip(context, 5);
		// The page stays transparent, so whatever lies behind it shows around the card.
		page.setBackgroundColor(Color.TRANSPARENT);

		// The outer frame is 10 dip larger each way than the white card and centers it, which
		// leaves a 5-dip translucent border on every side.
		LinearLayout frameLayout = new LinearLayout(context);
		frameLayout.setBackgroundColor(0x44EFEFEF);
		frameLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280));
		frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		page.addView(frameLayout, frameParams);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		frameLayout.addView(mainLayout, new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 270)));

		// A FrameLayout lets the centered title and the left-hand back link overlap in the same
		// 40-dip strip.
		FrameLayout titleFrame = new FrameLayout(context);
		mainLayout.addView(titleFrame, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40)));

		TextView titleText = new TextView(context);
		titleText.setText(title);
		titleText.setTextColor(0xffff6600);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleText.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, spacing * 2, 0, 0);
		titleFrame.addView(titleText, titleParams);

		// 返回链接放在标题之后，叠在上面才能点到。
		backView.setText("<返回");
		backView.setTextColor(Color.parseColor("#595959"));
		backView.setGravity(Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context, 60), DisplayUtil.getDip(context, 24));
		backParams.setMargins(spacing * 2, spacing * 2, 0, 0);
		titleFrame.addView(backView, backParams);

		// Fills the rest of the card: 270 dip minus the 40-dip title strip, with 10 dip of top
		// padding.
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(0, spacing * 2, 0, 0);
		mainLayout.addView(contentLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return contentLayout;
	}

	/**
	 * 与登录页相同的输入框：edit_text 背景，左边 18 dip 的图标，宽 280 dip、高 40 dip，上方留 10 dip。
	 */
	static EditText addInput(LinearLayout contentLayout, String iconName, String hint, boolean password) {
		Context context = contentLayout.getContext();
		FrameLayout inputLayout = new FrameLayout(context);
		inputLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 40));
		inputLayoutParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
		contentLayout.addView(inputLayout, inputLayoutParams);

		TextView iconLabel = new TextView(context);
		iconLabel.setPadding(DisplayUtil.getDip(context, 5), 0, 0, 0);
		iconLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable icon = ResourceLoader.getBitmapDrawable(iconName);
		// Explicit bounds are required because setCompoundDrawables draws the drawable at whatever
		// bounds it already has, unlike the WithIntrinsicBounds variant.
		icon.setBounds(0, 0, DisplayUtil.getDip(context, 18), DisplayUtil.getDip(context, 18));
		iconLabel.setCompoundDrawables(icon, null, null, null);
		inputLayout.addView(iconLabel, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		EditText input = new EditText(context);
		// The icon and the EditText overlap in one FrameLayout. The 35-dip left padding keeps
		// typed text clear of the 18-dip icon and its 5-dip padding.
		input.setPadding(DisplayUtil.getDip(context, 35), 0, DisplayUtil.getDip(context, 10), 0);
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setSingleLine(true);
		// Password fields add the password variation to the text class so the input is masked;
		// other fields are plain text.
		input.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT);
		input.setHint(hint);
		input.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputLayout.addView(input, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return input;
	}

	/**
	 * 主要按钮是橙底白字，次要按钮是橙框橙字，与登录页的“立即登录”“快速注册”一样。
	 */
	static Button createButton(Context context, String text, boolean primary) {
		Button button = new Button(context);
		// primary picks the filled image with white text; otherwise the outlined image with
		// #F79646 text is used.
		button.setBackgroundDrawable(ResourceLoader.getBitmapDrawable(
				primary ? "zendanix_orange_press.png" : "zendanix_konzhongkuan.png"));
		button.setText(text);
		button.setTextSize(18);
		button.setTextColor(primary ? Color.WHITE : Color.parseColor("#F79646"));
		return button;
	}
}
