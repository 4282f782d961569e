/*
 * Builds a white 370 by 220 dp card, centered on a transparent full-size layout, that asks the
 * user to update the game, with an update button and a later button along its bottom. Both buttons
 * report to onClick. The update button shows a toast, opens the given url through ActivityLauncher
 * and finishes the hosting Activity, while the later button only finishes it. The view's Context
 * must be an Activity, since onClick casts it.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.ui.widget.PrimaryButton;
import com.veldezo.zendanix.sdk.ui.widget.SecondaryButton;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class UpdateDialogView extends RelativeLayout implements View.OnClickListener {
	
	private Button confirmButton;
	private Button laterButton;
	private String url;
	
	public UpdateDialogView(Context context, String url) {
		super(context);
		this.url = url;
		initViews();
	}
	
	private void initViews() {
		// Base spacing of 5 dp; every margin and padding below is a multiple of it, such as 15 dp
		// for the card's side margins.
		int margin = DisplayUtil.getDip(getContext(), 5);
		
		LinearLayout linearLayout;
		// Fully transparent, so whatever lies behind the card shows through around it.
		setBackgroundColor(0x00000000);
		// 使本控件铺满父布局
		RelativeLayout.LayoutParams backgroudParams = new RelativeLayout.LayoutParams(-1, -1);
		this.setLayoutParams(backgroudParams);
		
		//内容背景
		linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundColor(0xFFFFFFFF);
		// The card's size is fixed in dp, and CENTER_IN_PARENT centers it inside this full-screen
		// layout; its children stack vertically.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 370), DisplayUtil.getDip(getContext(), 220));
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		addView(linearLayout);

		// 标题背景
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(-1, -2);
		titleLayout.setLayoutParams(tParams);
		tParams.setMargins(margin * 3, margin * 3, margin * 3, 0);
		linearLayout.addView(titleLayout);
		
		// 标题内容
		TextView titleView = new TextView(getContext());
		titleView.setTextSize(16);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(0xFFF78000);
		titleView.setText("游戏强更");
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleLayout.addView(titleView);
		
		// 标题线条
		View lineView = new View(getContext());
		lineView.setBackgroundColor(0xFFF78000);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, DisplayUtil.getDip(getContext(), 2));
		lineParams.setMargins(0, margin*2, 0, 0);
		lineView.setLayoutParams(lineParams);
		linearLayout.addView(lineView);
		
		TextView infoView = new TextView(getContext());
		infoView.setTextColor(Color.BLACK);
		infoView.setText(Html.fromHtml(" 您当前游戏的版本太低，可能会导致无法开始游戏。为保证游戏正常运行，是否立即进行更新？<br/><br/>温馨提示：<br/>游戏更新时需要消耗流量，建议您在WiFi环境下进行更新。"));
		infoView.setTextSize(14);
		
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1, -2);
		infoParams.setMargins(margin*3, margin*2, margin*3, 0);
		infoView.setLayoutParams(infoParams);
		linearLayout.addView(infoView);
		
		View view = new View(getContext());
		// Zero height with weight 1 takes up the space left in the fixed-height card, pushing the
		// button row to its bottom edge.
		LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(-1, 0, 1);
		view.setLayoutParams(blankParams);
		view.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.addView(view);
		
		// 按钮
		RelativeLayout bottomLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(-1, -2);
		bottomParams.setMargins(margin * 3, margin * 2, margin * 3, margin * 3);
		bottomLayout.setLayoutParams(bottomParams);
		linearLayout.addView(bottomLayout);
		
		// 确认按钮
		confirmButton = new PrimaryButton(getContext());
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(-2, -2);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		confirmButton.setLayoutParams(rlParams);
		confirmButton.setText("立即更新");
		// The LEFT_OF rule for the later button refers to this id, so both must change together.
		confirmButton.setId(1);
		confirmButton.setPadding(margin * 5, margin, margin * 5, margin);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(18);
		bottomLayout.addView(confirmButton);
		confirmButton.setOnClickListener(this);
		
		// 稍后取消按钮
		laterButton = new SecondaryButton(getContext());
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(-2, -2);
		// Places the later button just left of the update button, 5 dp apart, so both sit at the
		// right end of the row.
		cancelParams.addRule(RelativeLayout.LEFT_OF, 1);
		cancelParams.setMargins(0, 0, margin, 0);
		laterButton.setLayoutParams(cancelParams);
		laterButton.setText("下次再说");
		laterButton.setPadding(margin * 5, margin, margin * 5, margin);
		laterButton.setTextColor(Color.WHITE);
		laterButton.setTextSize(18);
		bottomLayout.addView(laterButton);
		laterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			// The url is handed off before finish(), which closes the Activity holding this dialog
			// either way.
			GameSdkCore.showToast(getContext(), "开始下载");
			ActivityLauncher.openUrl(getContext(), url);
			((Activity)getContext()).finish();
		}else if (view == laterButton) {
			((Activity)getContext()).finish();
		}
	}
	
}
