/*
 * Shows a fixed-size modal dialog that loads a web page into a WebView beneath a title row, with a
 * text link at the left of the title that dismisses it. The page comes from the info field, which
 * holds a default address unless the three-argument constructor replaces it. onCreate runs
 * configureWindow before buildLayout because Window.requestFeature has to be called before
 * setContentView, or Android throws. The back key is swallowed and outside touches do not cancel,
 * so the link is the only close path built here. The imageGetter field downloads and sizes images
 * for Html text.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * 用户协议对话框
 * 
 */
public class UserAgreementDialog extends BaseDialog implements View.OnClickListener {

	private String info = "http://www.agreement-host.example/service/";

	private String title = "用户协议";

	public UserAgreementDialog(Context context) {
		super(context);
	}

	/**
	 * Replaces both defaults; the title goes straight to setText and the info string straight to
	 * loadUrl.
	 */
	public UserAgreementDialog(Context context, String title, String info) {
		super(context);
		this.title = title;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureWindow();
		buildLayout();
	}

	/**
	 * Left empty so the back key does not close the dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	private void buildLayout() {
		
		// Five dp in pixels, used as the spacing unit; for example margin*3 is 15dp of padding.
		int margin = DisplayUtil.getDip(getContext(), 5);

		// 窗口主体内容
		LinearLayout linearLayoutMain = new LinearLayout(getContext());
		linearLayoutMain.setBackgroundColor(0x00000000);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutMain.setLayoutParams(layoutParams);
		setContentView(linearLayoutMain);
		
		RelativeLayout backgroundLayout = new RelativeLayout(getContext());
		// The 330x280dp frame has a low-alpha gray fill, and the 320x270dp white box centered
		// inside it leaves a 5dp border on each side.
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 330), DisplayUtil.getDip(getContext(), 280)));
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		linearLayoutMain.addView(backgroundLayout);

		// 主框
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), DisplayUtil.getDip(getContext(), 270));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(Color.WHITE);
		backgroundLayout.addView(linearLayout);

		// 顶部
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout.setPadding(margin*3, margin*2, margin*3, margin*2);
		titleLayout.setLayoutParams(tlParams);
		linearLayout.addView(titleLayout);

		// 标题
		TextView titleView = new TextView(getContext());
		titleView.setTextSize(16);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleView.setText(title);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleView.setPadding(margin*6, 0, margin*6, 0);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER);
		titleLayout.addView(titleView, titleParams);
		
		
		TextView backButton = new TextView(getContext());
		FrameLayout.LayoutParams backButtonLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(getContext(), 50), DisplayUtil.getDip(getContext(), 24));
		backButtonLayoutParams.setMargins(margin, margin*2, 0, 0);
		
	
		
		// 关闭按钮
		TextView closeView = new TextView(getContext());
		// Sits at the left of the title row and is vertically centered, so it stays clear of the
		// centered title.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 50), DisplayUtil.getDip(getContext(), 22));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.setMargins(margin, margin, margin, 0);
		closeView.setText("<注册");
		closeView.setGravity(Gravity.CENTER_VERTICAL);
		closeView.setTextColor(Color.parseColor("#595959"));
		closeView.setLayoutParams(closeParams);
		titleLayout.addView(closeView);
		// This listener only dismisses, so the dialogListener reached through this class's onClick
		// is not told about it.
		closeView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});

		//横线
		View lineView = new View(getContext());
		lineView.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("line_ad.png"));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  DisplayUtil.getDip(getContext(), 2));
		lineParams.setMargins(margin*4, 0, margin*4,  0);
		lineView.setLayoutParams(lineParams);
		linearLayout.addView(lineView);

		// 内容
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		// A height of 0 with weight 1 makes the scroll area take whatever height the 270dp box has
		// left after the title row and the divider.
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), 0, 1);
		scrollParams.setMargins(margin*3, margin*2, margin*3, 0);
		scrollView.setPadding(margin*2, 0, margin, 0);
		scrollView.setLayoutParams(scrollParams);
		linearLayout.addView(scrollView);

		// 内HTML
		WebView webview = new WebView(getContext());
		// The WebView has a fixed 305x235dp size inside the scroll area, so the WebView itself
		// scrolls content taller than that.
		LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 305),DisplayUtil.getDip(getContext(), 235));
		webview.setLayoutParams(webviewParams);
		webview.setPadding(margin*2, 0, margin, 0);
		// Turning off the wide viewport and using single-column layout makes the page wrap to the
		// view's width instead of laying out at desktop width.
		webview.getSettings().setUseWideViewPort(false);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.loadUrl(info);
		scrollView.addView(webview);
	}

	/**
	 * Fetches an image for a src string by opening the URL and decoding the stream on the calling
	 * thread. A malformed URL, an I/O error or data that does not decode as an image all return
	 * null.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				// try-with-resources closes the stream even if decoding throws.
				try (InputStream in = url.openStream()) {
					drawable = Drawable.createFromStream(in, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if (drawable == null) { // 不是图片
				return null;
			}
			int picWidth = drawable.getIntrinsicWidth();
			int picheight = drawable.getIntrinsicHeight();
			SdkLogger.v("原图片宽" + picWidth + "原图片高" + picheight);
			// Images wider than 330 are set to 320 wide, and their height is divided by the same
			// width ratio. For example, 640x400 gives ratio 2 and becomes 320x200.
			if (picWidth>330) {
				float heightRatio = picWidth / 320f;
				picWidth = 320;
				picheight = Math.round(picheight / heightRatio);
			}
			// The pixel size, scaled down or not, is passed through DisplayUtil.getDip, so a
			// 320-wide result is sized as 320dp.
			drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), picWidth),
					DisplayUtil.getDip(getContext(), picheight));
			return drawable;
		}
	};

	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Assignment replaces every existing window flag rather than adding FLAG_FULLSCREEN to
		// them.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Tells the inherited dialogListener, if one is set, with code 0.
	 */
	@Override
	public void onClick(View v) {
		if (dialogListener != null) {
			dialogListener.onDialogClick(this, 0);
		}
	}

}
