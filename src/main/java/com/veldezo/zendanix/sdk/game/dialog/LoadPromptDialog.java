/*
 * Shows a centred download dialog drawn mostly by one background image. Two invisible tap targets
 * sit over that image: a 22dp close area at the top right and a 150x50dp download area at the
 * bottom right. Only those targets close the dialog, because outside touches are disabled and the
 * back key is swallowed. The download target dismisses the dialog, reports through AppStatReporter
 * and calls ActivityLauncher, just as the other prompts' install buttons do.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 弹出游戏下载
 */
public class LoadPromptDialog extends BaseDialog implements OnClickListener {
	private String title = "";
	private String info = "";

	
	public LoadPromptDialog( Context context ) {
		super( context );
	}
	
	public LoadPromptDialog( Context context, String title, String info ) {
		super( context );
		this.title = title;
		this.info = info;
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setupWindow();
		
		buildLayout();
		
	}
	
	private void buildLayout() {
		// 总体内容背景
		int margin = DisplayUtil.getDip( getContext(), 5 );
		LinearLayout linearLayoutMain = new LinearLayout( getContext() );
		linearLayoutMain.setBackgroundColor( Color.TRANSPARENT );
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		linearLayoutMain.setOrientation( LinearLayout.HORIZONTAL );
		linearLayoutMain.setLayoutParams( layoutParams );
		setContentView( linearLayoutMain );
		
		// 阴影部分
		RelativeLayout backgroundLayout = new RelativeLayout( getContext() );
		// Both the outer layer and the image layer are fixed at 320x270dp, so the image fills the
		// translucent layer exactly.
		backgroundLayout.setLayoutParams( new LinearLayout.LayoutParams(
				DisplayUtil.getDip( getContext(), 320 ), DisplayUtil.getDip( getContext(), 270 ) ) );
		// ARGB value: alpha 0x44 (68 of 255, about 27%) over a light grey.
		backgroundLayout.setBackgroundColor( 0x44EFEFEF );
		backgroundLayout.setGravity( Gravity.CENTER );// 设置居中对齐
		linearLayoutMain.addView( backgroundLayout );
		
		RelativeLayout relativeLayout = new RelativeLayout( getContext() );
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip( getContext(), 320 ), DisplayUtil.getDip( getContext(), 270 ) );
		relativeLayout.setLayoutParams( rlParams );
		// The close and download targets draw nothing themselves, so all visible art, including
		// where those targets appear to be, comes from this image.
		relativeLayout.setBackgroundDrawable( ResourceLoader.getBitmapDrawable( "zendanix_wjy_load_bg" +
				".png" ) );
		backgroundLayout.addView( relativeLayout );
		
		// 关闭按钮
		ImageView closeView = new ImageView( getContext() );
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip( getContext(), 22 ), DisplayUtil.getDip( getContext(), 22 ) );
		// Pinned to the parent's right edge; it has no vertical rule, so it stays at the top plus
		// its 5dp margin.
		closeParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		closeParams.setMargins( 0, margin, margin * 2, 0 );
		closeView.setLayoutParams( closeParams );
		closeView.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				dismiss();
			}
		} );
		relativeLayout.addView( closeView );
		
		//立即下载按钮
		Button loadButton = new Button( getContext() );
		RelativeLayout.LayoutParams loadButtonParams = new RelativeLayout.LayoutParams(
				 DisplayUtil.getDip( getContext(), 150), DisplayUtil.getDip( getContext(), 50 ) );
		loadButtonParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		// Bottom and right rules together place the download target in the image's lower-right
		// corner, inset by its margins.
		loadButtonParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		loadButtonParams.setMargins( 0, 0, margin * 7,margin*4 );
		loadButton.setBackgroundColor( Color.TRANSPARENT );
		loadButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				//关闭窗口
				dismiss();
				AppStatReporter.requireInstance().uploadInstallGuide( 0, 2, "" );
				ActivityLauncher.launchWanjingyou( getContext() );
			}
		} );
		// The params are supplied here at add time instead of through setLayoutParams.
		relativeLayout.addView( loadButton, loadButtonParams );
		
	}
	
	private void setupWindow() {
		// 获得dialog的window窗口
		Window dialogWindow = getWindow();
		dialogWindow.setLayout( WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT );
		dialogWindow.setBackgroundDrawableResource( android.R.color.transparent );
		dialogWindow.requestFeature( Window.FEATURE_NO_TITLE );
		// Centre gravity with x and y both 0 below keeps the dialog in the middle of the screen.
		dialogWindow.setGravity( Gravity.CENTER );
		// 设置显示位置
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes( lp );
		
		// Touches outside the dialog are ignored, unlike the bottom prompts.
		setCanceledOnTouchOutside( false ); // 设置点击空白区域不弹窗关闭
		
	}
	
	/**
	 * Forwards to dialogListener, inherited from BaseDialog, with index 0; when no listener is set
	 * the click is dropped.
	 */
	@Override
	public void onClick( View v ) {
		if ( dialogListener != null ) {
			dialogListener.onDialogClick( this, 0 );
		}
	}
	
	/**
	 * An empty override consumes the back key, so the dialog can only be closed through its close
	 * or download target.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
	
}
