/*
 * Builds a vertical header whose 35dp top row holds three views. A back button on the left
 * finishes the hosting activity, a service button on the right is shown only when GameSdkCore
 * reports float payment enabled, and a title is centered between them. All three views are created
 * by init. Only the Context and Context-plus-title constructors call it, so the setters here
 * depend on init having run.
 */
package com.veldezo.zendanix.sdk.game.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.SMContainerActivity;
import com.veldezo.zendanix.sdk.game.view.button.BackButton;
import com.veldezo.zendanix.sdk.game.view.button.ServiceButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

public class TitleBar extends LinearLayout {
	/**
	 * Fixed view ids for the title, back and service views, assigned in init.
	 */
	private int titleId = 0x1;
	protected Button serviceButton;
	protected Button backButton;
	protected String titleText;
	private TextView title;
	private int backButtonId = 0x2;
	private int serviceButtonId = 0x3;

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	/**
	 * This constructor does not call init, so title and the buttons stay null, and the setters
	 * throw NullPointerException until init is called.
	 */
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar(Context context, String tittle) {
		super(context);
		this.titleText = tittle;
		init(context);
	}

	/**
	 * Each call adds another title row, so calling it twice duplicates the header contents.
	 */
	public void init(final Context context) {
		// 设置外框属性
		setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(0xfff0eff4);
		setOrientation(LinearLayout.VERTICAL);
		// 总标题控件
		RelativeLayout tittleLayout = new RelativeLayout(context);
		LayoutParams tittleLayoutLP = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 35));
		tittleLayout.setLayoutParams(tittleLayoutLP);
		addView(tittleLayout);

		backButton = new BackButton(context);
		backButton.setId(backButtonId);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				 DisplayUtil.getDip(context, 30),
				 DisplayUtil.getDip(context, 30));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0,0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The back button always goes through closeActivity with the context given to
				// init.
				closeActivity(context);
			}
		});

		 tittleLayout.addView(backButton);

		// 显示充值按钮
		 // 设置支付按钮
		   serviceButton = new ServiceButton(context);
		   serviceButton.setId(serviceButtonId);
			RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(
					 DisplayUtil.getDip(context, 60),
					 DisplayUtil.getDip(context, 30));
			serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			serviceButtonLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 5), 0);
			serviceButton.setLayoutParams(serviceButtonLayoutParams);
			
			
			// Starts invisible, and the branch below then sets it to VISIBLE or GONE. GONE also
			// frees its space in the row.
			serviceButton.setVisibility(View.INVISIBLE);
		   tittleLayout.addView(serviceButton);
		   
		if (GameSdkCore.requireInstance().isFloatPaymentEnabled()) {
			// 显示按钮
			serviceButton.setVisibility(View.VISIBLE);
		} else {
			// 隐藏按钮
			serviceButton.setVisibility(View.GONE);
		}
		
		title = new TextView(context);
		// 设置 TextView 的 id
		title.setId(titleId);
		   
		 
			RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(
					 LayoutParams.WRAP_CONTENT,
					 LayoutParams.WRAP_CONTENT);
			titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			title.setLayoutParams(titleLayout);
			
			title.setGravity(Gravity.CENTER);
			
			// Text is set only when titleText is non-empty. Otherwise the title stays blank until
			// setTitle is called.
			if (!StringUtil2.isEmpty(titleText)) {
				// 添加文本
				title.setText(titleText);
			}
			title.setTextColor(0xff000000);
			
			tittleLayout.addView(title);
	}

	public void closeActivity(Context context) {
		// The cast throws ClassCastException if the bar was built with any context that is not an
		// SMContainerActivity.
		SMContainerActivity activity = (SMContainerActivity) context;
		activity.finish();
	}

	public void setTitle(String strTittle) {
		title.setText(strTittle);
	}

	/**
	 * 设置服务按钮可见性
	 * 
	 * @param visible
	 */
	public void setServiceButtonVisibility(int visible) {
		// Expects View.VISIBLE, View.INVISIBLE or View.GONE, and overrides the choice init made
		// from the payment setting.
		serviceButton.setVisibility(visible);
	}

	public void setBackButtonVisibility(int visible) {
		backButton.setVisibility(visible);
	}
}
