/*
 * Holds one process-wide camera wrapper, created by init and fetched with getInstance. openDriver
 * opens and configures the camera once and attaches it to a surface. startPreview and
 * requestPreviewFrame need the camera to be open. stopPreview releases it entirely, so the next
 * openDriver reopens it. previewing tracks state so that starting and stopping are not repeated.
 */
package com.veldezo.zendanix.sdk.thirdparty.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 打开后置摄像头，把预览显示到 SurfaceHolder 上，并按需取一帧预览数据交给解码线程。
 */
public class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first Context is kept and later calls are ignored. getInstance returns null until
	 * init has run.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open without an id opens the first back-facing camera and returns null if
			// there is none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is applied only where the camera lists it; otherwise the default
			// mode stays.
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read back after setParameters so it matches what the camera uses. Every frame sent
			// later carries this width and height.
			previewSize = camera.getParameters().getPreviewSize();
			// 竖屏时预览画面要转 90 度，解码用的数据不受影响
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				camera.setDisplayOrientation(90);
			}
		}
		// Runs on every call, so an already open camera can be attached to a new surface.
		camera.setPreviewDisplay(holder);
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * 停止预览并释放摄像头，下次 openDriver 时重新打开。
	 */
	public void stopPreview() {
		if (camera != null) {
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
	}

	/**
	 * 取下一帧预览数据，以 what、arg1 = 宽、arg2 = 高、obj = NV21 数据发给 handler。
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// Does nothing when the camera is closed or not previewing, so no frame message arrives in
		// that case.
		if (camera != null && previewing) {
			// One-shot, so each call delivers a single frame and callers must ask again for every
			// frame they want.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, previewSize.width, previewSize.height, data)
							.sendToTarget();
				}
			});
		}
	}
}
