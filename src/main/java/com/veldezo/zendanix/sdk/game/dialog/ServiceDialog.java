/*
 * Shows support contact details in a centered dialog and shares its list builder with other
 * screens. onCreate sets up the window, nests a 320x270-dip white panel inside a 330x280-dip
 * translucent frame, and stacks a title, the contact list and a confirm button that dismisses the
 * dialog. createContactList reads five static values from GameSdkCore when it is called, so the
 * list shows what they held at build time and does not follow later changes.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 联系客服对话框：显示激活时服务器给出的客服 QQ、电话、邮箱、微信和服务时间。
 */
public class ServiceDialog extends BaseDialog {

	public ServiceDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView.
		Window dialogWindow = getWindow();
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the two layouts visible, without the default
		// dialog frame.
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER);

		LinearLayout backgroundLayout = new LinearLayout(getContext());
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		setContentView(backgroundLayout, new ViewGroup.LayoutParams(DisplayUtil.getDip(getContext(), 330),
				DisplayUtil.getDip(getContext(), 280)));

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		int lMargin = DisplayUtil.getDip(getContext(), 15);
		// 15 dip of padding on every side of the white panel.
		mainLayout.setPadding(lMargin, lMargin, lMargin, lMargin);
		backgroundLayout.addView(mainLayout, new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320),
				DisplayUtil.getDip(getContext(), 270)));

		TextView titleView = new TextView(getContext());
		titleView.setText("联系客服");
		titleView.setTextColor(Color.BLACK);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(22);
		titleView.setGravity(Gravity.CENTER);
		mainLayout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Height 0 with weight 1 gives the list all the vertical space left between the title and
		// the 45-dip button.
		mainLayout.addView(createContactList(getContext()), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button confirmButton = new Button(getContext());
		confirmButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_orange_press.png"));
		confirmButton.setText("确定");
		confirmButton.setTextSize(18);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mainLayout.addView(confirmButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 45)));
	}

	/**
	 * 客服联系方式列表，一行一项；激活结果里为空的项不显示。
	 */
	public static LinearLayout createContactList(Context context) {
		LinearLayout listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Each entry pairs a fixed label with a GameSdkCore value; rows appear in this order.
		String[][] contacts = { { "客服QQ：", GameSdkCore.serviceQQ }, { "客服电话：", GameSdkCore.servicePhone },
				{ "客服邮箱：", GameSdkCore.hotline }, { "客服微信：", GameSdkCore.fansGroup },
				{ "服务时间：", GameSdkCore.supportHours } };
		for (String[] contact : contacts) {
			// TextUtils.isEmpty treats null and the empty string alike, so an unset value hides
			// its row. For example, if only the phone and the hours are set, two rows appear.
			if (!TextUtils.isEmpty(contact[1])) {
				listLayout.addView(createContactRow(context, contact[0] + contact[1]));
			}
		}
		// When all five values are empty the list has no children, so a single placeholder row is
		// added instead.
		if (listLayout.getChildCount() == 0) {
			listLayout.addView(createContactRow(context, "暂无客服信息"));
		}
		return listLayout;
	}

	/**
	 * 3 dip of top and bottom padding separates consecutive rows.
	 */
	private static TextView createContactRow(Context context, String text) {
		TextView rowView = new TextView(context);
		rowView.setText(text);
		rowView.setTextSize(16);
		rowView.setTextColor(Color.parseColor("#595959"));
		rowView.setPadding(0, DisplayUtil.getDip(context, 3), 0, DisplayUtil.getDip(context, 3));
		return rowView;
	}
}
