/*
 * Hosts a web page inside a GeneralWebContainer. onCreate reads the URL, title and optional POST
 * body from Intent extras, locks orientation from the SDK landscape flag, installs a JavaScript
 * bridge and loads the page. The bridge sends copy requests to copyText and sends gift, message,
 * phone and QQ requests to the SDK helpers, with this activity as context. This activity keeps no
 * static instance and no chit flag.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.payment.GiftManager;
import com.veldezo.zendanix.sdk.util.BrowserUtil;

import mobi.zendanix.sdk.util.StringUtil;

public class GeneralWebActivity extends Activity {
	public static final int ACTION_1 = 1;
	public static final int ACTION_2 = 2;
	public static final int ACTION_3 = 3;
	public static final int ACTION_4 = 4;
	public static final int ACTION_5 = 5;
	public static final int ACTION_6 = 6;
	public static final int ACTION_7 = 7;
	public static final int ACTION_8 = 8;
	public static final int ACTION_9 = 9;
	public static final int ACTION_10 = 10;
	public static final int ACTION_11 = 11;

	GeneralWebContainer contentView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置防止点开软键盘就系统自动把顶部的标题部分隐藏掉
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (ZendaNixSDKManager.sdkIsLandscape) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏

		}

		Intent intent = getIntent();
		String strUrl = intent.getStringExtra("intent_url");
		String strTittle = intent.getStringExtra("intent_tittle");
		String strPostData = intent.getStringExtra("post_data");
		intent.getBooleanExtra("no_left", false);

		contentView = new GeneralWebContainer(this);
		contentView.setTitle(strTittle);
		// Added before any load because an injected object only appears in pages loaded after the
		// call; scripts reach it under this name.
		contentView.webView.addJavascriptInterface(new GeneralJsBridge(),
				"zendanix_sdk_wangjinyou");
		contentView.webView.getSettings().setJavaScriptEnabled(true);
		setContentView(contentView);
		// With post_data, intent_url is POSTed with the string's bytes in the platform default
		// charset; otherwise it is loaded with a plain GET. An empty intent_url leaves the view
		// blank.
		if (!StringUtil.isEmpty(strUrl)) {
			if (!StringUtil.isEmpty(strPostData)) {
				contentView.webView.postUrl(strUrl, strPostData.getBytes());
			} else {
				contentView.webView.loadUrl(strUrl);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Puts the trimmed text on the clipboard and returns true only when that text is non-empty.
	 * For example, "  ab " copies "ab" while the Toast shows the untrimmed text, and "   " returns
	 * false. Calling trim requires a non-null argument.
	 */
	public boolean copyText(String text) {
		SdkLogger.logVerbose("复制：" + text);
		boolean result = false;
		if (!StringUtil.isEmpty(text.trim())) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(text.trim());
			Toast.makeText(this, "复制成功:" + text, Toast.LENGTH_SHORT).show();
			result = true;
		} else {
			Toast.makeText(this, "复制文本不能为空", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	private class GeneralJsBridge implements JSUserInterface {
		@Override
		@JavascriptInterface
		public void onPayCoin() {
			SdkLogger.logVerbose("万精游充值");
		}

		@Override
		@JavascriptInterface
		public boolean onCopy(String copyStr) {
			SdkLogger.logVerbose("复制：" + copyStr);
			return copyText(copyStr);
		}

		@Override
		@JavascriptInterface
		public void onGetGift(String giftIdStr) {
			SdkLogger.logVerbose("万精游获取礼包 giftIdStr->" + giftIdStr);
			// 0 is the fallback id: a null or non-numeric giftIdStr makes parseInt throw, the
			// exception is logged, and GiftManager still gets 0.
			int giftId = 0;
			try {
				giftId = Integer.parseInt(giftIdStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				SdkLogger.logVerbose("礼包ID不是整型");
			}
			// 获取礼包
			GiftManager.getGift(GeneralWebActivity.this, giftId);
		}

		@Override
		@JavascriptInterface
		public int onGetIntegralGift(String giftIdStr) {
			SdkLogger.logVerbose("万精游获取积分礼包 giftIdStr->" + giftIdStr);
			int giftId = 0;
			try {
				giftId = Integer.parseInt(giftIdStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				SdkLogger.logVerbose("礼包ID不是整型");
			}
			// GiftManager's int result goes straight back to the calling script.
			return GiftManager.getIntegralGift(GeneralWebActivity.this, giftId);
		}

		@Override
		@JavascriptInterface
		public void onGetMessage(String messageId) {
			SdkLogger.logVerbose("消息中心 messageId->" + messageId);
			// messageId + "" turns a null id into the string "null" rather than passing null on.
			AppStatReporter.requireInstance().uploadUserAction("message_show",
					messageId + "", "");
		}

		@Override
		@JavascriptInterface
		public void onStartPhone(String phone) {
			BrowserUtil.dialPhone(GeneralWebActivity.this, phone);
		}

		@Override
		@JavascriptInterface
		public void onStartQQ(String qq) {
			BrowserUtil.openQq(GeneralWebActivity.this, qq);
		}
	}
}
