/*
 * Shows a fixed-size dialog with a bold title, a close icon, a divider and an HTML body, which a
 * WebView renders inside a ScrollView. The title and the HTML are taken at construction and used
 * once, when onCreate builds the views after setupWindow has prepared an untitled, centered
 * window. Neither an outside touch nor the back key closes the dialog. A tap on the close area
 * goes to the BaseDialog listener with which set to 0, so the dialog closes only if that listener
 * or other code calls dismiss.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class WebInfoDialog extends BaseDialog implements View.OnClickListener{
	/**
	 * Both are read only in initViews, which runs from onCreate, so they must be known at
	 * construction, since there is no setter.
	 */
	private String title = "";
	private String info = "";
	
	public WebInfoDialog(Context context, String title, String info) {
		super(context);
		this.title=title;
		this.info=info;
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        
        // The order matters, because requestFeature in setupWindow throws once setContentView in
        // initViews has added content.
        setupWindow();  
        initViews();
    } 
	
	private void initViews() {
		
		// This is the base spacing unit: the title padding, the title text padding, the divider
		// inset and the scroll margins below are 2, 3, 4 or 6 times it.
		int margin = DisplayUtil.getDip(getContext(), 5);
		
		LinearLayout linearLayoutMain = new LinearLayout(getContext());
        linearLayoutMain.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutMain.setLayoutParams(layoutParams);
        setContentView(linearLayoutMain);
		
		// A translucent 330 by 280 frame centers the 320 by 270 white vertical panel, which leaves
		// a border of 5 around it.
		RelativeLayout backgroundLayout = new RelativeLayout(getContext());
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 330), DisplayUtil.getDip(getContext(), 280)));
		backgroundLayout.setBackgroundColor(0x44efefef);
		backgroundLayout.setGravity(Gravity.CENTER);
		
		linearLayoutMain.addView(backgroundLayout);
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams (DisplayUtil.getDip(getContext(), 320),
				DisplayUtil.getDip(getContext(), 270));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(0xffffffff);
		backgroundLayout.addView(linearLayout);
		
		// In the title row the title is centered, and the close area is pinned to the right edge
		// of the same row.
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayout.setPadding(3*margin, 2*margin, 3*margin, 2*margin);
		titleLayout.setLayoutParams(tlParams);
		linearLayout.addView(titleLayout);
		
        TextView titleView = new TextView(getContext());
		titleView.setTextSize(16f);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setText(title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
        // Padding of 6*margin on both sides keeps the centered text away from the right edge,
        // where the close area sits.
        titleView.setPadding(6*margin, 0, 6*margin, 0);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView, titleParams);
		
        // close
 		RelativeLayout closeLayout = new RelativeLayout(getContext());
 		// The 40-wide clickable area is larger than the 16 by 16 icon inside it, so taps near the
 		// icon also reach onClick.
 		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
 				DisplayUtil.getDip(getContext(), 40),
 				RelativeLayout.LayoutParams.WRAP_CONTENT);
 		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
 		closeLayout.setLayoutParams(closeLayoutParams);
 		closeLayout.setOnClickListener(this);
 		closeLayout.setGravity(Gravity.CENTER_VERTICAL);
 		
 		titleLayout.addView(closeLayout);
         
        ImageView closeView = new ImageView(getContext());
 		closeView.setBackgroundDrawable(ResourceLoader
 				.getBitmapDrawable("icon_close_black.png"));
 		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
 				DisplayUtil.getDip(getContext(), 16),
 				DisplayUtil.getDip(getContext(), 16));
 		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
 		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
 		closeParams.setMargins(DisplayUtil.getDip(getContext(), 8),
 				DisplayUtil.getDip(getContext(), 6),
 				DisplayUtil.getDip(getContext(), 4),
 				DisplayUtil.getDip(getContext(), 6));
 		
 		closeView.setLayoutParams(closeParams);
 		closeLayout.addView(closeView);
 		
 		// A divider 2 high, inset by 4*margin on each side, separates the title row from the body.
 		View lineView = new View(getContext());
        lineView.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("line_ad.png"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 2));
        lineParams.setMargins(4*margin, 0, 4*margin, 0);
        lineView.setLayoutParams(lineParams);
        linearLayout.addView(lineView);
        
 		ScrollView scrollView = new ScrollView(getContext());
 		scrollView.setHorizontalFadingEdgeEnabled(false);
 		scrollView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        // A height of 0 with weight 1 gives the scroll view whatever height the 270-high panel has
        // left after the title row and the divider.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams (DisplayUtil.getDip(getContext(), 320),
				0,1f);
        scrollParams.setMargins(3*margin, 2*margin,3*margin, 0);
        scrollView.setPadding(2*margin, 0, margin, 0);
        scrollView.setLayoutParams(scrollParams);
        linearLayout.addView(scrollView);
       
		// The WebView gets a fixed 305 by 235 size inside the ScrollView, so the space it takes
		// does not depend on the HTML length.
		WebView webview=new WebView(getContext());
		LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 305),
				DisplayUtil.getDip(getContext(),235));
		webview.setLayoutParams(webviewParams);
		webview.setPadding(2*margin, 0, margin, 0);
		webview.getSettings().setUseWideViewPort(false);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );  
		// info is loaded as HTML text with a null base URL, which makes the page's URL
		// about:blank, so relative links and image paths in it have nothing to resolve against.
		webview.loadDataWithBaseURL(null, info,  "text/html",  "UTF-8", null);
		scrollView.addView(webview);
	}
	
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
        
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
             URL url;
             try {
                  url = new URL(source);
                  try (InputStream in = url.openStream()) {
                      drawable = Drawable.createFromStream(in, ""); // 获取网路图片
                  }
              } catch (Exception e) {
                  e.printStackTrace();
                  return null;
              }
             if (drawable == null) { // 不是图片
                 return null;
             }
             final int picWidth=drawable.getIntrinsicWidth();
             int picheight=drawable.getIntrinsicHeight();
             SdkLogger.logVerbose("原图片宽"+picWidth+"原图片高"+picheight);
             
             // Wide images are narrowed to 320 and their height divided by the same ratio
             int width = picWidth;
             // The test is against 330 while the division is by 320. For example, width 700 gives
             // a ratio of 2.19, so the height is divided by 2.19 and the width becomes 320.
             if(picWidth>330){
            	 float ratio=picWidth/320f;
            	 picheight=Math.round(picheight/ratio);
            	 width=320;
             }
             drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), width),DisplayUtil.getDip(getContext(),picheight));
            
             return drawable;
        }
   };
   
	private void setupWindow() {
		// 获取Window对象
		Window dialogWindow = getWindow();

		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 去掉标题
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// 可选项，为显示的位置
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		// 默认是点击窗口外面可以关闭
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
			// Only closeLayout uses this as its click listener, so which is always 0 here. Nothing
			// in this method dismisses the dialog.
			if (dialogListener != null) {
				dialogListener.onDialogClick(this, 0);
			}
	}

	@Override
	 public void onBackPressed() {
		 // the back key does not close this dialog
	   }
}
