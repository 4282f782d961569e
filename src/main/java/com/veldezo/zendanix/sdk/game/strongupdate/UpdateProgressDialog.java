/*
 * Forced-update download dialog built entirely in code: a translucent frame around a white panel
 * with an in-progress title, a percentage label, a horizontal progress bar and a cancel button,
 * plus a hidden row with exit and install buttons. The views exist only after onCreate, so the
 * getters return null until the dialog has been shown; callers use them to set progress, change
 * the title and reveal the button row. Each click goes to the base class's install listener, and
 * exit also stops the download service and runs the SDK exit path.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;

import mobi.zendanix.sdk.util.MetricUtil;

public class UpdateProgressDialog extends BaseUpdateDialog implements android.view.View.OnClickListener
{
	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	private Button cancelButton;// 取消下载按钮

	private Button installButton;// 立即安装按钮

	private Button exitButton;// 退出游戏按钮

	private TextView progressText;// 显示进度百分点

	private TextView titleView;// 显示标题（updating/done)

	private ProgressBar progressBar; // 进度条

	// 下载地址
	private String url = "";
	/**
	 * The Activity passed to the constructor, used to build the cancel and install buttons instead
	 * of the dialog's getContext().
	 */
	private Context context;

	private RelativeLayout buttonContainer;// 容纳安装、退出按钮的布局容器

	/**
	 * The context must be an Activity, because it is cast for setOwnerActivity; any other context
	 * fails with ClassCastException here. The Theme style is the full-window base that
	 * configureWindow then makes transparent.
	 */
	public UpdateProgressDialog(Context context, String url)
	{
		super(context, android.R.style.Theme);
		this.context = context;
		setOwnerActivity((Activity) context);
		this.url = url;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// configureWindow has to come before buildLayout, since requestFeature(FEATURE_NO_TITLE)
		// throws once setContentView has run.
		configureWindow();
		buildLayout();
	}

	private void buildLayout()
	{

		final int margin = MetricUtil.getDip(getContext(), 5);

		// 最外面的布局
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams);
		setContentView(linearLayout);

		LinearLayout backgroundLayout = new LinearLayout(getContext());
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 330), DisplayUtil.getDip(
						getContext(), 280)));
		// A translucent light frame (alpha 0x44) of 330 by 280 dip centres the 320 by 270 dip
		// white panel, leaving a 5 dip border on every side.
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
		// Horizontal padding doubles the vertical: 30 dip left and right, 15 dip top and bottom,
		// so the panel's inner width is 320 − 60 = 260 dip.
		mainLayout.setPadding(lMargin * 2, lMargin, lMargin * 2, lMargin);
		mainLayout.setLayoutParams(mainParams);

		backgroundLayout.addView(mainLayout);

		// 标题 "更新中"
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(tlParams);

		mainLayout.addView(titleLayout);

		titleView = new TextView(getContext());
		// Starts with the in-progress title; getTitleView lets callers replace the text.
		titleView.setText("更新中...");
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

		// 中间内容板
		LinearLayout contentLayout = new LinearLayout(getContext());

		// These RelativeLayout params go to a child of a vertical LinearLayout, so only their size
		// is used: full width and a fixed 140 dip height.
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 140));
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentParams);

		mainLayout.addView(contentLayout, contentParams);

		// 内容区域的第一个单元（文字说明部分）
		TextView tvContent = new TextView(getContext());
		RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tvContentParams.setMargins(0, margin * 2, 0, margin * 2);
		tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvContent.setGravity(Gravity.CENTER_VERTICAL);
		// The text stays empty and no field keeps this view, so it only adds height: its text size
		// plus margin * 2 above and below.
		tvContent.setText("");
		tvContent.setTextSize(21);
		tvContent.setTextColor(Color.BLACK);

		contentLayout.addView(tvContent, tvContentParams);

		// 下载 0%
		RelativeLayout progressRow = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams progressRowParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(progressRow, progressRowParams);

		TextView progressLabel = new TextView(getContext());

		RelativeLayout.LayoutParams progressLabelParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		progressLabel.setPadding(0, margin, 0, margin);
		progressLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		progressLabel.setLayoutParams(progressLabelParams);
		progressLabel.setGravity(Gravity.LEFT);
		progressLabel.setText("下载进度:");
		progressLabel.setTextColor(Color.parseColor("#F79646"));
		progressLabel.setTextSize(16);

		progressRow.addView(progressLabel);

		progressText = new TextView(getContext());
		progressText.setTextColor(Color.parseColor("#F79646"));
		// Starts at 0%; callers reach this label through getProgressText to show the current
		// percentage.
		progressText.setText("0%");
		progressText.setTextSize(16);

		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.setMargins(0, margin, 0, margin);
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressText.setLayoutParams(progressParams);
		progressText.setGravity(Gravity.RIGHT);

		progressRow.addView(progressText);

		// 进度条
		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		// The bar above was created with the horizontal style attribute, which gives a determinate
		// bar whose maximum defaults to 100; callers update it through getProgressBar.
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBar.setLayoutParams(progressBarParams);

		contentLayout.addView(progressBar);

		// Empty row whose only effect is a top margin of one spacing unit under the bar.
		RelativeLayout tvRelativeLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams tvRelativeLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tvRelativeLayoutParams.setMargins(0, margin, 0, 0);

		contentLayout.addView(tvRelativeLayout, tvRelativeLayoutParams);

		// 取消下载按钮
		cancelButton = new Button(context);
		// The cancel button is built with the stored Activity context, unlike the exit button,
		// which uses the dialog's getContext().
		cancelButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_orange_press.png"));
		LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 45));
		cancelButton.setGravity(Gravity.BOTTOM);
		cancelButton.setLayoutParams(cancelLayoutParams);
		cancelButton.setText("取消下载");
		cancelButton.setTextSize(16);
		// This CENTER gravity replaces the BOTTOM set a few lines up, so the label ends up
		// centred.
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setOnClickListener(this);

		mainLayout.addView(cancelButton);

		// 包含按钮的那块布局
		buttonContainer = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		mainLayout.addView(buttonContainer, buttonLayoutParams);
		// INVISIBLE rather than GONE, so the row still takes its height in the panel while hidden;
		// getButtonContainer lets callers show it.
		buttonContainer.setVisibility(View.INVISIBLE);

		// 退出游戏按钮
		exitButton = new Button(getContext());
		RelativeLayout.LayoutParams exitButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 125),
				DisplayUtil.getDip(getContext(), 45));

		exitButtonParams.setMargins(0, 0, margin, 0);
		// Exit is pinned left and install right, each 125 dip wide with one 5 dip spacing unit on
		// its inner side: 125 + 5 + 5 + 125 = 260 dip, the panel's full inner width.
		exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		exitButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_konzhongkuan.png"));
		exitButton.setLayoutParams(exitButtonParams);
		exitButton.setGravity(Gravity.CENTER);
		exitButton.setText("退出游戏");
		exitButton.setTextSize(18);
		exitButton.setTextColor(Color.parseColor("#F79646"));
		exitButton.setOnClickListener(this);
		buttonContainer.addView(exitButton, exitButtonParams);

		// 立即安装按钮
		installButton = new Button(context);
		installButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_orange_press.png"));
		RelativeLayout.LayoutParams installButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 125),
				DisplayUtil.getDip(getContext(), 45));

		installButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		installButtonParams.setMargins(margin, 0, 0, 0);
		installButton.setLayoutParams(installButtonParams);
		installButton.setGravity(Gravity.CENTER);
		installButton.setText("立即安装");
		installButton.setTextSize(18);
		installButton.setTextColor(Color.WHITE);
		installButton.setOnClickListener(this);
		buttonContainer.addView(installButton, installButtonParams);
	}

	/**
	 * 配置Window
	 */
	private void configureWindow()
	{
		Window dialogWindow = getWindow();
		// The window fills the screen, and the transparent background lets only the translucent
		// frame and the panel show.
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialogWindow
				.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Plain assignment replaces all existing window flags with FLAG_FULLSCREEN alone instead
		// of adding it to them.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		// Undoes the base constructor's outside-touch cancel; together with the empty
		// onBackPressed, the dialog closes only when code dismisses it, as the exit handler does.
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
		// Each click is matched by identity against the current button fields; if a setter
		// replaces a field after onCreate, clicks on the displayed button no longer match.
		if (view == installButton)
		{
			// Install only notifies the listener; this class starts no install and does not close
			// itself.
			if (installClickListener != null)
			{
				installClickListener.onInstall(this);
			}
		}
		else if (view == exitButton)
		{
			// The listener hears about the exit first, and the teardown below runs whether or not
			// a listener is set.
			if (installClickListener != null)
			{
				installClickListener.onExit(this);
			}
			// Steps run in order and an exception stops the rest: if stopService throws, the
			// dialog stays open and the exit callback never runs; the error is only printed.
			try
			{
				// 关闭服务
				Intent intent = new Intent(getContext(),
						DownloadService.class);
				getContext().stopService(intent);
				this.dismiss();
				AppStatReporter.requireInstance().destroy();

				// The SDK exit callback is a static field and optional; without it, exiting only
				// stops the service, closes the dialog, calls destroy on the stat reporter and
				// writes the preference.
				if (ZendaNixSDKManager.myExitCallback != null)
				{
					SdkLogger.v("myExitCallback退出");
					ZendaNixSDKManager.myExitCallback.onExit();
				}
				// Written last, after the exit callback, as the string "false" rather than a
				// boolean.
				PreferenceHelper.getInstance(getContext()).putString(
						"logout_autologin", "false");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		else if (view == cancelButton)
		{
			if (installClickListener != null)
			{
				// Cancel only notifies the listener; for this button the class neither stops the
				// service nor closes the dialog.
				installClickListener.onCancelDownload(this);
			}
		}

	}

	/**
	 * The empty body swallows the back key, so it cannot dismiss the dialog.
	 */
	@Override
	public void onBackPressed()
	{
	}

	public ProgressBar getProgressBar()
	{
		return progressBar;
	}

	/**
	 * Setters only swap the stored reference; the view on screen stays, and onClick then compares
	 * clicks against the new object.
	 */
	public void setProgressBar(ProgressBar progressBar)
	{
		this.progressBar = progressBar;
	}

	public TextView getProgressText()
	{
		return progressText;
	}

	public void setProgressText(TextView progress)
	{
		this.progressText = progress;
	}

	public Button getInstallButton()
	{
		return installButton;
	}

	public void setInstallButton(Button installButton)
	{
		this.installButton = installButton;
	}

	public Button getExitButton()
	{
		return exitButton;
	}

	public void setExitButton(Button exitButton)
	{
		this.exitButton = exitButton;
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public void setTitleView(TextView titleView)
	{
		this.titleView = titleView;
	}

	public Button getCancelButton()
	{
		return cancelButton;
	}

	public void setCancelButton(Button cancelButton)
	{
		this.cancelButton = cancelButton;
	}

	/**
	 * Row holding the exit and install buttons; it starts INVISIBLE and has no setter.
	 */
	public RelativeLayout getButtonContainer()
	{
		return buttonContainer;
	}

}
