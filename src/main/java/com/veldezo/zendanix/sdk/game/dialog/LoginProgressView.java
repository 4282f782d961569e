package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.widget.OverlayView;
import com.veldezo.zendanix.sdk.widget.progress.ProgressCallback;
import com.veldezo.zendanix.sdk.widget.progress.ProgressView;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * 登陆进度视图
 */
public class LoginProgressView extends OverlayView implements ProgressCallback {
	
	private ProgressView progressView;
	private TextView remarkTextView;
	
	public LoginProgressView( Context context ) {
		super( context );
	}
	
	public LoginProgressView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}
	
	public LoginProgressView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}
	
	@Override
	protected void init( Context context ) {
		// The background is dark grey at alpha 50/255. Making it clickable stops touches from
		// reaching the views underneath.
		setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT ) );
		setBackgroundColor( Color.argb( 50, 40, 40, 40 ) );
		setClickable( true );

		progressView = new ProgressView( context );

		RelativeLayout relativeLayout = new RelativeLayout( context );
		RelativeLayout.LayoutParams progressRlParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip( context, 320 ), LayoutParams.WRAP_CONTENT );
		progressRlParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
		// The account name is joined directly to the text. If loginAccount is null, Java string
		// concatenation shows the word "null".
		progressView.setMessage( GameSdkCore.loginAccount + "正在登录..." );//登陆时提示登陆用户名
		
		
		RelativeLayout allLayout = new RelativeLayout( context );
		allLayout.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT ) );
		allLayout.setGravity( Gravity.CENTER_HORIZONTAL );
		addView( allLayout );
		
		allLayout.addView( progressView, progressRlParams );
		
		// The flag is set after the child views are added. It is defined in OverlayView.
		cancelable = false;
		
		// The remark bar is built only when all three stored strings are non-empty. Empty strings
		// are the default, so missing keys also skip the bar.
		String remarkText = PreferenceHelper.getPreferences( context ).getString( "RemarkMsgResult_text", "" );
		String remark_rtop = PreferenceHelper.getPreferences( context ).getString( "RemarkMsgResult_rtop", "" );
		String remark_rbom = PreferenceHelper.getPreferences( context ).getString( "RemarkMsgResult_rbom", "" );
		if( !StringUtil2.isEmpty( remarkText ) && !StringUtil2.isEmpty( remark_rtop )
				&& !StringUtil2.isEmpty( remark_rbom ) ) {
			
			// remarkTextView stays null when the bar is skipped. Any later use of it needs a null
			// check.
			RelativeLayout RemarkButtom = new RelativeLayout( context );
			RelativeLayout.LayoutParams RemarkButtomParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ) );
			RemarkButtom.setBackgroundDrawable( ResourceLoader
					.getBitmapDrawable( "zendanix_remark_bg.png" ) );
			RemarkButtomParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );// 贴近父层底部
			RemarkButtomParams.addRule( RelativeLayout.ALIGN_BOTTOM );// 相对底部
			allLayout.addView( RemarkButtom, RemarkButtomParams );
			
			LinearLayout lyRemarkBottom = new LinearLayout( context );
			LinearLayout.LayoutParams lyRemarkBottomParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ) );
			lyRemarkBottom.setLayoutParams( lyRemarkBottomParams );
			RemarkButtom.addView( lyRemarkBottom );

			// 左
			LinearLayout leftButtom = new LinearLayout( context );
			// Both halves use weight 1 inside a horizontal row, so each takes half the width once
			// space is shared out.
			LinearLayout.LayoutParams leftButtomParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ), 1 );
			leftButtom.setGravity( Gravity.CENTER );
			lyRemarkBottom.addView( leftButtom, leftButtomParams );

			remarkTextView = new TextView( context );
			RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			textViewParams.addRule( RelativeLayout.ALIGN_RIGHT );// 相对右边对齐
			textViewParams.addRule( RelativeLayout.CENTER_VERTICAL );// 居中对齐
			remarkTextView.setLayoutParams( textViewParams );
			remarkTextView.setText( remarkText );
			remarkTextView.setMaxLines( 1 );
			remarkTextView.setTextColor( Color.parseColor( "#ffffff" ) );
			remarkTextView.setTextSize( 15 );
			leftButtom.addView( remarkTextView, textViewParams );

			// 右
			LinearLayout rightButtom = new LinearLayout( context );
			LinearLayout.LayoutParams rightButtomParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ), 1 );
			rightButtom.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
			rightButtom.setOrientation( LinearLayout.VERTICAL );
			lyRemarkBottom.addView( rightButtom, rightButtomParams );

			int lMargin = DisplayUtil.getDip( getContext(), 2 );
			// top
			
			RelativeLayout rightRlButtom = new RelativeLayout( context );
			RelativeLayout.LayoutParams rightRlButtomParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DisplayUtil.getDip( getContext(), 30 ) );
			rightRlButtom.setGravity( Gravity.CENTER_VERTICAL );
			rightButtom.addView( rightRlButtom, rightRlButtomParams );

			TextView RigToptextView = new TextView( context );
			RelativeLayout.LayoutParams RigToptextViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			RigToptextViewParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
			// lMargin is 2dp, so the right inset is 10dp and the top inset is 2dp.
			RigToptextViewParams.setMargins( 0, lMargin, lMargin * 5, 0 );
			// The params object passed to addView replaces the one set here. The margins and
			// ALIGN_PARENT_TOP rule from the params passed to addView are the ones that apply.
			RigToptextView.setLayoutParams( textViewParams );
			RigToptextView.setText( remark_rtop );
			RigToptextView.setMaxLines( 1 );
			RigToptextView.setTextColor( Color.parseColor( "#ffffff" ) );
			RigToptextView.setTextSize( 11 );
			rightRlButtom.addView( RigToptextView, RigToptextViewParams );

			TextView RigBtmtextView = new TextView( context );
			RelativeLayout.LayoutParams RigBtmtextViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			RigBtmtextViewParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			// This mirrors the top text: 10dp from the right and 2dp from the bottom, inside the
			// 30dp bar.
			RigBtmtextViewParams.setMargins( 0, 0, lMargin * 5, lMargin );
			RigBtmtextView.setLayoutParams( textViewParams );
			RigBtmtextView.setText( remark_rbom );
			RigBtmtextView.setMaxLines( 1 );
			RigBtmtextView.setTextColor( Color.parseColor( "#ffffff" ) );
			RigBtmtextView.setTextSize( 11 );
			rightRlButtom.addView( RigBtmtextView, RigBtmtextViewParams );
		}
	}
	
	@Override
	protected void onShow() {
		// Showing and closing are passed on to the inner ProgressView.
		progressView.show();
	}

	@Override
	protected void onClose() {
		progressView.close();
	}

}
