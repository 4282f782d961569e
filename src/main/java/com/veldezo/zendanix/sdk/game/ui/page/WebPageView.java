/*
 * Adds a full-size CustomWebView under the notice title bar and copies each page title it reports
 * into the bar. The field is public so subclasses load their page after calling this constructor.
 */
package com.veldezo.zendanix.sdk.game.ui.page;

import android.content.Context;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.game.user.view.CustomWebView;

/**
 * 带公告标题栏的网页页面，标题跟随网页标题。
 */
public class WebPageView extends NoticeTitleBar {

	public CustomWebView webView;

	public WebPageView(Context context) {
		super(context);
		webView = new CustomWebView(context);
		getContentLayout().addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		webView.setTitleCallback(new CustomWebView.TitleCallback() {

			@Override
			public void onTitleReceived(String title) {
				setTitle(title);
			}
		});
	}
}
