/*
 * Shows a transparent full-screen dialog with a 300x60dp banner near the top of the screen that
 * greets the stored user name followed by "欢迎回来". onCreate calls configureWindow before
 * buildLayout, because requestFeature must come before setContentView. The window ignores outside
 * touches, and onClick does nothing, so closing the dialog is left to the code that creates it.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class WelcomeDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Kept so the title view and color lookup use the constructor's context.
	 */
	private Context context;

	private String userName;
	
	private TextView titleView;

	public static interface OnActionListener {
		void onAction(View parent, String title, int reason);
	}

	/**
	 * This constructor leaves userName null, so the banner greets "null".
	 */
	public WelcomeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public WelcomeDialog(Context context, String userName) {
		super(context);
		this.context = context;
		this.userName = userName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureWindow();
		buildLayout();
	}

	private void configureWindow() {
		Window dialogWindow = getWindow();
		// A match-parent window with TOP gravity lets the banner's top margin fix its distance
		// from the top edge.
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}

	private void buildLayout() {
		
		RelativeLayout rootLayout = new RelativeLayout(getContext());
		rootLayout.setBackgroundColor(0x00000000);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 300), DisplayUtil.getDip(getContext(), 60));
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.setGravity(Gravity.TOP);
		rootLayout.setLayoutParams(mainParams);
		
		setContentView(rootLayout);
		
		
		RelativeLayout backgroundLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 300), DisplayUtil.getDip(getContext(), 60));
		backgroundLayout.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_login_progress_bg.png"));
		// A 30dp top margin keeps the banner off the screen's top edge.
		bannerParams.setMargins(0, DisplayUtil.getDip(getContext(), 30), 0, 0);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(backgroundLayout, bannerParams);
		
		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The name comes first with no separator, so "Alex" becomes "Alex欢迎回来".
		titleView.setText(userName + "欢迎回来");
		titleView.setTextColor(context.getResources().getColor(android.R.color.white));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titleView.setGravity(Gravity.CENTER);
		backgroundLayout.addView(titleView, titleParams);

	}

	@Override
	public void onClick(View v) {
	}

}
