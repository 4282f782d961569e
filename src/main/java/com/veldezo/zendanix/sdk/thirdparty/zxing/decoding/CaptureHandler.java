/*
 * Drives a scan loop between the thread that creates it and a private decode thread. The
 * constructor starts preview and asks CameraManager for one frame, sent to decodeHandler. decode
 * runs on that thread and posts MSG_SUCCEEDED or MSG_FAILED back here. On failure this handler
 * requests the next frame; on success it stops and passes the result to the callback.
 * CameraManager.init and openDriver must have run before construction, and quit shuts the decode
 * thread down.
 */
package com.veldezo.zendanix.sdk.thirdparty.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.veldezo.zendanix.sdk.thirdparty.zxing.CaptureCallback;
import com.veldezo.zendanix.sdk.thirdparty.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 开始预览，在解码线程里逐帧解码，直到解出一个码，把结果交给扫码界面。
 */
public class CaptureHandler extends Handler {

	/**
	 * MSG_DECODE goes to decodeHandler, while MSG_SUCCEEDED and MSG_FAILED come back to this
	 * handler.
	 */
	private static final int MSG_DECODE = 1;
	private static final int MSG_SUCCEEDED = 2;
	private static final int MSG_FAILED = 3;

	private final CaptureCallback callback;
	/**
	 * Used only on the decode thread, one frame at a time.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Cleared after the first success or by quit. After that, queued results are ignored and no
	 * new frame is requested.
	 */
	private boolean running = true;

	/**
	 * decodeFormats 为 null 时解所有格式，characterSet 为 null 时由 zxing 判断编码。
	 */
	public CaptureHandler(CaptureCallback callback,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.callback = callback;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// An empty vector is treated like null, so formats stay unrestricted.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);

		decodeThread = new HandlerThread("zxing-decode");
		decodeThread.start();
		// Its looper belongs to the decode thread, so decoding stays off the thread that created
		// this handler.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};

		CameraManager.getInstance().startPreview();
		CameraManager.getInstance().requestPreviewFrame(decodeHandler, MSG_DECODE);
		callback.drawViewfinder();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == MSG_SUCCEEDED) {
			// Cleared before the callback so that any later result is dropped.
			running = false;
			Pair<Result, Bitmap> decoded = (Pair<Result, Bitmap>) message.obj;
			callback.handleDecode(decoded.first, decoded.second);
		} else if (message.what == MSG_FAILED) {
			// Each failure asks for exactly one new frame, so only one frame is in flight at a
			// time.
			CameraManager.getInstance().requestPreviewFrame(decodeHandler, MSG_DECODE);
		}
	}

	public void quit() {
		running = false;
		// quit discards pending decode messages, and the join waits up to 500 ms for a decode
		// already running.
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
		// Removes results posted before the thread stopped, so none of them reaches the callback.
		removeMessages(MSG_SUCCEEDED);
		removeMessages(MSG_FAILED);
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		PlanarYUVLuminanceSource source = null;
		// The luminance plane alone needs width times height bytes; for example, 640 by 480 needs
		// 307200. A shorter buffer counts as a failed frame.
		if (data != null && data.length >= width * height) {
			// The crop covers the whole frame, and false means no horizontal flip.
			source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				result = null;
			} finally {
				// Reset in finally so that state from decodeWithState does not carry into the next
				// frame, whether decoding succeeded or failed.
				reader.reset();
			}
		}
		if (result == null) {
			obtainMessage(MSG_FAILED).sendToTarget();
			return;
		}
		// source is non-null here because a result can exist only when the length guard passed.
		// The luminance thumbnail becomes the barcode image sent with the result.
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		obtainMessage(MSG_SUCCEEDED, Pair.create(result, barcode)).sendToTarget();
	}
}
