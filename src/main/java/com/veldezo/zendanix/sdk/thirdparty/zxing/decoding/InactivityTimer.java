/*
 * Closes the activity through its back-press handling after five minutes without a call to
 * onActivity; construction starts the countdown and shutdown cancels it.
 */
package com.veldezo.zendanix.sdk.thirdparty.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面五分钟没有扫到码就按返回键的方式关闭，免得摄像头一直开着耗电。
 */
public class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable closeTask;

	public InactivityTimer(final Activity activity) {
		closeTask = new Runnable() {
			@Override
			public void run() {
				activity.onBackPressed();
			}
		};
		onActivity();
	}

	public void onActivity() {
		// Removing the pending task before posting keeps at most one close queued, so each call
		// restarts the full delay.
		handler.removeCallbacks(closeTask);
		handler.postDelayed(closeTask, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(closeTask);
	}
}
