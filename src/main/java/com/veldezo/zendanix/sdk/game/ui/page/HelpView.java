/*
 * Lists five support contacts read from static fields of GameSdkCore, each as a grey label with an
 * orange value and a divider below. Only the first two rows can be tapped, and only when their
 * value is present. onClick passes the first value to BrowserUtil.openQq and dials the second with
 * BrowserUtil.dialPhone.
 */
package com.veldezo.zendanix.sdk.game.ui.page;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * 客服中心：激活时下发的客服联系方式，QQ 和电话可点击。
 */
public class HelpView extends NoticeTitleBar {

	private TextView qqView;
	private TextView phoneView;

	public HelpView(Activity activity) {
		super(activity);
		buildLayout();
	}

	private void buildLayout() {
		int margin = DisplayUtil.getDip(getContext(), 10);
		contentLayout.setPadding(margin * 2, margin, margin * 2, margin);
		qqView = addRow("客服QQ", GameSdkCore.serviceQQ, true);
		phoneView = addRow("客服电话", GameSdkCore.servicePhone, true);
		addRow("客服邮箱", GameSdkCore.hotline, false);
		addRow("服务时间", GameSdkCore.supportHours, false);
		addRow("客服微信", GameSdkCore.fansGroup, false);
	}

	private TextView addRow(String name, String value, boolean clickable) {
		TextView row = new TextView(getContext());
		// An empty value shows a placeholder and gets no click listener, so onClick is never
		// reached for an empty contact.
		boolean empty = StringUtil2.isEmpty(value);
		row.setText(Html.fromHtml(name + "：<font color=\"#EE751A\">" + (empty ? "暂无" : value) + "</font>"));
		row.setTextColor(0xFF333333);
		row.setTextSize(16);
		int margin = DisplayUtil.getDip(getContext(), 8);
		row.setPadding(0, margin, 0, margin);
		contentLayout.addView(row, new LinearLayout.LayoutParams(-1, -2));
		if (clickable && !empty) {
			row.setOnClickListener(this);
		}
		View line = new View(getContext());
		line.setBackgroundColor(Color.parseColor("#e5e5e5"));
		contentLayout.addView(line, new LinearLayout.LayoutParams(-1, DisplayUtil.getDip(getContext(), 1)));
		return row;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The last three rows never get a listener, so only these two saved rows need matching
		// here.
		if (view == qqView) {
			BrowserUtil.openQq(getContext(), GameSdkCore.serviceQQ);
		} else if (view == phoneView) {
			BrowserUtil.dialPhone(getContext(), GameSdkCore.servicePhone);
		}
	}
}
