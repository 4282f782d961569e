/*
 * Hosts one of several user-center pages in a full-screen activity, chosen by the "intent_type"
 * extra and titled by "intent_tittle". onCreate builds the matching view, wires a shared back
 * listener that finishes the activity, and for web pages loads or posts the "intent_url" extra. It
 * then registers an SMS receiver for the activity's lifetime, and onDestroy unregisters it. Texts
 * from one fixed sender are searched by extractMatch with two SDK patterns, and any result is
 * pushed into codeInputView, so auto-fill only reaches the screen on the user-center tab.
 */
package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.UserCenterTabs;
import com.veldezo.zendanix.sdk.game.activity.login.BindPhoneNumberView;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.ui.page.AccountSecurityView;
import com.veldezo.zendanix.sdk.game.ui.page.AgreementView;
import com.veldezo.zendanix.sdk.game.ui.page.CodeInputView;
import com.veldezo.zendanix.sdk.game.ui.page.HelpView;
import com.veldezo.zendanix.sdk.game.ui.page.PayView;
import com.veldezo.zendanix.sdk.game.ui.page.WebPageView;
import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.game.title.TitleBar;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMContainerActivity extends Activity {

	private GameSdkCore gameSdk;
	/**
	 * One listener instance is shared by every NoticeTitleBar-based page; its back button ends the
	 * activity through finish().
	 */
	private NoticeTitleBar.OnBackButtonClickListener closeListener;
	private BindPhoneReceiver bindPhoneReceiver;
	/**
	 * Holds the page for every tab except user center and bind phone; onBackPressed falls back to
	 * it when codeInputView is null.
	 */
	NoticeTitleBar contentView = null;
	/**
	 * Set only for the bind-phone tab; onBackPressed closes through it once and then clears it.
	 */
	TitleBar phoneBindLayout = null;
	/**
	 * Set only for the user-center tab; the SMS receiver writes extracted codes into it, and
	 * onBackPressed prefers it over contentView.
	 */
	CodeInputView codeInputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSdk = GameSdkCore.requireInstance();

		// Orientation is fixed from the SDK's landscape flag rather than following the device
		// sensor.
		if (GameSdkCore.isLandscape()) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Every page fills the window; addContentView adds it on top of the activity's existing
		// content instead of replacing it.
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		closeListener = new NoticeTitleBar.OnBackButtonClickListener() {

			@Override
			public void onBackClick() {
				System.out.println("关闭Activity");
				finish();
			}
		};
		Intent intent = getIntent();

		// The type must equal one of the UserCenterTabs constants; if none match, no page is
		// added, but the SMS receiver is still registered below.
		String strType = intent.getStringExtra("intent_type");
		String strTittle = intent.getStringExtra("intent_tittle");
		if (strType.equals(UserCenterTabs.TAB_ACCOUNT_SECURITY)) {
			LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
			contentView = new AccountSecurityView(this, strTittle, userInfo);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);

		} else if (strType.equals(UserCenterTabs.TAB_CLIENT_CENTER)) {
			contentView = new HelpView(this);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);

		} else if (strType.equals(UserCenterTabs.TAB_CONSUME_RECORD)) {
			LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
			contentView = new PayView(this, userInfo);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);

		} else if (strType.equals(UserCenterTabs.TAB_MESSAGE_CENTER)) {
			contentView = new AgreementView(this);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);

		} else if (strType.equals(UserCenterTabs.TAB_GAME_FORUM)) {
			// Forum page: the URL is requested with HTTP POST, and post_data's bytes in the
			// platform default charset form the body.
			String strUrl = intent.getStringExtra("intent_url");
			String postData = intent.getStringExtra("post_data");
			contentView = new WebPageView(this);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);
			// When StringUtil2 reports the URL empty, nothing is loaded and the web view shows
			// only its title bar.
			if (!StringUtil2.isEmpty(strUrl)) {
				((WebPageView) contentView).webView.postUrl(strUrl, postData.getBytes());
			}
		} else if (strType.equals(UserCenterTabs.TAB_GAME_AREA)) {
			// The game area, recommend, message and help tabs share this plain GET load of
			// intent_url and differ only by tab key and title.
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new WebPageView(this);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);
			if (!StringUtil2.isEmpty(strUrl)) {
				((WebPageView) contentView).webView.loadUrl(strUrl);
			}
		} else if (strType.equals(UserCenterTabs.TAB_USER_CENTER)) {
			// codeInputView starts null on each new activity instance, so it is built here; it
			// lives in its own field so the SMS receiver can reach it.
			if (codeInputView == null) {
				LoginInfo userInfo = GameSdkCore.requireInstance()
						.getUserInfo();
				codeInputView = new CodeInputView(this, userInfo);
			}
			codeInputView.setOnBackButtonClickListener(closeListener);
			codeInputView.setTitle(strTittle);
			addContentView(codeInputView, lp);

		} else if (strType.equals(UserCenterTabs.TAB_BIND_PHONE)) {
			// Bind phone uses a plain TitleBar with a fixed title instead of strTittle, and the
			// inner view's own title is hidden so only one shows; no close listener is wired, so
			// leaving goes through onBackPressed.
			phoneBindLayout = new TitleBar(this, "绑定手机");
			LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
			BindPhoneNumberView mBindPhoneNumberView = new BindPhoneNumberView(
					this, userInfo, true);
			mBindPhoneNumberView.setTitleVisible(false);
			phoneBindLayout.addView(mBindPhoneNumberView);
			addContentView(phoneBindLayout, lp);
		} else if (strType.equals(UserCenterTabs.TAB_RECOMMEND)) {
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new WebPageView(this);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);
			if (!StringUtil2.isEmpty(strUrl)) {
				((WebPageView) contentView).webView.loadUrl(strUrl);
			}
		} else if (strType.equals(UserCenterTabs.TAB_MESSAGE)) {
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new WebPageView(this);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);
			if (!StringUtil2.isEmpty(strUrl)) {
				((WebPageView) contentView).webView.loadUrl(strUrl);
			}
		} else if (strType.equals(UserCenterTabs.TAB_HELP_CENTER)) {
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new WebPageView(this);
			contentView.setOnBackButtonClickListener(closeListener);
			contentView.setTitle(strTittle);
			addContentView(contentView, lp);
			if (!StringUtil2.isEmpty(strUrl)) {
				((WebPageView) contentView).webView.loadUrl(strUrl);
			}
		}

		// Registered for every tab, not only those with a code field; the receiver drops codes
		// whenever codeInputView is null.
		bindPhoneReceiver = new BindPhoneReceiver();
		IntentFilter filter = new IntentFilter(bindPhoneReceiver.smsAction);
		registerReceiver(bindPhoneReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Removes the SMS receiver added in onCreate so it does not outlive the activity; the null
		// check skips this if registration never ran.
		if (bindPhoneReceiver != null) {
			unregisterReceiver(bindPhoneReceiver);
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour is replaced: the bind-phone layout is closed first and then
		// cleared, so a second press does not close it again.
		if (null != phoneBindLayout) {
			phoneBindLayout.closeActivity(this);
			phoneBindLayout = null;
		}
        
		// Exactly one page's finishActivity then runs, with codeInputView taking priority over
		// contentView.
		if(codeInputView!=null){
			codeInputView.finishActivity();
		}else if(null != contentView){
			contentView.finishActivity();
		}
		
		
	}

	/**
	 * Declared as an inner, non-static class so onReceive can reach the outer activity's
	 * codeInputView.
	 */
	public class BindPhoneReceiver extends BroadcastReceiver {

		final String TAG = "BindPhoneReceiver";
		/**
		 * The system broadcast action for incoming SMS; it is used both for the IntentFilter and
		 * to recheck the action in onReceive.
		 */
		final String smsAction = "android.provider.Telephony.SMS_RECEIVED";

		@Override
		public void onReceive(Context context, Intent intent) {
			SdkLogger.logVerbose("receiver   . .. . . .. . ");
			if (intent.getAction().equals(smsAction)) {
				StringBuffer sb = new StringBuffer();

				// 接收由SMS传过来的数据
				String sourceNumber = null;
				String smsBody = null;
				Bundle bundle = intent.getExtras();
				// 判断是否有数据
				if (bundle != null) {
					// 通过pdus可以获得接收到的所有短信消息
					Object[] pdus = (Object[]) bundle.get("pdus");

					// 构建短信数组
					SmsMessage[] msg = new SmsMessage[pdus.length];
					// 获取短信内容
					for (int i = 0; i < pdus.length; i++) {
						// 将pdus中的内容取出并放入到msg中
						msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					// Every message is appended to the log buffer; the parts' bodies are joined for
					// matching, and the last part's sender is kept.
					for (SmsMessage curmsg : msg) {

						// 获得发送短信的电话号码
						sb.append("短信来自：" + curmsg.getDisplayOriginatingAddress()
								+ "\n");

						sourceNumber = curmsg.getDisplayOriginatingAddress();
						// The null seed keeps smsBody null when there are no PDUs; otherwise the
						// parts are joined in PDU order, so "Your code " and "1234" give "Your
						// code 1234".
						smsBody = (smsBody == null ? "" : smsBody) + curmsg.getMessageBody();

					}
					// 只处理来自验证码发送号码的短信
					if (null != sourceNumber
							&& "10690000000000".equals(sourceNumber)) {
						if (null != smsBody) {
							// The SDK's two SMS code patterns are used as the first and
							// second regular expressions; a null result is passed on to setCode
							// unchanged.
							String code = extractMatch(
									GameSdkCore.requireInstance().verifyCodePattern1,
									GameSdkCore.requireInstance().verifyCodePattern2,
									smsBody);
							// Codes are delivered only when the user-center page exists; otherwise
							// the match is discarded.
							if (null != codeInputView) {
								codeInputView.setCode(code);
							}
						}

					}

					// The log buffer holds only the sender lines and is written once all parts
					// have been read.
					SdkLogger.logVerbose(sb.toString());
				}

			}
		}

	}

	/**
	 * 
	 * 描述：提取短信内容.
	 * 
	 * @param spanRegex
	 *            先在短信内容中匹配的正则
	 * @param codeRegex
	 *            再在第一次匹配结果中匹配的正则
	 * @param smsContent
	 *            短信内容
	 * @return 第二次匹配到的内容，未匹配到时为null
	 */

	public String extractMatch(String spanRegex, String codeRegex, String smsContent) {
		// Both patterns are compiled afresh on every call; nothing is cached between messages.
		Pattern p1 = Pattern.compile(spanRegex);
		Pattern p2 = Pattern.compile(codeRegex);
		String strCode = null;
		// find locates the first span matching spanRegex, and codeRegex is searched only inside
		// that span. With spanRegex "code is \\d+" and codeRegex "\\d+", the body "Your code is
		// 4821." gives span "code is 4821" and result "4821".
		Matcher matcher1 = p1.matcher(smsContent);
		if (matcher1.find()) {

			Matcher matcher2 = p2.matcher(matcher1.group());

			if (matcher2.find()) {
				strCode = matcher2.group();
			}
		}
		return strCode;
	}

}
