/*
 * Hosts a CustomWebView under a title bar, mirrors each page title into that bar, and lets the
 * Back key step through the page history. A static field records the Context of the newest dialog
 * and is cleared when that same dialog detaches from its window.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.title.TitleBarLayout;

public class WebPageDialog extends TitleBarLayout {

	/**
	 * The most recently created dialog's Context, until that dialog leaves its window.
	 */
	public static Context currentContext;
	public CustomWebView webView;
	
	public WebPageDialog(Context context) {
		super(context);
		currentContext = context;
		init(context);
	}
	
	private void init(Context context) {
		webView = new CustomWebView(context);
		LinearLayout backgroundLinearLayout = getContentLayout();
		backgroundLinearLayout.addView(webView, new LinearLayout.LayoutParams(-1, -1));

		webView.setOnKeyListener(new android.view.View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes the key; false lets Back fall through to the host, for
				// example to close the screen.
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Back is consumed only when there was history to go back to and the URL
						// read after goBack differs from one fixed address; in every other case
						// the key still reaches the host.
						if (webView.canGoBack()) {
							webView.goBack();
							if (!webView.getUrl().equals("http://m.gameportal.example/api/sdk/go")) {
								result = true;
							}
						}
					}
				}
				return result;
			}

		});
		webView.setTitleCallback(new CustomWebView.TitleCallback() {
			
			@Override
			public void onTitleReceived(String title) {
				WebPageDialog.this.setTitle(title);
			}
		});
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The identity check stops an older dialog's detach from clearing the context that a newer
		// dialog set.
		if (currentContext == getContext()) {
			currentContext = null;
		}
	}

	public void addServiceButton() {
		// Delegates to initServiceButton inherited from TitleBarLayout.
		initServiceButton();
	}
}
