/*
 * Loads the fixed user agreement page into the web view that WebPageView sets up.
 */
package com.veldezo.zendanix.sdk.game.ui.page;

import android.app.Activity;

/**
 * 用户协议页面
 */
public class AgreementView extends WebPageView {

	public AgreementView(Activity activity) {
		super(activity);
		webView.loadUrl("http://www.agreement-host.example/service/");
	}
}
