/*
 * Opens the recharge-record page in the inherited web view, with the user parameters added by
 * SdkConstants.appendUserParams.
 */
package com.veldezo.zendanix.sdk.game.ui.page;

import android.app.Activity;

import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;

/**
 * 消费记录页面：带当前用户参数打开充值记录网页。
 */
public class PayView extends WebPageView {

	public PayView(Activity activity, LoginInfo userInfo) {
		super(activity);
		webView.loadUrl(SdkConstants.appendUserParams(SdkConstants.RECHARGE_PAGE_URL));
	}
}
