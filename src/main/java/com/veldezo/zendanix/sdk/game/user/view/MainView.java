/*
 * Builds a user-info panel under a notice title bar. The constructor stacks three text rows into
 * contentLayout in the order name, info, task, with sizes 18, 16 and 14. Only the task row is
 * filled here. The name and info rows are reached through the getters, and buildInfoText only
 * returns markup without showing it.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 用户信息界面：账号、资料和任务状态。
 */
public class MainView extends NoticeTitleBar {

	private TextView nameView;
	private TextView infoView;
	private TextView taskView;

	public MainView(Activity activity) {
		super(activity, "用户信息");
		int margin = DisplayUtil.getDip(activity, 10);
		contentLayout.setPadding(margin * 2, margin, margin * 2, margin);
		nameView = addText(18);
		nameView.getPaint().setFakeBoldText(true);
		infoView = addText(16);
		infoView.setLineSpacing(0, 1.3f);
		taskView = addText(14);
	}

	private TextView addText(int size) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(0xFF333333);
		textView.setTextSize(size);
		int margin = DisplayUtil.getDip(getContext(), 5);
		textView.setPadding(0, margin, 0, margin);
		contentLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
		return textView;
	}

	/**
	 * 任务状态：大于 0 表示有未领取的任务奖励。
	 */
	public void setTaskStatus(Integer status) {
		// A null status leaves the row unchanged. A status of 0 or any negative value shows the
		// no-reward text, and 1 or more shows the reward text.
		if (status != null) {
			taskView.setText(status > 0 ? "任务中心：有未领取的任务奖励" : "任务中心：暂无未领取的任务奖励");
		}
	}

	/**
	 * Only the nickname is HTML-escaped, because the three ints cannot carry markup. For example,
	 * a<b becomes a&lt;b. The result is markup and needs an HTML parser before it is shown.
	 */
	public String buildInfoText(String nickName, int level, int coin, int score) {
		return "昵称：<font color=\"#EE751A\">" + TextUtils.htmlEncode(nickName) + "</font><br/>"
				+ "等级：<font color=\"#EE751A\">" + level + "</font><br/>"
				+ "万游币：<font color=\"#EE751A\">" + coin + "</font><br/>"
				+ "积分：<font color=\"#EE751A\">" + score + "</font>";
	}

	public TextView getInfoView() {
		return infoView;
	}

	public TextView getNameView() {
		return nameView;
	}
}
