/*
 * Builds a page with an orange title bar over a scrolling WebView that loads url, which defaults
 * to a fixed help page and title. The back label finishes the hosting Activity. The close area and
 * its icon both finish it and then call closeWebActivities, which finishes the pages held in
 * static fields of WebPageDialog, ChitGeneralWebActivity and PersonCenterActivity and clears the
 * PersonGeneralWebActivity chit flag. The Context passed in must be an Activity for these casts.
 * imageGetter fetches an image over the network for Html rendering and scales wide ones down.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Full-screen usage page: an orange title bar with back and close controls over a web page loaded
 * from url.
 */
public class UsageView extends RelativeLayout implements View.OnClickListener {

	private String title = "使用说明";
	private String url = "http://help.example/phone/shuomin.html";
	private Context context;
	
	/**
	 * Builds the child views and stores context, which the click handlers cast to Activity.
	 */
	public UsageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * Same, with the given title and URL.
	 */
	public UsageView(Context context, String title, String url) {
		super(context);
		this.title = title;
		this.url = url;
		this.context = context;
		initViews();
	}

	private void initViews() {
		int margin = DisplayUtil.getDip(getContext(), 5);

		// 背景
		RelativeLayout backgroundLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
		backgroundLayout.setLayoutParams(bgLayoutParams);
		// This yellow is fully covered, since the white linear layout added next has the same full
		// size.
		backgroundLayout.setBackgroundColor(0xFFFFFF00);
		addView(backgroundLayout, bgLayoutParams);
		
		// 主场景
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1, -1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		linearLayout.setBackgroundColor(0xFFFFFFFF);
		backgroundLayout.addView(linearLayout);

		// 标题(按钮)
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		// The title bar is 38 dp tall; the close area below matches that height so it fills the
		// bar vertically.
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(-1, DisplayUtil.getDip(getContext(), 38));
		titleLayout.setBackgroundColor(0xFFEE751A);
		titleLayout.setPadding(margin, 0, margin * 2, margin);
		titleLayout.setGravity(15);
		titleLayout.setLayoutParams(tlParams);
		linearLayout.addView(titleLayout);

		// 标题文本
		TextView titleView = new TextView(getContext());
		titleView.setTextSize(16);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(Color.WHITE);
		// This dip size replaces the size of 16 set above, so titles show at 20 dp.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleView.setText(title);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		titleView.setPadding(margin * 6, 0, margin * 6, 0);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER);
		titleLayout.addView(titleView, titleParams);

		// 返回按钮
		TextView backView = new TextView(getContext());
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 50), DisplayUtil.getDip(getContext(), 22));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.setMargins(margin*2, margin, margin, 0);
		backView.setText("<返回");
		backView.setGravity(Gravity.CENTER_VERTICAL);
		backView.setTextColor(Color.WHITE);
		backView.setTextSize(18);
		backView.setLayoutParams(backParams);
		backView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleLayout.addView(backView);
		// The back label only finishes its own Activity; the pages handled by closeWebActivities
		// stay open.
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});
		
		// 关闭按钮背景
		RelativeLayout closeRl = new RelativeLayout(context);
		RelativeLayout.LayoutParams closeRlLayoutLP = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 58), DisplayUtil.getDip(context, 38));
		closeRlLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeRlLayoutLP.addRule(RelativeLayout.CENTER_VERTICAL);
		closeRl.setLayoutParams(closeRlLayoutLP);
		// A view keeps a single click listener, so the one set further down replaces this one and
		// decides what a tap on the close area does.
		closeRl.setOnClickListener(this);		
		closeRl.setGravity(Gravity.CENTER_VERTICAL);
		closeRl.setBackgroundColor(0xFFEE751A);
		titleLayout.addView(closeRl);
		closeRl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
				// finish() runs first and the pages tracked in static fields are closed after it,
				// so one tap dismisses all of them together.
				closeWebActivities();
			}
		});

		// 关闭按钮
		ImageView closeView = new ImageView(getContext());
		closeView.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("icon_close.png"));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(),20), DisplayUtil.getDip(getContext(), 20));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.setMargins(margin, margin, margin, 0);
		closeView.setLayoutParams(closeParams);
		closeRl.addView(closeView);
		// Repeats the close area's action: finish, then closeWebActivities.
		closeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
				closeWebActivities();
			}
		});
		
		// 滚动布局
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		// Weight 1 with full size lets the scroll view take the height left under the 38 dp title
		// bar.
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1, 1);
		scrollView.setPadding(margin*2, 0, margin, 0);
		scrollView.setLayoutParams(scrollParams);
		linearLayout.addView(scrollView);
		
		// 网页加载
		WebView webview = new WebView(getContext());
		LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(-1, -1);
		webview.setLayoutParams(webviewParams);
		webview.setPadding(margin*2, 0, margin, 0);
		// With no wide viewport and a single-column layout, content is laid out to the view's
		// width instead of a wider desktop-style canvas.
		webview.getSettings().setUseWideViewPort(false);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.loadUrl(url);
		scrollView.addView(webview);
		
    }
	
	/**
	 * 关闭一级二级页面Activity
	 */
	public void closeWebActivities() {
		// Each static reference is checked for null, so pages with no stored reference are
		// skipped.
		if(WebPageDialog.currentContext!=null){
			((Activity) WebPageDialog.currentContext).finish();
		}
		if(ChitGeneralWebActivity.instance!=null){
			ChitGeneralWebActivity.instance.finish();;
		}
		if(PersonCenterActivity.instance!=null){
			PersonCenterActivity.instance.finish();
		}
		// The flag is reset to false whenever it is set, and the log line records the value after
		// the reset.
		if(PersonGeneralWebActivity.isChit){
			PersonGeneralWebActivity.isChit = false;
		}
		SdkLogger.logVerbose("PersonGeneralWebActivity.chit="+PersonGeneralWebActivity.isChit);
		
	}
	
	/**
	 * 加载网络图片并按宽度缩放
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {  
		  
	    @Override  
	    public Drawable getDrawable(String source) {  
	        // Returns null when the URL is malformed, the stream fails to open or read, or
	        // decoding yields no image.
	        Drawable drawable = null;  
	        URL url;  
	        try {  
	            url = new URL(source);  
	            // The stream is read on the calling thread and closed by try-with-resources, even
	            // when decoding throws.
	            try (InputStream in = url.openStream()) {
	            	drawable = Drawable.createFromStream(in, "");  // 获取网路图片  
	            }
	        } catch (Exception e) {  
	            e.printStackTrace();  
	            return null;  
	        }  
	        if (drawable == null) {
	        	return null;
	        }
	        int picWidth=drawable.getIntrinsicWidth();//得到原图片的宽  
	        int picheight=drawable.getIntrinsicHeight();//得到原图片的高  
	        SdkLogger.logVerbose("原图片宽"+picWidth+ "原图片高"+picheight);
	        // Only widths over 330 are scaled down to 320, so widths from 321 to 330 keep their
	        // size. The height shrinks by the same ratio: width 480 and height 300 become 320 and 200.
	        if(picWidth > 330){
	        	float ratio = picWidth/320f;
	        	picWidth = 320;
	        	picheight = Math.round(picheight/ratio);
	        }
	        // Both sizes pass through DisplayUtil.getDip, the same helper used for every dp size
	        // in this view, before becoming the bounds.
	        drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), picWidth),DisplayUtil.getDip(getContext(), picheight));// 设置边界  
	        return drawable;  
	    }  
	};  


	@Override
	public void onClick(View v) {

	}

}
