/*
 * Shows a bottom-anchored install prompt: an icon beside a message, with a cancel and an install
 * button under it. onCreate must call setupWindow first. That call stores the display width used
 * to size the content row, and it requests the no-title feature before setContentView. Cancel or a
 * tap outside only closes the dialog. Install closes it, sends an install-guide report and calls
 * ActivityLauncher.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.widget.button.PrimaryButton;
import com.veldezo.zendanix.sdk.widget.button.SecondaryButton;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 安装万精游弹窗
 */
public class InstallPromptDialog extends BaseDialog implements OnClickListener {
	
	/**
	 * Display width in pixels set in setupWindow; buildLayout multiplies it by 0.8, so it must be
	 * read first.
	 */
	private int screenWidth;
	private String info = "安装万精游，即享免费游戏币、代金券、VIP礼包等专属福利！";
	
	/**
	 * Stored so onClick can match the clicked view against them by identity.
	 */
	private Button cancelButton;
	private Button installButton;
	
	public InstallPromptDialog( Context context ) {
		super( context );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setupWindow();
		
		// Runs after setupWindow, because setContentView inside it would make the earlier
		// requestFeature call fail if the order were swapped.
		buildLayout();
		
	}
	
	/**
	 * Builds a view tree with a white root, then a fixed-width row, then an 80dp icon and a
	 * weighted column holding the text and a right-aligned button bar.
	 */
	private void buildLayout() {
		// 总体内容背景
		LinearLayout backgroudLayout = new LinearLayout( getContext() );
		backgroudLayout.setBackgroundColor( Color.WHITE );
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		backgroudLayout.setOrientation( LinearLayout.HORIZONTAL );
		backgroudLayout.setLayoutParams( backgroudParams );
		setContentView( backgroudLayout );
		
		// 总体内容
		LinearLayout linearLayout = new LinearLayout( getContext() );
		// For a 720 px wide display the row is (int)(720 * 0.8) = 576 px wide, with 10dp margins
		// around it.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				( int ) ( screenWidth * 0.8 ), LayoutParams.WRAP_CONTENT );
		int margin = DisplayUtil.getDip( getContext(), 10 );
		lParams.setMargins( margin, margin, margin, margin );
		linearLayout.setOrientation( LinearLayout.HORIZONTAL );
		linearLayout.setGravity( Gravity.CENTER );
		linearLayout.setLayoutParams( lParams );
		backgroudLayout.addView( linearLayout );
		
		// 图标
		ImageView iconView = new ImageView( getContext() );
		Drawable icon = ResourceLoader.getBitmapDrawable( "icon_wanjingyou.png" );
		iconView.setBackgroundDrawable( icon );
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip( getContext(), 80 ), DisplayUtil.getDip( getContext(), 80 ) );
		// The icon's only margin is 10dp on its right, separating it from the text column.
		iconParams.setMargins( 0, 0, margin, 0 );
		iconView.setLayoutParams( iconParams );
		linearLayout.addView( iconView );
		
		// 主内容部分
		LinearLayout mainLayout = new LinearLayout( getContext() );
		// Zero width plus weight 1 lets the column fill the space the icon does not use.
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams( 0,
				LayoutParams.WRAP_CONTENT, 1.0f );
		mainLayout.setOrientation( LinearLayout.VERTICAL );
		mainLayout.setLayoutParams( mainParams );
		linearLayout.addView( mainLayout );
		
		// 提醒内容
		TextView infoView = new TextView( getContext() );
		infoView.setText( info );
		infoView.setTextColor( Color.BLACK );
		infoView.setTextSize( 14 );
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		infoView.setLayoutParams( infoParams );
		mainLayout.addView( infoView );
		
		// 按钮总体布局
		LinearLayout buttonLayout = new LinearLayout( getContext() );
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		buttonParams.setMargins( 0, DisplayUtil.getDip( getContext(), 3 ), 0, 0 );
		buttonLayout.setOrientation( LinearLayout.HORIZONTAL );
		buttonLayout.setLayoutParams( buttonParams );
		// Right gravity keeps both buttons at the end of the bar, in the order cancel then
		// install.
		buttonLayout.setGravity( Gravity.RIGHT );
		mainLayout.addView( buttonLayout );
		
		// 取消按钮
		cancelButton = new SecondaryButton( getContext() );
		cancelButton.setText( "取消" );
		cancelButton.setTextSize( 16 );
		cancelButton.setTextColor( Color.WHITE );
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		// Here the shared params also carry a 5dp top margin, so both buttons sit 5dp lower than
		// the bar's top plus its own 3dp margin.
		bParams
				.setMargins( DisplayUtil.getDip( getContext(), 20 ), DisplayUtil.getDip( getContext(), 5 ), 0, 0 );
		cancelButton.setLayoutParams( bParams );
		// Padding works out to 10dp horizontally (2dp times 5) and 2dp vertically on each button.
		int padding = DisplayUtil.getDip( getContext(), 2 );
		cancelButton.setPadding( padding * 5, padding, padding * 5, padding );
		cancelButton.setOnClickListener( this );
		buttonLayout.addView( cancelButton );
		// 安装按钮
		installButton = new PrimaryButton( getContext() );
		installButton.setText( "安装" );
		installButton.setTextSize( 16 );
		installButton.setTextColor( Color.WHITE );
		installButton.setLayoutParams( bParams );
		installButton.setPadding( padding * 5, padding, padding * 5, padding );
		installButton.setOnClickListener( this );
		buttonLayout.addView( installButton );
	}
	
	private void setupWindow() {
		// 获得dialog的window窗口
		WindowManager windowManager = ( WindowManager ) getContext().getSystemService(
				Context.WINDOW_SERVICE );
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		
		Window dialogWindow = getWindow();
		dialogWindow.setLayout( WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT );
		// A transparent background means only the white content root is drawn.
		dialogWindow.setBackgroundDrawableResource( android.R.color.transparent );
		dialogWindow.requestFeature( Window.FEATURE_NO_TITLE );
		dialogWindow.setGravity( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );
		// 设置显示位置
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Assigning rather than OR-ing drops any flags the window already had and keeps only
		// FLAG_FULLSCREEN.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		// With BOTTOM gravity a positive y moves the window 25dp up from the bottom of the screen.
		lp.y = DisplayUtil.getDip( getContext(), 25 );
		dialogWindow.setAttributes( lp );
		
		setCanceledOnTouchOutside( true ); // 点击背景区域可关闭弹窗
		
	}
	
	@Override
	public void onClick( View view ) {
		// Views are matched by reference; a click from any other view does nothing.
		if ( view == cancelButton ) {
			dismiss(); // 關閉dialog
		} else if ( view == installButton ) {
			dismiss(); // 關閉dialog
			// Fires after dismiss, and getContext still returns the dialog's context for the
			// launch that follows.
			AppStatReporter.requireInstance().uploadInstallGuide( 0, 2, "" );
			ActivityLauncher.launchWanjingyou( getContext() );
		}
	}
}
