/*
 * Builds a full-screen overlay that blocks touches beneath it and shows a progress view with the
 * login account name. init builds every child view, and onShow and onClose only start and stop
 * that progress view, so init has to run before either. A 30dp bar can also appear along the
 * bottom edge. It shows one large remark on the left and two small lines on the right, all three
 * read from stored preferences. It appears only when all three stored strings are non-empty.
 */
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
	
	/**
	 * Created in init and used by onShow and onClose; calling either before init would hit a null
	 * field.
	 */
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
		setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT ) );
		// Alpha 50 of 255 (about 20%) over dark grey dims the screen without hiding it.
		setBackgroundColor( Color.argb( 50, 40, 40, 40 ) );
		// A clickable view consumes touches, so taps do not reach views under the overlay while it
		// is shown.
		setClickable( true );

		progressView = new ProgressView( context );

		RelativeLayout relativeLayout = new RelativeLayout( context );
		// The progress view is 320dp wide and horizontally centred in the full-size container.
		RelativeLayout.LayoutParams progressRlParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip( context, 320 ), LayoutParams.WRAP_CONTENT );
		progressRlParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
		// String concatenation turns a null loginAccount into the literal text null before the
		// message.
		progressView.setMessage( GameSdkCore.loginAccount + "正在登录..." );//登陆时提示登陆用户名
		
		
		RelativeLayout allLayout = new RelativeLayout( context );
		allLayout.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT ) );
		allLayout.setGravity( Gravity.CENTER_HORIZONTAL );
		addView( allLayout );
		
		allLayout.addView( progressView, progressRlParams );
		
		// Inherited flag set to false here.
		cancelable = false;
		
		// Missing keys fall back to an empty string, so an absent value acts the same as an empty
		// one in the check below.
		String remarkText = PreferenceHelper.getPreferences( context ).getString( "RemarkMsgResult_text", "" );
		String remarkTop = PreferenceHelper.getPreferences( context ).getString( "RemarkMsgResult_rtop", "" );
		String remarkBottom = PreferenceHelper.getPreferences( context ).getString( "RemarkMsgResult_rbom", "" );
		// The bar is built only when all three texts are non-empty; if any one is empty, no remark
		// views are created and remarkTextView stays null.
		if( !StringUtil2.isEmpty( remarkText ) && !StringUtil2.isEmpty( remarkTop )
				&& !StringUtil2.isEmpty( remarkBottom ) ) {
			
			RelativeLayout remarkBar = new RelativeLayout( context );
			RelativeLayout.LayoutParams remarkBarParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ) );
			remarkBar.setBackgroundDrawable( ResourceLoader
					.getBitmapDrawable( "zendanix_remark_bg.png" ) );
			// ALIGN_PARENT_BOTTOM keeps the 30dp bar on the bottom edge of the full-screen
			// container.
			remarkBarParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );// 贴近父层底部
			remarkBarParams.addRule( RelativeLayout.ALIGN_BOTTOM );// 相对底部
			allLayout.addView( remarkBar, remarkBarParams );
			
			LinearLayout remarkRow = new LinearLayout( context );
			LinearLayout.LayoutParams remarkRowParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ) );
			remarkRow.setLayoutParams( remarkRowParams );
			remarkBar.addView( remarkRow );

			// 左
			LinearLayout leftHalf = new LinearLayout( context );
			// Both halves use MATCH_PARENT width with weight 1, so the row is split evenly between
			// them.
			LinearLayout.LayoutParams leftHalfParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ), 1 );
			leftHalf.setGravity( Gravity.CENTER );
			remarkRow.addView( leftHalf, leftHalfParams );

			remarkTextView = new TextView( context );
			RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			textViewParams.addRule( RelativeLayout.ALIGN_RIGHT );// 相对右边对齐
			textViewParams.addRule( RelativeLayout.CENTER_VERTICAL );// 居中对齐
			remarkTextView.setLayoutParams( textViewParams );
			remarkTextView.setText( remarkText );
			// Each remark text is kept to one line so it fits the fixed 30dp bar height.
			remarkTextView.setMaxLines( 1 );
			remarkTextView.setTextColor( Color.parseColor( "#ffffff" ) );
			remarkTextView.setTextSize( 15 );
			leftHalf.addView( remarkTextView, textViewParams );

			// 右
			LinearLayout rightHalf = new LinearLayout( context );
			LinearLayout.LayoutParams rightHalfParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip( getContext(), 30 ), 1 );
			// Right and centre-vertical gravity place the two small lines at the right end,
			// vertically centred in the bar.
			rightHalf.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
			rightHalf.setOrientation( LinearLayout.VERTICAL );
			remarkRow.addView( rightHalf, rightHalfParams );

			// Unit of 2dp: each small line gets 10dp of right margin and 2dp toward its own edge
			// of the bar.
			int lMargin = DisplayUtil.getDip( getContext(), 2 );
			// top
			
			RelativeLayout rightLines = new RelativeLayout( context );
			RelativeLayout.LayoutParams rightLinesParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DisplayUtil.getDip( getContext(), 30 ) );
			rightLines.setGravity( Gravity.CENTER_VERTICAL );
			rightHalf.addView( rightLines, rightLinesParams );

			TextView topLineView = new TextView( context );
			RelativeLayout.LayoutParams topLineParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			topLineParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
			topLineParams.setMargins( 0, lMargin, lMargin * 5, 0 );
			topLineView.setLayoutParams( textViewParams );
			topLineView.setText( remarkTop );
			topLineView.setMaxLines( 1 );
			topLineView.setTextColor( Color.parseColor( "#ffffff" ) );
			topLineView.setTextSize( 11 );
			// The params passed to addView replace the ones set on the view earlier, so the top
			// rule and margins come from topLineParams.
			rightLines.addView( topLineView, topLineParams );

			TextView bottomLineView = new TextView( context );
			RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			bottomLineParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			bottomLineParams.setMargins( 0, 0, lMargin * 5, lMargin );
			bottomLineView.setLayoutParams( textViewParams );
			bottomLineView.setText( remarkBottom );
			bottomLineView.setMaxLines( 1 );
			bottomLineView.setTextColor( Color.parseColor( "#ffffff" ) );
			bottomLineView.setTextSize( 11 );
			// Likewise, bottomLineParams supplies the bottom rule that pins this line under the
			// top one within the 30dp box.
			rightLines.addView( bottomLineView, bottomLineParams );
		}
	}
	
	@Override
	protected void onShow() {
		// Showing the overlay starts the progress view.
		progressView.show();
	}

	@Override
	protected void onClose() {
		// Closing the overlay stops the progress view.
		progressView.close();
	}

}
