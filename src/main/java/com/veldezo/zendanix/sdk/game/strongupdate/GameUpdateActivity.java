/*
 * Hosts the forced-update prompt: a transparent full-screen layout behind an UpdatePromptDialog
 * that carries the url and content extras. Choosing update re-checks that the URL names an .apk,
 * hands off to GameDownloadActivity and finishes; cancelling finishes and shuts the SDK down.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;

public class GameUpdateActivity extends Activity {
	/**
	 * Reassigned on every onCreate and used as the dialog's owner, so it points at the most
	 * recently created instance.
	 */
	public static GameUpdateActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate; landscape is the default when the extra is missing.
		boolean isLandscape = getIntent().getBooleanExtra("isLandscape", true);
		if(isLandscape){
			GameUpdateActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			GameUpdateActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		instance = this;
		setupLayout(this);
		showUpdateDialog(GameUpdateActivity.this);
	}

	private void setupLayout(Context context) {
		LinearLayout backgroudLayout = new LinearLayout(context);
		// 0x0 is fully transparent, so only the dialog shows over what lies behind.
		backgroudLayout.setBackgroundColor(0x0);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		backgroudLayout.setOrientation(LinearLayout.VERTICAL);
		backgroudLayout.setLayoutParams(backgroudParams);
		GameUpdateActivity.this.setContentView(backgroudLayout);
	}

	private void showUpdateDialog(final Activity context) {
		UpdatePromptDialog dialog = new UpdatePromptDialog(instance, "更新提示", getIntent().getStringExtra("url"), getIntent().getStringExtra("content"));
		dialog.setDialogClickListener(new BaseUpdateDialog.OnDialogClickListener() {
			@Override
			public void onUpdate(Dialog dialog, String url) {
				String fileName = "";
				// Same check as GameDownloadActivity: ".../game.apk" passes, while any other URL
				// only shows a toast and the prompt stays open.
				if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
					int index = url.lastIndexOf('/');
					if (index != -1) {
						fileName = url.substring(index + 1);
					}
				}
				if (TextUtils.isEmpty(fileName)) {
					SdkLogger.logVerbose("不是apk，不能下载");
					Toast.makeText(context, "不是apk，不能下载", Toast.LENGTH_SHORT).show();

				} else {
					// "isDownloaded" is not passed, so the download activity treats it as false
					// and enqueues a fresh download.
					Intent intent = new Intent(context, GameDownloadActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("content", getIntent().getStringExtra("content"));
					intent.putExtra("isLandscape", getIntent().getBooleanExtra("isLandscape", true));
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onCancel(Dialog dialog) {
				// Finishes, then stops DownloadService, destroys the stat reporter, fires the exit
				// callback and clears "logout_autologin"; an exception is printed and ends the
				// sequence.
				finish();
				try {
					Intent intent = new Intent(context, DownloadService.class);
					context.stopService(intent);
					AppStatReporter.requireInstance().destroy();
					if (ZendaNixSDKManager.myExitCallback != null) {
						SdkLogger.logVerbose("myExitCallback退出");
						ZendaNixSDKManager.myExitCallback.onExit();
					}
					PreferenceHelper.getPreferences(context).putString("logout_autologin", "false");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
}
