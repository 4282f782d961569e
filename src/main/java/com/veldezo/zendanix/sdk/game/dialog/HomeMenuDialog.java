/*
 * Shows a compact navigation panel pinned to the top-left of the screen, with a title row that
 * closes it and one button per row of menuItems. onCreate sets up the window before building the
 * views. Each button's row index is recorded in menuViews, and onClick maps the clicked view back
 * to that index to choose a destination. Every destination is started through the host Activity,
 * after which the dialog is dismissed and that Activity is finished. The gift and forum entries
 * first build a login payload from the current user's account and token, when a user is present.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.UserCenterTabs;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.user.view.GeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.RequestUtil;
import com.veldezo.zendanix.sdk.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 左上角显示的快速导航菜单 dialog
 * 
 */
public class HomeMenuDialog extends BaseDialog implements
		View.OnClickListener {
	/**
	 * Each row is {icon asset name, button label}. The row index becomes both the menuViews key
	 * and the case number tested in onClick, so reordering rows changes which destination each
	 * button opens.
	 */
	private String[][] menuItems = { { "pull_user.png", "用户中心" },
			{ "pull_message.png", "系统消息" }, { "pull_gift.png", "礼包中心" },
			{ "pull_bbs.png", "玩家论坛" }, { "pull_question.png", "客服帮助" } };
	/**
	 * Filled by initViews with keys 0 to menuItems.length-1. onClick scans it to turn the clicked
	 * view back into its row index.
	 */
	private Map<Integer, View> menuViews = new HashMap<Integer, View>();

	/**
	 * Used to launch every destination and is finished afterwards. It is passed separately from
	 * the Context that builds the views.
	 */
	private Activity activity;

	public HomeMenuDialog(Context context,Activity activity) {
		// Uses a translucent fullscreen theme without a title bar. configureWindow then shrinks
		// the window to wrap its content.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// configureWindow must run before initViews, because Window.requestFeature has to be
		// called before setContentView adds content; otherwise Android throws.
		super.onCreate(savedInstanceState);
		// 去除标题栏, 位置等
		configureWindow();
		// 内容视图
		initViews();
	}

	private void initViews() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		// The nine-patch background stretches to whatever size the wrapped column ends up.
		linearLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("pull_bg.9.png"));
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, 0, 0, 0); //去掉控件外的空白
		linearLayout.setPadding(0, 0, 0, 0); //去掉控件内的空白
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		linearLayout.setGravity(Gravity.CENTER);
		setContentView(linearLayout);
		LinearLayout mainLayout = new LinearLayout(getContext());
		// The column is fixed at 130dp wide. The title row, divider and buttons all use
		// MATCH_PARENT, so they share this width.
		LinearLayout.LayoutParams mainParams=new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 130), 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setPadding(0, 0, DisplayUtil.getDip(getContext(), 3), 0);
		linearLayout.addView(mainLayout);

		LinearLayout titleLayout = new LinearLayout(getContext());
		titleLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 38));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setLayoutParams(titleParams);
		// Tapping the title row closes the menu. Touching outside also closes it, through
		// setCanceledOnTouchOutside in configureWindow.
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mainLayout.addView(titleLayout);
		
		ImageView titleIcon = new ImageView(getContext());
		titleIcon.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("user_more_1.png"));
		LinearLayout.LayoutParams titleIconParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 30),
				DisplayUtil.getDip(getContext(), 30));
		int spacing=DisplayUtil.getDip(getContext(), 5);
		// With spacing at 5dp, the icon gets a 10dp left margin and a 5dp right margin before the
		// title text.
		titleIconParams.setMargins(spacing*2, 0, spacing, 0);
		titleIcon.setLayoutParams(titleIconParams);
		titleLayout.addView(titleIcon);
		
		TextView nameView = new TextView(getContext());
		nameView.setTextColor(Color.WHITE);
		nameView.setText("快速导航");
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameView.setLayoutParams(nameParams);
        nameView.getPaint().setFakeBoldText(true);
		nameView.setGravity(Gravity.CENTER);
		titleLayout.addView(nameView);
		
		View lineView = new View(getContext());
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 2));
		int padding=DisplayUtil.getDip(getContext(), 5);
		// Draws a 2dp white divider inset 5dp from each side of the 130dp column.
		lineParams.setMargins(padding, 0, padding, 0);
		lineView.setBackgroundColor(Color.WHITE);
		lineView.setLayoutParams(lineParams);
		mainLayout.addView(lineView);
		
		for(int i=0;i<this.menuItems.length;i++){
			Button menuButton = new Button(getContext());
			Drawable icon=ResourceLoader.getBitmapDrawable(menuItems[i][0]);
			// setCompoundDrawables draws the icon only within bounds already set on the Drawable.
			// Here the bounds run from 1px to 30dp wide and from 1px to 28dp high.
			icon.setBounds(1, 1, DisplayUtil.getDip(getContext(), 30), DisplayUtil.getDip(getContext(), 28));
			menuButton.setCompoundDrawables(icon, null,null,null);
			menuButton.setText(menuItems[i][1]);
			menuButton.setTextColor(Color.WHITE);
			menuButton.setBackgroundColor(Color.TRANSPARENT);
			menuButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			LinearLayout.LayoutParams menuButtonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			menuButton.setLayoutParams(menuButtonParams);
			// The button is registered under its row index i so onClick can recover which row was
			// tapped.
			this.menuViews.put(i, menuButton);
			menuButton.setOnClickListener(this);
			mainLayout.addView(menuButton);
		}
	}

	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow
				.setBackgroundDrawableResource(android.R.color.transparent);

		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		// With TOP|LEFT gravity, lp.x and lp.y are offsets from the top-left corner. The y value
		// from ScreenUtil.getTopOffset therefore pushes the panel down by that amount.
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Assigning flags replaces any existing window flags, leaving only FLAG_FULLSCREEN set.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = ScreenUtil.getTopOffset(getContext());
		dialogWindow.setAttributes(lp);

		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View view) {
		// One Intent is filled by whichever branch matches. Each registered button is a distinct
		// view, so at most one entry matches; a view that is not in the map does nothing.
		Intent intent=new Intent();
		for (Map.Entry<Integer, View> entry : this.menuViews.entrySet()) {
			if(view == entry.getValue()){
	            int key = entry.getKey();
				// The user center opens with no extras. This branch, like every other, starts the
				// activity, dismisses the dialog, then finishes the host Activity.
				if (key == 0) {// 用户中心
					intent.setClass(activity, PersonCenterActivity.class);
					activity.startActivity(intent);
					dismiss();
					activity.finish();
				}
				if (key == 1) {// 消息中心
					intent.putExtra("intent_type",UserCenterTabs.TAB_MESSAGE);
					intent.putExtra("intent_tittle", "消息中心");
					intent.putExtra("intent_url", SdkConstants.appendUserParams(SdkConstants.INFO_PAGE_URL));
					intent.setClass(activity, GeneralWebActivity.class);
					activity.startActivity(intent);  
					dismiss();
					activity.finish();
				}
				if (key == 2) {//礼包中心
					
					// When no user info is available, post_data stays an empty string. Otherwise
					// buildLoginPayload combines the account, the token and the gift-center
					// target. The intent_url is the same fixed endpoint used by the forum entry,
					// so only the payload tells the two destinations apart.
					LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
					String postData = "";
					if(userInfo != null) {
						postData = RequestUtil.buildLoginPayload(userInfo.getLoginAccount(),
								userInfo.getLoginToken(), SdkConstants.getGiftCenterUrl());
					}
					intent.putExtra("intent_type",	UserCenterTabs.TAB_GAME_FORUM);
					intent.putExtra("intent_tittle", "礼包中心");
					intent.putExtra("intent_url", "https://m.gameportal.example/api/sdk/go");
					intent.putExtra("post_data", postData);
					intent.setClass(activity, GeneralWebActivity.class);
					activity.startActivity(intent);
					dismiss();
					activity.finish();
					
				}
				// Works like the gift entry, differing only in the forum target passed to
				// buildLoginPayload and in the title.
				if (key == 3) {//游戏论坛
					
					LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
					String postData = "";
					if(userInfo != null) {
						postData = RequestUtil.buildLoginPayload(userInfo.getLoginAccount(),
								userInfo.getLoginToken(), SdkConstants.getForumUrl());
					}
					intent.putExtra("intent_type",	UserCenterTabs.TAB_GAME_FORUM);
					intent.putExtra("intent_tittle", "游戏论坛");
					intent.putExtra("intent_url", "https://m.gameportal.example/api/sdk/go");
					intent.putExtra("post_data", postData);
					intent.setClass(activity, GeneralWebActivity.class);
					activity.startActivity(intent);
					dismiss();
					activity.finish();
				}
				// The help page opens SERVICE_PAGE_URL directly, without any login payload.
				if (key == 4) {//客服帮助
					intent.putExtra("intent_type",	UserCenterTabs.TAB_HELP_CENTER);
					intent.putExtra("intent_tittle", "客服帮助");
					intent.putExtra("intent_url", SdkConstants.SERVICE_PAGE_URL);
					intent.setClass(activity, GeneralWebActivity.class);
					activity.startActivity(intent);
					dismiss();
					activity.finish();
				}
			}
        }
	}
}
