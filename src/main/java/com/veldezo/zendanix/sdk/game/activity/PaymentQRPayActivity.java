/*
 * Scans a QR code with the camera and, when it is a pay-page code, posts the order details from
 * the launching Intent to the scanned address. onResume either opens the camera at once or waits
 * for surfaceCreated, which hasSurface tracks. startCamera opens the shared CameraManager driver
 * and builds a CaptureHandler that reports back through the CaptureCallback methods, ending in
 * handleDecode. handleDecode builds a JSON body from Intent extras and sends it with an
 * HttpRequest whose callback toasts and finishes. onPause drops the handler and stops the preview,
 * so the next resume rebuilds them.
 */
package com.veldezo.zendanix.sdk.game.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldezo.zendanix.sdk.view.loading.LoadingHandler;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.activity.login.ScanView;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.PayResponse;
import com.veldezo.zendanix.sdk.game.model.request.PayResponseParser;
import com.veldezo.zendanix.sdk.thirdparty.zxing.CaptureCallback;
import com.veldezo.zendanix.sdk.thirdparty.zxing.camera.CameraManager;
import com.veldezo.zendanix.sdk.thirdparty.zxing.decoding.CaptureHandler;
import com.veldezo.zendanix.sdk.thirdparty.zxing.decoding.InactivityTimer;
import com.veldezo.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONObject;

public class PaymentQRPayActivity extends BaseActivity implements
		SurfaceHolder.Callback, CaptureCallback {

	/**
	 * True from surfaceCreated until surfaceDestroyed; tells onResume whether the camera can open
	 * now or must wait for the holder callback.
	 */
	private boolean hasSurface;
	/**
	 * This and characterSet are only ever set to null in this class, reset on each resume, and
	 * passed unchanged to each new CaptureHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * Notified on every decode and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;
	/**
	 * Set true on every resume; vibrate() checks it before buzzing.
	 */
	private boolean vibrateEnabled;

	private ScanView scanView;

	/**
	 * Built lazily by startCamera and quit and cleared in onPause, so it is null while paused or
	 * after the camera fails to open.
	 */
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinder;

	/**
	 * Milliseconds, as Vibrator.vibrate(long) expects.
	 */
	private static final long VIBRATE_DURATION = 200L;
	// The PC pay page's codes name the platform's pay host; the order goes to it over https.
	private static final String PAY_PAGE_PREFIX = "http://www.gamepay.example/";

	/**
	 * The requested orientation follows the SDK's landscape flag. CameraManager.init runs here,
	 * before any CameraManager.getInstance call in this class.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (GameSdkCore.requireInstance().isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		scanView = new ScanView(this);
		setContentView(scanView);

		CameraManager.init(getApplication());

		viewfinder = scanView.getViewfinder();
		// The new view's surface does not exist yet, so the camera waits for surfaceCreated.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = scanView.getSurfaceView();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface kept across a pause lets the camera reopen immediately; otherwise registering
		// as callback defers it to surfaceCreated.
		if (hasSurface) {
			startCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers are needed for camera preview on older Android versions and are ignored
			// on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		vibrateEnabled = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the handler makes the next startCamera build a fresh one after resume.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.getInstance().stopPreview();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The superclass handles the back press, then the SDK is told the payment was cancelled.
		super.onBackPressed();

		GameSdkCore.requireInstance().notifyPayCancelled();
	}

	/**
	 * Both an IOException and any RuntimeException from opening the driver show the same toast and
	 * return before a CaptureHandler exists, so nothing is decoded.
	 */
	private void startCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(this, "\u65e0\u6cd5\u6253\u5f00\u6444\u50cf\u5934", Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "\u65e0\u6cd5\u6253\u5f00\u6444\u50cf\u5934", Toast.LENGTH_SHORT).show();
			return;
		}
		// Keeps an existing handler when the surface comes back without an intervening pause.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			startCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; the preview is stopped in onPause.
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinder() {
		return viewfinder;
	}

	@Override
	public Handler getHandler() {
		// May return null while paused or when the camera could not be opened.
		return captureHandler;
	}

	@Override
	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinder.drawResultBitmap(barcode);
		vibrate();
		// Only a QR code whose non-empty text starts with PAY_PAGE_PREFIX is sent; any other
		// result just shows a toast, and the activity stays open.
		if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE
				&& !StringUtil2.isEmpty(result.getText())
				&& result.getText().startsWith(PAY_PAGE_PREFIX)) {
			Intent intent = getIntent();
			// With no launching Intent nothing is sent and no message appears.
			if (intent != null) {
				try {
					// Both outcomes show a toast and close the scanner; LoadingHandler covers the
					// wait.
					HttpRequest<PayResponse> request = new HttpRequest<PayResponse>(
							this,
							new LoadingHandler(this),
							new PayResponseParser(),
							new RequestCallback<PayResponse>() {

								@Override
								public void onSuccess(PayResponse response) {
									GameSdkCore.getInstance(
											PaymentQRPayActivity.this)
											.makeToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u6210\u529f\uff0c\u8bf7\u5728\u7535\u8111\u4e0a\u5b8c\u6210\u652f\u4ed8\u6d41\u7a0b\uff01");
									finish();
								}

								@Override
								public void onFailure(int resultCode,
										String message) {
									GameSdkCore.getInstance(
											PaymentQRPayActivity.this)
											.makeToast("" + message);
									finish();
								}
							});

					String deviceId = intent.getStringExtra("device_id");
					String payway = intent.getStringExtra("payway");
					String packetId = intent.getStringExtra("packet_id");
					String gameId = intent.getStringExtra("game_id");
					String serverId = intent.getStringExtra("game_server_id");
					String cpOrderId = intent.getStringExtra("cp_order_id");
					String userId = intent.getStringExtra("user_id");
					// Missing int extras become 0. Missing string extras are null, and org.json's
					// put with a null value leaves that key out of the body.
					int amount = intent.getIntExtra("total_fee", 0);
					int ratio = intent.getIntExtra("ratio", 0);
					String coinName = intent.getStringExtra("coin_name");
					String awardCode = intent.getStringExtra("award_code");

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("device_id", deviceId);
					jsonObject.put("packet_id", packetId);
					jsonObject.put("payway", payway);
					jsonObject.put("game_id", gameId);
					jsonObject.put("game_server_id", serverId);
					jsonObject.put("cp_order_id", cpOrderId);
					jsonObject.put("user_id", userId);
					jsonObject.put("total_fee", amount);
					jsonObject.put("ratio", ratio);
					jsonObject.put("coin_name", coinName);
					jsonObject.put("award_code", awardCode);

					DebugConfig.logDebug(result.getText());
					request.execute("https://" + result.getText().substring("http://".length()),
							jsonObject.toString());

				} catch (Exception e) {
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}

	}

	private void vibrate() {
		// Buzzes for VIBRATE_DURATION on each accepted decode while enabled.
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

}
