/*
 * Shows a bottom-anchored prompt with an icon, a message and a row holding a cancel and an install
 * button. onCreate runs setupWindow before buildLayout for two reasons. setupWindow records the
 * screen width that buildLayout uses to size the content row. It also calls requestFeature, which
 * Android accepts only before setContentView. Cancel and a tap outside the window only dismiss the
 * dialog, while install dismisses it, reports through AppStatReporter and then hands off to
 * ActivityLauncher.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.widget.button.PrimaryButton;
import com.veldezo.zendanix.sdk.widget.button.SecondaryButton;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 安装万精游以激活功能的弹窗
 */
public class ActivatePromptDialog extends BaseDialog implements
		OnClickListener {

	/**
	 * Width of the default display in pixels, written by setupWindow. It is 0 until then, so
	 * buildLayout would give the content row no width if it ran first.
	 */
	private int screenWidth;
	private String info = "立即安装万精游激活此功能，再享免费游戏币、代金券、VIP礼包等专属福利！";

	/**
	 * Kept as fields so onClick can tell the two buttons apart by reference.
	 */
	private Button cancelButton;
	private Button installButton;

	public ActivatePromptDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must stay ahead of buildLayout, since it sets screenWidth and requests the no-title
		// feature before any content view exists.
		setupWindow();

		buildLayout();

	}

	/**
	 * Builds a white wrap-content root holding one row. The row holds an 80dp icon and a weighted
	 * column, and the column holds the message above a right-aligned button row.
	 */
	private void buildLayout() {
		// 总体内容背景
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		backgroudLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setLayoutParams(backgroudParams);
		// The root becomes the content view before its children are added; views added later still
		// show because they join the same tree.
		setContentView(backgroudLayout);

		// 总体内容
		LinearLayout linearLayout = new LinearLayout(getContext());
		// The row is 80% of screen width, so a 1080 px display gives (int)(1080 * 0.8) = 864 px,
		// plus 10dp margins on every side.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				(int) (screenWidth * 0.8), LayoutParams.WRAP_CONTENT);
		int margin = DisplayUtil.getDip(getContext(), 10);
		lParams.setMargins(margin, margin, margin, margin);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(lParams);
		backgroudLayout.addView(linearLayout);

		// 图标
		ImageView iconView = new ImageView(getContext());
		Drawable icon = ResourceLoader
				.getBitmapDrawable("icon_wanjingyou.png");
		iconView.setBackgroundDrawable(icon);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 80),
				DisplayUtil.getDip(getContext(), 80));
		iconParams.setMargins(0, 0, margin, 0);
		iconView.setLayoutParams(iconParams);
		linearLayout.addView(iconView);

		// 主内容部分
		LinearLayout mainLayout = new LinearLayout(getContext());
		// Width 0 with weight 1 makes the column take whatever width the icon and its right margin
		// leave in the row.
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainParams);
		linearLayout.addView(mainLayout);

		// 提醒内容
		TextView infoView = new TextView(getContext());
		infoView.setText(info);
		infoView.setTextColor(Color.BLACK);
		infoView.setTextSize(14);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoView.setLayoutParams(infoParams);
		mainLayout.addView(infoView);

		// 按钮总体布局
		LinearLayout buttonLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(0,
				DisplayUtil.getDip(getContext(), 3), 0, 0);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(buttonParams);
		// Right gravity pushes both buttons to the end of the row, with cancel placed before
		// install in add order.
		buttonLayout.setGravity(Gravity.RIGHT);
		mainLayout.addView(buttonLayout);

		// 取消按钮
		cancelButton = new SecondaryButton(getContext());
		cancelButton.setText("取消");
		cancelButton.setTextSize(16);
		cancelButton.setTextColor(Color.WHITE);
		// One params object is shared by both buttons, so changing its 20dp left margin moves
		// both.
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bParams.setMargins(DisplayUtil.getDip(getContext(), 20), 0, 0, 0);
		cancelButton.setLayoutParams(bParams);
		// With 2dp padding, each button gets 10dp on the left and right and 2dp on the top and
		// bottom.
		int padding = DisplayUtil.getDip(getContext(), 2);
		cancelButton.setPadding(padding * 5, padding, padding * 5, padding);
		cancelButton.setOnClickListener(this);
		buttonLayout.addView(cancelButton);
		// 安装按钮
		installButton = new PrimaryButton(getContext());
		installButton.setText("安装");
		installButton.setTextSize(16);
		installButton.setTextColor(Color.WHITE);
		installButton.setLayoutParams(bParams);
		installButton.setPadding(padding * 5, padding, padding * 5, padding);
		installButton.setOnClickListener(this);
		buttonLayout.addView(installButton);
	}

	private void setupWindow() {
		// 获得dialog的window窗口
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();

		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// A transparent window background leaves the white root as the only visible surface.
		dialogWindow
				.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// 设置显示位置
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Plain assignment replaces every flag already on the window with FLAG_FULLSCREEN alone.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		// Because gravity includes BOTTOM, y lifts the dialog 25dp above the bottom edge rather
		// than moving it down.
		lp.y = DisplayUtil.getDip(getContext(), 25);
		dialogWindow.setAttributes(lp);

		setCanceledOnTouchOutside(true); // 点击背景区域可关闭弹窗

	}

	@Override
	public void onClick(View view) {
		// Only the two stored buttons are handled; any other view reaching this listener is
		// ignored.
		if (view == cancelButton) {
			dismiss(); // 關閉dialog
		} else if (view == installButton) {
			dismiss(); // 關閉dialog
			// The arguments are passed through unchanged to the reporter singleton before the
			// hand-off launch.
			AppStatReporter.requireInstance().uploadInstallGuide(0, 2, "");
			ActivityLauncher.launchWanjingyou(getContext());
		}
	}
}
