/*
 * Places a CustomWebView filling the content area of a CloseAllTitleBar, lets the back key step
 * back through the web view's history, and copies each page title the web view reports into the
 * title bar.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.title.CloseAllTitleBar;

public class WebPageView extends CloseAllTitleBar{

	public CustomWebView webView;
	
	public WebPageView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		webView = new CustomWebView(context);
		 LinearLayout backgroundLinearLayout=getContentLayout();
		 LinearLayout.LayoutParams lParamsWebView=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		 backgroundLinearLayout.addView(webView, lParamsWebView);
		 webView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    // Only a back key press with history to return to is handled here; key-up
                    // events, other keys and a back press with no history return false and pass
                    // on.
                    if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                    	webView.goBack();   //后退   
                    	// If the page gone back to reports this address, false is returned, so
                    	// this back press passes on too.
                    	if(webView.getUrl().equals("http://m.sdk-portal.example/api/sdk/go")){
                    		return false;
                    	}
                        return true;    //已处理   
                    }
               }
               return false;  
			}
		});
		webView.setTitleCallback(new CustomWebView.TitleCallback(){

			@Override
			public void onTitleReceived(String title) {
				setTitle(title);
			}
			
		});
	}
}
