/*
 * Builds a fixed 320×240 dip vertical panel with a bold centred title, a scrollable body text and
 * a full-width green button labelled 关闭. The title and info fields are read only once, while the
 * constructor builds the layout, so the two text views show whatever those fields hold at that
 * moment.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class InfoDialogView extends LinearLayout{
	
	private String title = "";
	private String info = "";
	
	public InfoDialogView(Context context) {
		super(context);
		buildLayout();
	}

	private void buildLayout(){
		LinearLayout linearLayout = new LinearLayout(getContext());
		// Sizes are converted from dip so the panel keeps the same physical size across screen
		// densities.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), DisplayUtil.getDip(getContext(), 240));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		addView(linearLayout);
		
		TextView titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(title);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER);
		linearLayout.addView(titleView);
		
		
		ScrollView scrollView = new ScrollView(getContext());
		// Zero height with weight 1 lets the scroll view take all vertical space left after the
		// title and the button, so long info text scrolls instead of pushing the button out of the
		// 240 dip panel.
		LayoutParams scrollParams = new LayoutParams(-1, 0 ,1f);
		scrollView.setLayoutParams(scrollParams);
		linearLayout.addView(scrollView);
		
		
		TextView infoView = new TextView(getContext());
		infoView.setText(info);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		// FILL_PARENT is the older name for MATCH_PARENT, so the text fills the scroll view's
		// width.
		LayoutParams infoParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		infoView.setLayoutParams(infoParams);
		
		scrollView.addView(infoView);
		
		
		Button cancelButton = new Button(getContext());
		cancelButton.setText("关闭");
		cancelButton.setBackgroundColor(Color.GREEN);
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(-1, -2);
		cancelButton.setLayoutParams(bParams);
		cancelButton.setGravity(Gravity.CENTER);
		linearLayout.addView(cancelButton);
		
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	
}
