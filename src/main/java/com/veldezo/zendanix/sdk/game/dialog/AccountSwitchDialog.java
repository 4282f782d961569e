/*
 * Shows a centered, untitled dialog with one line naming an account and a number, and a single
 * button below that line. A tap on the button hands the view and the stored name and number to an
 * AccountSwitchListener. onCreate prepares the window first and then builds the whole view tree in
 * code, without layout resources. The name and number live in fields that the four-argument
 * constructor or setAccountInfo fill. The title text and onClick both read those same fields, so
 * what the user sees is what the listener receives.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class AccountSwitchDialog extends BaseDialog implements View.OnClickListener{
	private TextView switchButton;

	/**
	 * Only one listener is held, and it is fixed at construction, since no setter exists.
	 */
	private AccountSwitchListener listener;
	
	private TextView titleView;
	
	private String userName;
	private int time;
	
	private Context context;
	
	/**
	 * The username goes into this orange span and the surrounding text into the black one, and
	 * Html.fromHtml turns the joined markup into styled text.
	 */
	private String highlightFormat = "<font color=\"#EE751A\">%s</font>";
	private String normalFormat = "<font color=\"#000000\">%s</font>";

	public interface AccountSwitchListener {
		void onAccountClick(View v, String username, int time);
	}
	private final int style = 1;
	
	public AccountSwitchDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * This is the only constructor that sets the listener and the account fields; the one-argument
	 * constructor leaves them unset, so the title shows "null" until setAccountInfo and a tap on the
	 * button reports nothing.
	 */
	public AccountSwitchDialog(Context context, String userName, int time, AccountSwitchListener listener) {
		super(context);
		this.context = context;
		this.userName = userName;
		this.time = time;
		this.listener = listener;
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        
        // setupWindow must run before initViews, because requestFeature throws once setContentView
        // has added content to the window.
        setupWindow();  
        initViews();
    }
    
    private void setupWindow() {  
        // 获取Window对象  
        Window dialogWindow = getWindow();  
        
        // WRAP_CONTENT lets the fixed-size views built in initViews decide the window size.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);  
      
        // 去掉标题  
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);  
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);  
        dialogWindow.setGravity(Gravity.CENTER);
        
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        // Assigning replaces every flag the window already had instead of adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;  
        // 可选项，为显示的位置  
        lp.x = 0;   
        lp.y = 0;   
        // Right after this, outside touches are switched off, replacing the true set by the
        // BaseDialog constructor, so a touch beside the dialog no longer closes it.
        dialogWindow.setAttributes(lp);
        
        // 默认是点击窗口外面可以关闭
        setCanceledOnTouchOutside(false);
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
		
		
		// This is a translucent 330 by 280 frame (alpha 0x44) whose 320 by 270 white child is
		// centered in it, which leaves a border of (330 - 320) / 2 = 5 on each side.
		RelativeLayout backgroundLayout = new RelativeLayout(getContext());
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 330), DisplayUtil.getDip(getContext(), 280)));
		backgroundLayout.setBackgroundColor(0x44efefef);
		backgroundLayout.setGravity(Gravity.CENTER);
		
		linearLayout.addView(backgroundLayout);
		
		RelativeLayout mainLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams (DisplayUtil.getDip(getContext(), 320),
				DisplayUtil.getDip(getContext(), 270));
		mainLayout.setBackgroundColor(0xffffffff);
		int lMargin = DisplayUtil.getDip(getContext(), 15);
		mainLayout.setPadding(lMargin, lMargin, lMargin, lMargin);
		mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		backgroundLayout.addView(mainLayout,mainParams);
		
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		// buttonParams refers to the id 0x01 with RelativeLayout.BELOW, so the button row sits
		// under this block, and changing one means changing the other.
		contentLayout.setId(0x01);
		RelativeLayout.LayoutParams tlParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,
				DisplayUtil.getDip(getContext(), 40));
		// lMargin comes from getDip(15), so the title block gets five of those above it and three
		// below, which pushes it down inside the white panel.
		tlParams.setMargins(0,5*lMargin,0,3*lMargin);
		tlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(contentLayout,tlParams);
		
		// This uses the constructor context field, not getContext(); both constructors set it.
		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The title is three spans: a black label, the orange userName, and black text ending in
		// time in parentheses, so a time of 3 ends the line with (3). setAccountInfo builds the
		// same markup, so an edit here belongs there too.
		String str = String.format(normalFormat, "账号：");
		str += String.format(highlightFormat, userName);
		str += String.format(normalFormat, "正在进入游戏("+ time+ ")");
		titleView.setText(Html.fromHtml(str));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		contentLayout.addView(titleView,titleParams);
		
		RelativeLayout buttonLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams (DisplayUtil.getDip(context, 160),
				DisplayUtil.getDip(context, 40));
		buttonParams.setMargins(0,lMargin,0,lMargin);
		buttonParams.addRule(RelativeLayout.BELOW,0x01);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainLayout.addView(buttonLayout,buttonParams);
		
		switchButton = new TextView(context);
		// The text view fills its 160 by 40 parent, so that whole area takes taps.
		RelativeLayout.LayoutParams switchButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		switchButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		switchButton.setPadding(0, DisplayUtil.getDip(context, 5), 0, DisplayUtil.getDip(context, 5));
		switchButton.setBackgroundDrawable(ShapeDrawables.createRoundedStrokeDrawable(getContext(), 0, 8, 0xffe5e5e5, 3));
		switchButton.setGravity(Gravity.CENTER);
		switchButton.setText("切换账号");
		switchButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		switchButton.setTextColor(Color.BLACK);
		// The dialog itself is the listener, so taps reach onClick below.
		switchButton.setOnClickListener(this);
		buttonLayout.addView(switchButton, switchButtonParams);
	}
	
	/**
	 * Updates the text on screen and the values that onClick reports. titleView exists only after
	 * onCreate, so calling this before the dialog is shown throws a NullPointerException.
	 */
	public void setAccountInfo(String userName, int time){
		this.userName = userName;
		this.time = time;
		String str = String.format(normalFormat, "账号：");
		str += String.format(highlightFormat, userName);
		str += String.format(normalFormat, "正在进入游戏("+ time+ ")");
		titleView.setText(Html.fromHtml(str));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	}

	@Override
	public void onClick(View v) {
		// listener is null when the one-argument constructor was used.
		if (listener != null) {
			// The current field values are reported, so a setAccountInfo call made after showing
			// the dialog is what the listener sees.
			listener.onAccountClick(v,userName,time);
		}
	}
}
