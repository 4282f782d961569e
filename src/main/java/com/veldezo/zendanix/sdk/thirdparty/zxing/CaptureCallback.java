/*
 * Implemented by the scan screen. CaptureHandler calls drawViewfinder when it starts, and calls
 * handleDecode at most once with the decoded Result and a thumbnail.
 */
package com.veldezo.zendanix.sdk.thirdparty.zxing;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.veldezo.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;

/**
 * 扫码界面：提供取景框，接收解码结果。
 */
public interface CaptureCallback {

	ViewfinderView getViewfinder();

	Handler getHandler();

	void drawViewfinder();

	void handleDecode(Result result, Bitmap barcode);
}
