/*
 * Shows a confirm-exit dialog with a title, a question and two buttons side by side. Cancel only
 * dismisses the dialog. Confirm calls sdkLogout on the SDK manager, posts a report through
 * mHandler from a short-lived thread, dismisses the dialog and finishes the owning Activity.
 * onCreate sets up the window before building the views in code. The Activity passed in serves as
 * the Dialog's context and is kept so it can be finished later.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.LogReporter;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class ExitConfirmDialog extends BaseDialog implements View.OnClickListener{

	private Button cancelButton;
	private ServiceDialog serviceDialog;
	private Button confirmButton;
	
	/**
	 * This is the message code mHandler matches, and any other what value is ignored.
	 */
	private final int logoutMessage = 1009;
	
	private int flag = 0;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the dialog, so the
	 * dialog must be built on a thread that has one, and handleMessage runs on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case logoutMessage:
				// A user event is sent through LogReporter with fixed event strings, empty extras
				// and a zero value.
				LogReporter.getInstance(getContext()).reportUserEvent(
						"show_changeUser", "切换账号",
						"", "", 0);
				break;
			}
		}
	};
	
	private Activity ownerActivity;
	
	public ExitConfirmDialog(Activity context) {
		super(context);
		// The Activity is kept so the confirm button can finish it, and so the buttons and their
		// margins can use it as their context.
		ownerActivity = context;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        
        // setupWindow must come first, because requestFeature throws once setContentView has added
        // content.
        setupWindow();  
        initViews();
    }
	
	@SuppressWarnings("deprecation")
	private void initViews() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundColor(0x00000000);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams);
		setContentView(linearLayout);
		
		// A translucent 330 by 280 frame centers the 320 by 270 white panel, which leaves a border
		// of 5 around it.
		LinearLayout backgroundLayout = new LinearLayout(getContext());
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 330), DisplayUtil.getDip(getContext(), 280)));
		backgroundLayout.setBackgroundColor(0x44efefef);
		backgroundLayout.setGravity(Gravity.CENTER);
		
		linearLayout.addView(backgroundLayout);
		

		LinearLayout mainLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams (DisplayUtil.getDip(getContext(), 320),
                DisplayUtil.getDip(getContext(), 270));
        mainLayout.setBackgroundColor(0xffffffff);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
       
        int lMargin = DisplayUtil.getDip(getContext(), 15);
        // Padding is twice getDip(15) on the left and right and getDip(15) on the top and bottom,
        // so the text keeps further from the sides than from the edges above and below.
        mainLayout.setPadding(lMargin*2, lMargin, lMargin*2, lMargin);
        
        mainLayout.setLayoutParams(mainParams);
        backgroundLayout.addView(mainLayout);
		
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(tlParams);
		mainLayout.addView(titleLayout);
		TextView titleView = new TextView(getContext());
		titleView.setText("退出游戏");
		titleView.setTextColor(Color.BLACK);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(24);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView);
        
        RelativeLayout contentLayout = new RelativeLayout(getContext());
        // This fixed 140-high block holds the question between the title and the button row.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,
                DisplayUtil.getDip(getContext(), 140));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentParams);
        mainLayout.addView(contentLayout);
        
        TextView tvContent = new TextView(getContext());
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

        tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvContent.setText("是否退出游戏，并回到登录界面？");
        tvContent.setTextSize(21);
        tvContent.setTextColor(Color.BLACK);
        contentLayout.addView(tvContent, tvContentParams);
        
        LinearLayout buttonLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.setLayoutParams(buttonParams);
        mainLayout.addView(buttonLayout);
        
        cancelButton = new Button(ownerActivity);
		cancelButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_konzhongkuan.png"));
		// Both buttons have weight 1 and the same width spec, so they share the row equally. The
		// 5-unit margins on their inner sides leave a gap between them.
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 45),
				1);
		cancelParams
				.setMargins(0, 0, DisplayUtil.getDip(ownerActivity, 5), 0);
		cancelButton.setLayoutParams(cancelParams);
		cancelButton.setText("取消");
		cancelButton.setTextSize(18);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(Color.parseColor("#F79646"));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes only this dialog, with no logout and no report.
				dismiss();					
			}
		});
		buttonLayout.addView(cancelButton);
		confirmButton = new Button(ownerActivity);
		confirmButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_orange_press.png"));
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 45),
				1);
		confirmParams
				.setMargins(DisplayUtil.getDip(ownerActivity, 5), 0, 0, 0);
		confirmButton.setLayoutParams(confirmParams);
		confirmButton.setText("确定");
		confirmButton.setTextSize(18);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			   // Logout runs first, on the click thread, before the report is queued and the
			   // dialog and the Activity are closed.
			   ZendaNixSDKManager.getInstance(getContext()).sdkLogout();
			   // The thread only posts to mHandler, so the report itself runs on mHandler's
			   // Looper. When that Looper belongs to the thread handling this click, the report
			   // runs after this method returns, when dismiss and finish have already been called.
			   new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							mHandler.sendEmptyMessage(logoutMessage);
						
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				dismiss();
				ownerActivity.finish();
			}
		});
		buttonLayout.addView(confirmButton);
	}
	
	private void setupWindow() {  
        // 获取Window对象  
        Window dialogWindow = getWindow();  
        
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);  
      
        // 去掉标题  
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);  
        dialogWindow.setGravity(Gravity.CENTER);
        
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        // FLAG_FULLSCREEN becomes the window's only flag, and every flag set before is dropped.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;  
        // 可选项，为显示的位置  
        lp.x = 0;   
        lp.y = 0;   
        // After this call, outside touches are turned off, overriding the true from the BaseDialog
        // constructor.
        dialogWindow.setAttributes(lp);
        
          
        // 默认是点击窗口外面可以关闭
        setCanceledOnTouchOutside(false);
    } 

	@Override
	public void onClick(View view) {
		// the buttons use their own listeners
	}
}
