/*
 * Builds a titled help panel that shows each entry of helpTexts as HTML-formatted text inside one
 * bordered vertical box, with a 1 dip light grey divider between consecutive entries. The title
 * bar and contentLayout come from NoticeTitleBar, and the box is added into that contentLayout.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.DrawableFactory.ShapeDrawables;
import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 支付密码帮助面板
 */
public class PayPasswordHelpView extends NoticeTitleBar{

	/**
	 * The markup is rendered through Html.fromHtml, so strong and br become bold text and a line
	 * break.
	 */
	String helpText = "<strong>1、支付密码的作用</strong><br>支付密码的作用是这样那样再那样，然后那样这样那样的";
	/**
	 * Both entries refer to the same string, so the panel shows that text twice.
	 */
	String helpTexts[] = {helpText,helpText};

	public PayPasswordHelpView(Context context) {
		super(context);
		buildLayout();
	}

	private void buildLayout() {
		final int margin = DisplayUtil.getDip(getContext(), 10);
		
		setTitle("支付密码说明");
		
		// 20 dip on every side, since margin is 10 dip and is doubled.
		contentLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

		LinearLayout linearLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		linearLayout.setBackgroundDrawable(ShapeDrawables.createDefaultBorderDrawable(getContext()));
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.addView(linearLayout);
		
		for (int i=0;i<helpTexts.length;i++) {
			TextView textView = new TextView(getContext());
			textView.setText(Html.fromHtml(helpTexts[i]));
			textView.setTextColor(0xFF333333);
			textView.setTextSize(16);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
			textView.setLayoutParams(params);
			textView.setPadding(0, margin, 0, margin);
			linearLayout.addView(textView);
			
			
			// A divider follows every entry except the last; with two entries, i=0 gets one and
			// i=1 does not.
			if(helpTexts.length != i + 1) {
				View view = new View(getContext());
				RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.getDip(getContext(),1));
				view.setLayoutParams(viewLayoutParams);
				view.setBackgroundColor(0xFFEDEDED);
				linearLayout.addView(view);
			}
		}
	}
}
