/*
 * Dialog that shows the phone-binding content for the SDK's current user. The constructor first
 * configures the window, removing the title and making the background transparent, then builds a
 * BindPhoneContentView whose close callback dismisses the dialog. Back cancels the dialog, but a
 * touch outside does not.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;

public class BindPhoneDialog extends Dialog {
	
	public BindPhoneDialog(Context context) {
		super(context);
		init(context);
		initContent(context);
	}

	private void init(Context context) {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// requestWindowFeature must run before setContentView, which is why init is called before
		// initContent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		win.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
	
	
	

	private void initContent(Context context) {
		LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
		final BindPhoneContentView bindPhoneNumberView = new BindPhoneContentView(context, userInfo, true);
		bindPhoneNumberView.init();
		bindPhoneNumberView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(bindPhoneNumberView);
		bindPhoneNumberView.setOnCloseListener(new BindPhoneContentView.OnCloseListener() {
			
			@Override
			public void onClose() {
				dismiss();
			}
		});
	}

}
