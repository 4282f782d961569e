/*
 * Builds a fixed-size white card centred on a grey screen with an app icon and name, then two
 * stacked sections. The downloading section has a horizontal progress bar with a size label on the
 * left and a percentage on the right, and the finished section has exit and install buttons. The
 * finished section starts GONE; this class never switches sections, updates progress or sets click
 * listeners, so the owner does all of that through the getters. All sizes are dp values from
 * DisplayUtil, with a 5dp base margin.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 禁止登录时下载万精游的页面：下载中显示进度条、已下载大小和百分比，下载完成后显示安装和退出游戏按钮。
 */
public class LoadView extends RelativeLayout {

	/**
	 * Its maximum stays at the ProgressBar default of 100 unless the owner changes it.
	 */
	private ProgressBar progressBar;
	/**
	 * Starts empty; the owner writes the downloaded and total size here.
	 */
	private TextView sizeText;
	/**
	 * Starts at 0% and is updated by the owner along with progressBar.
	 */
	private TextView percentText;
	/**
	 * Visible while downloading; the owner hides it and shows finishedLayout when the download
	 * ends.
	 */
	private LinearLayout downloadingLayout;
	private LinearLayout finishedLayout;
	/**
	 * No listener is set here; the owner attaches the install and exit actions through the
	 * getters.
	 */
	private Button installButton;
	private Button exitButton;

	public LoadView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		// Base spacing of 5dp, so the card padding is 30dp at the sides and 15dp at top and
		// bottom.
		int margin = DisplayUtil.getDip(context, 5);
		setBackgroundColor(0xFFEFEFEF);

		// 白色卡片居中
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setPadding(margin * 6, margin * 3, margin * 6, margin * 3);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 270));
		mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mainLayout, mainParams);

		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(ResourceLoader.getBitmapDrawable("icon_wanjingyou.png"));
		mainLayout.addView(iconView, new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 60)));

		TextView titleView = new TextView(context);
		titleView.setText("万精游");
		titleView.setTextColor(Color.BLACK);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(20);
		titleView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, margin, 0, margin * 2);
		mainLayout.addView(titleView, titleParams);

		// 下载中
		downloadingLayout = new LinearLayout(context);
		downloadingLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.addView(downloadingLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView downloadingText = new TextView(context);
		downloadingText.setText("正在下载万精游，请稍候……");
		downloadingText.setTextColor(Color.parseColor("#595959"));
		downloadingText.setTextSize(15);
		downloadingLayout.addView(downloadingText);

		// The three-argument constructor with progressBarStyleHorizontal gives a code-built
		// ProgressBar the bar look instead of the default spinner.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 12));
		progressParams.setMargins(0, margin * 2, 0, margin);
		downloadingLayout.addView(progressBar, progressParams);

		// 左边是已下载/总大小，右边是百分比
		RelativeLayout progressTextLayout = new RelativeLayout(context);
		downloadingLayout.addView(progressTextLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		sizeText = new TextView(context);
		sizeText.setTextColor(Color.parseColor("#595959"));
		sizeText.setTextSize(13);
		RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		progressTextLayout.addView(sizeText, sizeParams);

		percentText = new TextView(context);
		percentText.setText("0%");
		percentText.setTextColor(Color.parseColor("#F79646"));
		percentText.setTextSize(13);
		RelativeLayout.LayoutParams percentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		percentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressTextLayout.addView(percentText, percentParams);

		// 下载完成，开始时隐藏
		finishedLayout = new LinearLayout(context);
		finishedLayout.setOrientation(LinearLayout.VERTICAL);
		// GONE takes no space, so once the owner swaps visibilities only one section fills the
		// card.
		finishedLayout.setVisibility(View.GONE);
		mainLayout.addView(finishedLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView finishedText = new TextView(context);
		finishedText.setText("下载完成，安装万精游即可下载其他游戏");
		finishedText.setTextColor(Color.parseColor("#595959"));
		finishedText.setTextSize(15);
		finishedLayout.addView(finishedText);

		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 44));
		buttonLayoutParams.setMargins(0, margin * 3, 0, 0);
		finishedLayout.addView(buttonLayout, buttonLayoutParams);

		// 与无法登录对话框的按钮相同：退出是橙框橙字，安装是橙底白字
		exitButton = new Button(context);
		exitButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_konzhongkuan.png"));
		exitButton.setText("退出游戏");
		exitButton.setTextColor(Color.parseColor("#F79646"));
		exitButton.setTextSize(16);
		LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		exitParams.setMargins(0, 0, margin, 0);
		buttonLayout.addView(exitButton, exitParams);

		installButton = new Button(context);
		installButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_orange_press.png"));
		installButton.setText("立即安装");
		installButton.setTextColor(Color.WHITE);
		installButton.setTextSize(16);
		LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		installParams.setMargins(margin, 0, 0, 0);
		buttonLayout.addView(installButton, installParams);
	}

	/**
	 * These getters are the only way to reach the child views, so the download code updates
	 * progress and swaps sections through them.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getSizeText() {
		return sizeText;
	}

	public TextView getPercentText() {
		return percentText;
	}

	/**
	 * Returned as View, which is enough for setVisibility when switching sections.
	 */
	public View getDownloadingLayout() {
		return downloadingLayout;
	}

	public View getFinishedLayout() {
		return finishedLayout;
	}

	/**
	 * Returned as View so callers can set an OnClickListener without depending on Button.
	 */
	public View getInstallButton() {
		return installButton;
	}

	public View getExitButton() {
		return exitButton;
	}
}
