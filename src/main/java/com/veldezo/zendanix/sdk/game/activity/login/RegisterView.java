/*
 * Builds the quick-registration form in code: an account field, one password field with a
 * show/hide toggle, a submit button, a back link and a user-agreement link. init lays out the
 * views and keeps the inputs and clickable views in fields, which onClick compares against to
 * route each tap. On submit, onClick checks account and password length and characters with the
 * regex helpers. If they pass, it hands both strings to the registered OnRegisterListener; the
 * back link instead notifies OnRegisterCancelListener. The agreement link posts a message from a
 * worker thread to mHandler, which opens the agreement dialog.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.UserAgreementDialog;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.view.BaseLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One click handler serves the register button, the back link and the agreement link; onClick
 * picks the branch by comparing the tapped view against the stored fields.
 */
public class RegisterView extends BaseLayout implements View.OnClickListener {

	/**
	 * Receives the account and password only after onClick's length and character checks have
	 * passed.
	 */
	public interface OnRegisterListener {
		/**
		 * 注册按钮被点击时回调
		 */
		public void onRegister(String account, String password);
	}

	/**
	 * Called when the back-to-login text is tapped; the tap does nothing if no listener is set.
	 */
	public interface OnRegisterCancelListener {
		public void onCancel();
	}

	/**
	 * Kept so that mHandler can build the agreement dialog with the same context that init
	 * received.
	 */
	public Context context;
	private EditText loginAccountInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private ImageView passwordToggleView;// 按钮
	private Button clearPasswordButton;
	private TextView backToLoginView;
	private TextView userAgreementLink;
	private Button registerButton;
	private OnRegisterListener onRegisterListener;
	private OnRegisterCancelListener onRegisterCancelListener;

	/**
	 * Icon currently shown on the toggle; each toggle click loads it again from ResourceLoader.
	 */
	private Drawable passwordToggleDrawable;// 明暗密码图标
	/**
	 * True while the password is masked; it starts true to match the PasswordTransformationMethod
	 * applied in init.
	 */
	private boolean passwordHidden = true;

	public RegisterView(Activity context) {
		super(context);
	}

	public RegisterView(Activity context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterView(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	@Override
	protected void init(Context context) {
		
		this.context = context;
		// Wraps its content, so the fixed-size card below sets the size of this view, and centered
		// gravity places the card.
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		// Base 5dp unit converted to pixels; the margins below use it or twice it (10dp).
		int spacing = DisplayUtil.getDip(context, 5);

		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 330),
						DisplayUtil.getDip(context, 280)));
		// Translucent outer frame of 330x280dp around the 320x270dp card; with centered gravity
		// the 10dp difference in each dimension leaves a 5dp band on every side.
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		addView(backgroundLayout);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context,  320),
						DisplayUtil.getDip(context,  270)));
		mainLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("login_bg.9.png"));
		// Stacks the 40dp title frame over the 220dp content block, which uses 260dp of the card's
		// 270dp height.
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(0xFFFFFFFF);
		backgroundLayout.addView(mainLayout);

		// 上方标题与返回登陆
		FrameLayout tittleFrame = new FrameLayout(context);
		LinearLayout.LayoutParams tittleFrameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 	DisplayUtil.getDip(context, 40));
		tittleFrame.setLayoutParams(tittleFrameLayoutParams);
		mainLayout.addView(tittleFrame);

		// 左上角的[<登录]layout
		backToLoginView = new TextView(context);
		FrameLayout.LayoutParams backButtonLayoutParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context,  50),
				DisplayUtil.getDip(context,  24));
		// Insets the back link 10dp from the top-left corner of the title frame; the FrameLayout
		// draws it over the centered title row.
		backButtonLayoutParams.setMargins(spacing * 2, spacing * 2, 0, 0);
		backToLoginView.setGravity(Gravity.CENTER_VERTICAL);
		backToLoginView.setLayoutParams(backButtonLayoutParams);
		backToLoginView.setText("<登录");
		backToLoginView.setTextColor(Color.parseColor("#595959"));
		backToLoginView.setOnClickListener(this);
		backToLoginView.setCompoundDrawablePadding(DisplayUtil.getDip(getContext(), 0));
		tittleFrame.addView(backToLoginView);

		// 快速注册标题layout
		LinearLayout tittleLayout = new LinearLayout(context);
		FrameLayout.LayoutParams tittleLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The title row spans the full width, so its title stays centered in the card even though
		// the back link overlaps its left side.
		tittleLayoutParams.setMargins(0, spacing * 2, 0, spacing);
		tittleLayout.setLayoutParams(tittleLayoutParams);
		tittleLayout.setOrientation(LinearLayout.HORIZONTAL);
		tittleLayout.setGravity(Gravity.CENTER);
		tittleFrame.addView(tittleLayout);

		// Logo图标（未加入布局）
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceLoader.getBitmapDrawable("logo_login_201606.png"));
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 140), DisplayUtil.getDip(context, 40));
		imageView.setLayoutParams(logoParams);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserUtil.openUrl(getContext(), "http://m.game-portal.example");
			}
		});
		
		// 快速注册标题
		TextView tittleText = new TextView(context);
		RelativeLayout.LayoutParams tittleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tittleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tittleText.setLayoutParams(tittleTextParams);
		tittleText.setText("快速注册");
		tittleText.setTextColor(0xffff6600);
		tittleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tittleLayout.addView(tittleText);
	
		// 注册输入部分+注册表示同意
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil
				.getDip(context, 320), DisplayUtil.getDip(context, 220)));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(0xFFFFFFFF);
		mainLayout.addView(contentLayout);

		// 注册输入部分+注册表示同意，密码输入提示layout
		LinearLayout tipLayout = new LinearLayout(context);
		LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A 13dp left indent lines the hint text up with the input boxes, with 5dp above and
		// below.
		tipLayoutParams.setMargins(DisplayUtil.getDip(context, 13), spacing, 0,
				spacing);
		contentLayout.addView(tipLayout, tipLayoutParams);
		
		// 注册输入部分+注册表示同意，密码输入提示
		TextView passwordTipView = new TextView(context);
		LinearLayout.LayoutParams passwordTipParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		passwordTipView.setLayoutParams(passwordTipParams);
		passwordTipView.setText("请设置您的密码");
		passwordTipView.setTextColor(Color.parseColor("#595959"));
		passwordTipView.setTextSize(16);
		tipLayout.addView(passwordTipView);
		
		// 注册输入部分+注册表示同意，密码输入提示-右边
		LinearLayout rightTextLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rightTextLayout.setOrientation(LinearLayout.VERTICAL);
		tipLayout.addView(rightTextLayout, rightParams);
		// 注册输入部分+注册表示同意，密码输入提示-右边可自定义TextView
		TextView accountTipView = new TextView(context);
		RelativeLayout.LayoutParams accountTipParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accountTipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		accountTipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		accountTipView.setLayoutParams(accountTipParams);
		accountTipView.setText("(账号也可自定义哦)");
		accountTipView.setTextColor(Color.parseColor("#ACA9A7"));
		accountTipView.setTextSize(16);
		rightTextLayout.addView(accountTipView, accountTipParams);

		// 账号输入layout
		FrameLayout loginAccountLayout = new FrameLayout(context);
		// Each input row is a FrameLayout, so the icon label and the EditText stack on the same
		// 280x40dp area rather than sitting side by side.
		loginAccountLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 40));
		loginAccountLayoutParams.setMargins(0, 0, 0, 0);
		loginAccountLayout.setLayoutParams(loginAccountLayoutParams);
		contentLayout.addView(loginAccountLayout);

		// 用户图标（账号输入layout左侧）
		TextView loginAccountLabel = new TextView(context);
		loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 5), 0, 0, 0);
		Drawable accountDrawable = ResourceLoader.getBitmapDrawable("zendanix_user_account.png");
		// setCompoundDrawables draws the drawable with the bounds already set on it, so the icon
		// is given an 18dp square here first.
		accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),	DisplayUtil.getDip(getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
		loginAccountLabel.setGravity(Gravity.CENTER);
		loginAccountLayout.addView(loginAccountLabel);

		// 用户输入框（账号输入layout中部）
		loginAccountInput = new EditText(context);
		loginAccountInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A 35dp left padding starts the typed text to the right of the icon in the overlapping
		// label, which has 5dp padding plus the 18dp icon.
		loginAccountInput.setPadding(DisplayUtil.getDip(context, 35), 0, 0, 0);
		loginAccountInput.setBackgroundColor(Color.TRANSPARENT);
		loginAccountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// The Next action moves keyboard focus on to the password field; the password field uses
		// Done instead.
		loginAccountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		loginAccountInput.setHint("6-20位数字或字母的账号");
		loginAccountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		loginAccountLayout.addView(loginAccountInput);

		// 密码输入layout
		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280),
				DisplayUtil.getDip(context, 40));
		// Leaves a 15dp gap between the account row and the password row.
		passwordLayoutParams.setMargins(0, DisplayUtil.getDip(context, 15), 0, 0);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		contentLayout.addView(passwordLayout);

		// 密码图标（密码输入layout左侧）
		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 5), 0, 0, 0);
		Drawable passwordDrawable = ResourceLoader.getBitmapDrawable("zendanix_password.png");
		passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		passwordLabel.setGravity(Gravity.CENTER);
		passwordLayout.addView(passwordLabel);
		
		//密码输入框（密码输入layout中部）
		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The right padding keeps typed text away from the toggle icon that overlaps the right end
		// of this row.
		passwordInput.setPadding(DisplayUtil.getDip(context, 35), 0, DisplayUtil.getDip(context, 40), 0);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		// Plain text input type; the masking comes from the transformation method set below, which
		// is what lets the toggle switch between masked and visible.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setHint("6-20位的密码");
		passwordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		passwordLayout.addView(passwordInput);
		// The form has one password field, so the confirmed password is the one typed there.
		confirmPasswordInput = passwordInput;

		// 明暗密码按钮（密码输入layout右侧）
		passwordToggleView = new ImageView(context);
		FrameLayout.LayoutParams toggleParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context, 38),
				DisplayUtil.getDip(context, 44));
		// Pins the toggle to the right edge of the row, vertically centered and 10dp in from the
		// edge.
		toggleParams.gravity = Gravity.CENTER_VERTICAL	| Gravity.RIGHT;
		toggleParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		passwordToggleView.setLayoutParams(toggleParams);
		// 8dp of padding on each side leaves a 22x28dp area for the icon inside the 38x44dp view.
		passwordToggleView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		
		
		// The flag and the masking transformation are set together, so both agree before the first
		// toggle.
		passwordHidden = true;
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		passwordToggleDrawable = ResourceLoader.getBitmapDrawable("zendanix_ycmm.png");
		passwordToggleView.setOnClickListener(this);
		// A view keeps only one click listener, so this anonymous one replaces the listener set on
		// the line above; toggle taps are handled here, not in onClick.
		passwordToggleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag, then swaps the transformation (HideReturns shows the characters,
				// Password masks them) and the icon, so all three stay in step.
				if (passwordHidden) {
					passwordHidden = false;
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordToggleDrawable = ResourceLoader.getBitmapDrawable("zendanix_xsmm.png");
					setPasswordToggleImage(passwordToggleDrawable);
				} else {
					passwordHidden = true;
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordToggleDrawable = ResourceLoader.getBitmapDrawable("zendanix_ycmm.png");
					setPasswordToggleImage(passwordToggleDrawable);
				}
			}
		});
		
		// Shows the icon for the masked state that was set just above.
		setPasswordToggleImage(passwordToggleDrawable);
		passwordLayout.addView(passwordToggleView);

		// 完成注册按钮layout部分
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280),
				DisplayUtil.getDip(context, 40));
		// Puts 10dp above the button and 5dp below, and centers the 280dp button in the 320dp
		// content column.
		buttonLayoutParam.setMargins(0, spacing * 2, 0, spacing);
		buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(buttonLayoutParam);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(buttonLayout, buttonLayoutParam);

		//完成注册按钮部分
		registerButton = new Button(context);
		registerButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_orange_normal.png"));
		LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		registerButton.setLayoutParams(registerLayoutParams);
		registerButton.setText("完成注册");
		registerButton.setTextSize(18);
		registerButton.setTextColor(0xffffffff);
		registerButton.setOnClickListener(this);
		buttonLayout.addView(registerButton);
		
		// 注册表示同意部分
		LinearLayout agreementLayout = new LinearLayout(context);
		LinearLayout.LayoutParams agreementLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Uses the same 13dp indent as the password hint row, so both rows line up.
		agreementLayoutParam.setMargins(DisplayUtil.getDip(context, 13), spacing, 0,
				spacing);
		contentLayout.addView(agreementLayout, agreementLayoutParam);
		
		// 注册表示同意提示
		TextView agreementTipView = new TextView(context);
		LinearLayout.LayoutParams agreementTipParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreementTipView.setLayoutParams(agreementTipParams);
		agreementTipView.setText("注册表示同意：");
		agreementTipView.setTextColor(Color.parseColor("#595959"));
		agreementTipView.setTextSize(15);
		agreementLayout.addView(agreementTipView);
		
		// 注册表示同意部分-右边
		LinearLayout agreementLinkLayout = new LinearLayout(context);
		LinearLayout.LayoutParams agreementLinkLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		agreementLinkLayout.setOrientation(LinearLayout.VERTICAL);
		agreementLayout.addView(agreementLinkLayout, agreementLinkLayoutParams);
		// 注册表示同意部分可自定义TextView
		userAgreementLink = new TextView(context);
		RelativeLayout.LayoutParams agreementLinkParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreementLinkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		agreementLinkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		userAgreementLink.setLayoutParams(agreementLinkParams);
		// Html.fromHtml turns the u tag into an underline span, so the agreement title looks like
		// a link.
		String help = "<u>《示例用户协议》</u>";
		userAgreementLink.setText(Html.fromHtml(help));
		userAgreementLink.setTextColor(Color.parseColor("#F79646"));
		userAgreementLink.setTextSize(15);
		userAgreementLink.setOnClickListener(this);
		agreementLinkLayout.addView(userAgreementLink, agreementLinkParams);
	}

	/**
	 * Returns the raw field text without trimming; onClick validates exactly this string.
	 */
	public String getLoginAccount() {
		return loginAccountInput.getText().toString();
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccountInput.setText(loginAccount);
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	public void setPassword(String password) {
		this.passwordInput.setText(password);
	}

	/**
	 * Reads confirmPasswordInput, which init points at passwordInput, so this returns the same
	 * text as getPassword.
	 */
	public String getConfirmPassword() {
		return confirmPasswordInput.getText().toString();
	}

	public void setConfirmPassword(String password) {
	}

	/**
	 * Replaces any earlier listener. With null, a submit that passes the account checks shows no
	 * message and registers nothing.
	 */
	public void setOnRegisterListener(
			OnRegisterListener onRegisterOKListener) {
		this.onRegisterListener = onRegisterOKListener;
	}

	public void setOnRegisterCancelListener(
			OnRegisterCancelListener onRegisterCancelListener) {
		this.onRegisterCancelListener = onRegisterCancelListener;
	}

	@Override
	public void onClick(View view) {
		if (view == registerButton) {
			String loginAccount = getLoginAccount();
			String password = getPassword();
			// The checks run in order and stop at the first failure, each showing a long toast:
			// empty account, empty password, account length outside 6–20, then, only when a
			// listener is set, password length and characters.
			if (StringUtil2.isEmpty(loginAccount)) {
				Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
			} else if (StringUtil2.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
			} else if(! (loginAccount.length() >= 6 && loginAccount.length() <= 20)){
				// Reached when the account has 1–5 or more than 20 characters; for example "abc12"
				// has length 5 and stops here.
				Toast.makeText(getContext(), "请输入6-20位由字母或数字组成的账号", Toast.LENGTH_LONG).show();
			}
			else if (onRegisterListener != null) {

				// The password must have 6–20 characters: a length of 5 or 21 fails here, while a
				// length of 6 goes on to the character checks.
				if((password.length() <= 5 || password.length() >=21)){
					Toast.makeText(getContext(),"请输入6-20位由字母或数字组成的密码", Toast.LENGTH_LONG).show();
				}
				else if (isAlphanumeric(loginAccount) && isAlphanumeric(password) 
						&& isNonChinese(loginAccount) && isNonChinese(password))
				{
					
					// Plain case: both strings contain only ASCII letters and digits, for example
					// "player01" and "secret99".
					onRegisterListener.onRegister(loginAccount, password);
				}
				else if ( isEmail(loginAccount) && isAlphanumeric(password)  && isNonChinese(password))
				{
					
					onRegisterListener.onRegister(loginAccount, password);
				}
				else
				{
					// Reached when any character fails, for example an account "user_01", which
					// has an underscore and is not an email, or a password containing punctuation.
					Toast.makeText(getContext(), "用户名或密码不能包含中文或非法字符", Toast.LENGTH_LONG).show();
				}
			}
			
		} else if (view == backToLoginView) {
			// This view does not hide itself here; the listener decides what follows.
			if (onRegisterCancelListener != null) {
				onRegisterCancelListener.onCancel();
			}

		} else if (view == clearPasswordButton) {
			passwordInput.setText("");
			GameSdkCore.requireInstance().makeToast("请在输入框输入密码");
		} else if(view== userAgreementLink) {
			// The worker thread only posts the message; the dialog is built in
			// mHandler.handleMessage on the handler's thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_SHOW_AGREEMENT);

				}
			}).start();

		}

	}
	/**
	 * Matches only when the whole string is one or more ASCII letters or digits; an empty string
	 * returns false because the group needs at least one match. The pattern is compiled on every
	 * call.
	 */
	public boolean isAlphanumeric(String userName){
		String regex="([a-z]|[A-Z]|[0-9])+";
		Pattern p=Pattern.compile(regex);
		Matcher m=p.matcher(userName);
		return m.matches();
	}

	public boolean isNonChinese(String userName) {
		String regex = "([^\u4E00-\\u9FA5])+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(userName);
		return m.matches();
	}

	public boolean isEmail(String email) {
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * passwordToggleView must already exist, so this only works after init has created it; init
	 * and the toggle listener are its callers.
	 */
	@SuppressWarnings("deprecation")
	public void setPasswordToggleImage(Drawable drawable) {
	
		passwordToggleView.setImageDrawable(drawable);
	
	}
	
	/**
	 * A final field with a constant initializer is a compile-time constant, which lets it serve as
	 * a case label in handleMessage.
	 */
	private final int MSG_SHOW_AGREEMENT  = 1001;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this view, so
	 * messages posted from the agreement thread are handled on that thread.
	 */
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_AGREEMENT:
					// Builds the dialog with the context field that init stored.
					UserAgreementDialog dialog = new UserAgreementDialog(context);
					dialog.show();
					break;
			default:
				break;
			}
		}
	};

}
