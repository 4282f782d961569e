/*
 * Update prompt that asks the player to update now or quit, built in code as a translucent frame
 * around a white panel with a title, a scrollable HTML description and two buttons. The update
 * button hands the stored download URL to the base class's dialog listener and leaves the dialog
 * open. The exit button stops the download service, closes the dialog, calls destroy on the stat
 * reporter, runs the SDK exit callback, writes the auto-login preference and finishes the owning
 * Activity. Outside touches are ignored.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;

import mobi.zendanix.sdk.util.MetricUtil;

public class UpdatePromptDialog extends BaseUpdateDialog implements
		android.view.View.OnClickListener
{

	private Button updateButton;
	private Button exitButton;

	private String title = "";// 标题

	/**
	 * Passed unchanged to onUpdate; this class reads it nowhere else.
	 */
	private String url = "";// 下载URL

	/**
	 * Shown as HTML; an empty or null value is replaced by a built-in default when the layout is
	 * built.
	 */
	private String info = "";// 更新描述
	/**
	 * The Activity passed in, kept so the exit button can finish it.
	 */
	private Context ownerContext;

	/**
	 * The context must be an Activity: it is cast here for setOwnerActivity and again on exit to
	 * finish it, so any other context throws ClassCastException.
	 */
	public UpdatePromptDialog(Context context, String title, String url,
			String info)
	{
		super(context, android.R.style.Theme);
		setOwnerActivity((Activity) context);
		this.title = title;
		this.url = url;
		this.info = info;
		this.ownerContext = context;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// configureWindow comes first because requestFeature(FEATURE_NO_TITLE) throws once
		// buildLayout has called setContentView.
		configureWindow();
		buildLayout();
	}

	/**
	 * 构建Layout
	 */
	private void buildLayout()
	{
		// 按钮间的边距
		final int margin = MetricUtil.getDip(getContext(), 5);
		// 最外面的布局
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams);
		setContentView(linearLayout);

		LinearLayout backgroundLayout = new LinearLayout(getContext());
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 330), DisplayUtil.getDip(
						getContext(), 280)));
		// The 330 by 280 dip translucent frame leaves a 5 dip border around the 320 by 270 dip
		// panel; the panel's inner width is 320 − 2 × 30 padding = 260 dip.
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);

		linearLayout.addView(backgroundLayout);

		LinearLayout mainLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 320), DisplayUtil.getDip(
						getContext(), 270));
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		int lMargin = DisplayUtil.getDip(getContext(), 15);
		mainLayout.setPadding(lMargin * 2, lMargin, lMargin * 2, lMargin);
		mainLayout.setLayoutParams(mainParams);

		backgroundLayout.addView(mainLayout);

		// 标题
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(tlParams);

		mainLayout.addView(titleLayout);

		TextView titleView;
		titleView = new TextView(getContext());
		// 填入相关内容
		titleView.setText(title);
		titleView.setTextColor(0xFFF78000);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(24);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER);

		titleLayout.addView(titleView);

		// 中间内容

		RelativeLayout contentLayout = new RelativeLayout(getContext());

		// The content area has a fixed 160 dip height, and only this size counts, since the
		// LinearLayout parent ignores the RelativeLayout rule.
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 160));
		contentLayout.setGravity(Gravity.CENTER);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(contentParams);
		mainLayout.addView(contentLayout, contentParams);

		// The scroll view fills that fixed area, so a long description scrolls inside 160 dip
		// instead of pushing the buttons out of the panel.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(params);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		// Scrollbar and overscroll glow are off, so nothing hints that the text scrolls.
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		contentLayout.addView(scrollView);

		LinearLayout mainCenLinearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainCenlayoutparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Top padding is six spacing units and bottom two, for example 30 and 10 dip with the 5
		// dip unit.
		mainCenLinearLayout.setPadding(0, margin * 6, 0, margin * 2);
		mainCenLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mainCenLinearLayout.setGravity(Gravity.CENTER);
		mainCenLinearLayout.setLayoutParams(mainCenlayoutparams);
		scrollView.addView(mainCenLinearLayout);

		TextView infoView = new TextView(getContext());
		try
		{
			// LinkMovementMethod makes links in the HTML text respond to taps; an exception here
			// is only printed and the text still shows.
			infoView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String defaultInfo = " 您当前游戏的版本太低，可能会导致无法开始游戏。为保证游戏正常运行，是否立即进行更新？<br/><br/>温馨提示：<br/>游戏更新时需要消耗流量，建议您在WiFi环境下进行更新。";
		// TextUtils.isEmpty treats both null and "" as empty, so either gets the built-in notice,
		// whose line breaks are HTML br tags for Html.fromHtml below.
		if (TextUtils.isEmpty(info))
		{
			info = defaultInfo;
		}

		// Logs the full description text at verbose level every time the layout is built.
		Log.v("zendanix_debug", "info\n" + info);

		// Html.fromHtml turns tags such as br into styled text and line breaks, so plain newlines
		// in info do not break lines.
		infoView.setText(Html.fromHtml(info));
		infoView.setTextSize(18);
		infoView.setTextColor(0xff000000);

		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		infoView.setLayoutParams(infoParams);
		mainCenLinearLayout.addView(infoView);

		// 底部按钮区域
		LinearLayout buttonLayout = new LinearLayout(getContext());

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		buttonLayout.setLayoutParams(buttonParams);
		mainLayout.addView(buttonLayout);

		// 放弃按钮
		exitButton = new Button(getContext());
		exitButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_konzhongkuan.png"));
		// Both buttons have width MATCH_PARENT and weight 1, so the row splits them equally; the 5
		// dip inner margins leave a 10 dip gap between them.
		LinearLayout.LayoutParams exitButtonParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 44), 1);

		exitButtonParams.setMargins(0, 0, margin, 0);
		exitButton.setLayoutParams(exitButtonParams);
		exitButton.setText("退出游戏");
		exitButton.setTextColor(Color.parseColor("#F79646"));
		exitButton.setTextSize(16);
		exitButton.setGravity(Gravity.CENTER);
		exitButton.setOnClickListener(this);
		buttonLayout.addView(exitButton);
		// 立即更新
		updateButton = new Button(getContext());
		updateButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_orange_press.png"));
		LinearLayout.LayoutParams updateButtonParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 44), 1);
		updateButtonParams.setMargins(margin, 0, 0, 0);
		updateButton.setLayoutParams(updateButtonParams);
		updateButton.setText("立即更新");
		updateButton.setTextSize(16);
		updateButton.setGravity(Gravity.CENTER);
		updateButton.setTextColor(Color.WHITE);
		updateButton.setOnClickListener(this);
		buttonLayout.addView(updateButton);
	}

	/**
	 * 配置Window
	 */
	private void configureWindow()
	{
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow
				.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * 监听点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view)
	{
		// Update only notifies the listener with the stored URL; the dialog stays open unless the
		// listener closes it.
		if (view == updateButton)
		{
			if (dialogClickListener != null)
			{
				dialogClickListener.onUpdate(this, url);
			}
		}
		else if (view == exitButton)
		{
			// Steps run in order, and any exception is printed and stops the rest, so a failure
			// before the end leaves the Activity running.
			try
			{
				Intent intent = new Intent(getContext(),
						DownloadService.class);
				getContext().stopService(intent);
				this.dismiss();
				AppStatReporter.requireInstance().destroy();

				if (ZendaNixSDKManager.myExitCallback != null)
				{
					SdkLogger.v("myExitCallback退出");
					ZendaNixSDKManager.myExitCallback.onExit();
				}
				PreferenceHelper.getInstance(getContext()).putString(
						"logout_autologin", "false");

				// Finishing the owning Activity comes last, after the exit callback and the
				// preference write.
				this.dismiss();
				((Activity) ownerContext).finish();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
