/*
 * Shows a UsageView as its whole screen and keeps itself in a static instance field, which
 * onDestroy clears only if it still refers to this activity.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;

public class ChitIllustrateActivity extends Activity {
	public static Activity instance;

	UsageView illustrateView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		illustrateView = new UsageView(this);
		setContentView(illustrateView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Orientation is requested again on every resume, so a change to the SDK landscape flag
		// takes effect when the screen comes back.
		if (ZendaNixSDKManager.sdkIsLandscape) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
