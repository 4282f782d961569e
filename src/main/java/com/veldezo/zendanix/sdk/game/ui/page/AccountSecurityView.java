/*
 * Builds text rows under the notice title bar: the account name, the phone binding state and three
 * entries, each followed by a 1dp divider. A tap maps the row to a UserActivity type and starts
 * UserActivity with it; the phone row opens binding when no phone is set and the security page
 * otherwise. The phone text is refreshed whenever this view's window regains focus, so changes
 * made in UserActivity show on return.
 */
package com.veldezo.zendanix.sdk.game.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.user.view.UserActivity;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 账号安全：手机绑定状态，以及绑定手机、修改密码、实名认证、个人信息各页面的入口。
 */
public class AccountSecurityView extends NoticeTitleBar {

	private LoginInfo userInfo;
	private TextView phoneRow;
	private TextView passwordRow;
	private TextView realNameRow;
	private TextView profileRow;

	public AccountSecurityView(Activity activity, String title, LoginInfo userInfo) {
		super(activity, title);
		this.userInfo = userInfo;
		buildLayout();
	}

	private void buildLayout() {
		int margin = DisplayUtil.getDip(getContext(), 10);
		contentLayout.setPadding(margin * 2, margin, margin * 2, margin);
		addRow("账号：" + userInfo.getLoginAccount());
		// Starts empty; showPhone fills it at the end of buildLayout and again on each focus gain.
		phoneRow = addRow("");
		passwordRow = addRow("修改密码");
		realNameRow = addRow("实名认证");
		profileRow = addRow("个人信息");
		showPhone();
	}

	private TextView addRow(String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setTextColor(0xFF333333);
		row.setTextSize(16);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// -1 is MATCH_PARENT; every row is 45dp tall and gets the click listener, including the
		// account row, which onClick leaves at type 0.
		contentLayout.addView(row, new LinearLayout.LayoutParams(-1, DisplayUtil.getDip(getContext(), 45)));
		row.setOnClickListener(this);
		View line = new View(getContext());
		line.setBackgroundColor(Color.parseColor("#e5e5e5"));
		contentLayout.addView(line, new LinearLayout.LayoutParams(-1, DisplayUtil.getDip(getContext(), 1)));
		return row;
	}

	private void showPhone() {
		String phone = userInfo.getPhone();
		// An empty phone shows the unbound text; the trailing arrow marks the row as tappable.
		phoneRow.setText("绑定手机：" + (StringUtil.isEmpty(phone) ? "未绑定" : phone) + " >");
	}

	/**
	 * 从绑定或解绑页面回来时刷新手机绑定状态。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			showPhone();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// 0 means no page, so a tap on any row not matched below opens nothing.
		int type = 0;
		if (view == phoneRow) {
			type = StringUtil.isEmpty(userInfo.getPhone()) ? UserActivity.TYPE_BIND : UserActivity.TYPE_SECURITY;
		} else if (view == passwordRow) {
			type = UserActivity.TYPE_MODIFY_PASSWORD;
		} else if (view == realNameRow) {
			type = UserActivity.TYPE_REAL_NAME;
		} else if (view == profileRow) {
			type = UserActivity.TYPE_PROFILE;
		}
		if (type != 0) {
			Intent intent = new Intent(getContext(), UserActivity.class);
			intent.putExtra(UserActivity.EXTRA_TYPE, type);
			getContext().startActivity(intent);
		}
	}
}
