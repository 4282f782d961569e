/*
 * A WebView that turns off caching, turns on JavaScript and lays a thin horizontal progress bar
 * over its top edge. It hands downloads to ActivityLauncher.openUrl and forwards page titles to a
 * caller-set TitleCallback. The progress bar is a child view placed with AbsoluteLayout
 * parameters. onScrollChanged moves it to the current scroll offset, so it stays at the visible
 * top while the page scrolls. The chrome client shows and advances the bar below 100 and hides it
 * at 100.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class CustomWebView extends WebView {

	private ProgressBar progressBar;
	private TitleCallback titleCallback;

	public CustomWebView(Context context) {
		super(context);
		init(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// Every load goes to the network rather than the local cache.
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// -1 is MATCH_PARENT width, the height is 4 dip, and x,y start at 0,0, the top-left of the
		// content.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1,
				DisplayUtil.getDip(context, 4), 0, 0));
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient());
		setDownloadListener(new DownloadHandler());
		// A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
		// an external browser.
		setWebViewClient(new WebViewClient());
		getSettings().setJavaScriptEnabled(true); 
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		// Scroll offsets are in content coordinates, so copying them into x,y keeps the bar at the
		// top-left of the visible area; for example, scrolling 300px down gives y=300.
		layoutParams.x = l;
		layoutParams.y = t;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100. Reaching 100 hides the bar, and any lower value
			// re-shows it if hidden and sets its level, so a load that follows a finished one
			// shows the bar again.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
			}
			else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			SdkLogger.logVerbose("WRB TITLE=" + title);
			// Relies on setTitleCallback having been called before the first page title arrives.
			titleCallback.onTitleReceived(title);
		}

	}

	private class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not handled inside the view; the URL goes to ActivityLauncher.openUrl
			// with this view's context.
			ActivityLauncher.openUrl(getContext(), url);
		}
	}

	public void setTitleCallback(TitleCallback onGetTitle) {
		titleCallback = onGetTitle;
	}

	public interface TitleCallback {
		public void onTitleReceived(String title);
	}

}
