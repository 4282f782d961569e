/*
 * Draws a centered square scan frame over the camera preview and dims everything outside it. While
 * no result bitmap is set, it draws an orange border and a green line that steps downward,
 * redrawing the frame area every 50 ms. drawResultBitmap stops that loop and shows the frame image
 * inside the square. drawViewfinder clears the image and starts the loop again.
 */
package com.veldezo.zendanix.sdk.thirdparty.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 预览上方的取景框：框外变暗，框内一条扫描线上下移动；解出码后在框内显示那一帧。
 */
public class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 50L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap resultBitmap;
	private int scanLine;

	public ViewfinderView(Context context) {
		super(context);
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The frame side is three fifths of the shorter view side. For example, a 1080x1920 view
		// gives a side of 648 and a frame from (216,636) to (864,1284).
		int side = Math.min(width, height) * 3 / 5;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2,
				(width + side) / 2, (height + side) / 2);

		paint.setStyle(Paint.Style.FILL);
		// When a result is shown, the outer area uses a more opaque black.
		paint.setColor(resultBitmap != null ? 0xB0000000 : 0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			float w = resultBitmap.getWidth();
			float h = resultBitmap.getHeight();
			// Scaling fits the longer bitmap side to the frame side, so the image stays inside the
			// square even after rotation.
			float scale = side / Math.max(w, h);
			canvas.save();
			// Translating to the frame center first makes the optional rotation and the centered
			// destination rectangle turn about the middle of the frame.
			canvas.translate(frame.exactCenterX(), frame.exactCenterY());
			// 摄像头的帧是横的，竖屏时转过来显示
			if ((w > h) != (width > height)) {
				canvas.rotate(90);
			}
			canvas.drawBitmap(resultBitmap, null, new RectF(-w * scale / 2, -h * scale / 2,
					w * scale / 2, h * scale / 2), paint);
			canvas.restore();
			// Returning here skips postInvalidateDelayed, so the scan animation stops until
			// drawViewfinder is called.
			return;
		}

		int stroke = DisplayUtil.getDip(getContext(), 2);
		paint.setColor(0xFFEE751A);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF33CC33);
		// The line moves two strokes per frame and wraps within the frame, less four strokes. With
		// a stroke of 6 px and a side of 648, it steps 12 px modulo 624. The guard avoids a modulo
		// by zero or a negative number on tiny frames.
		scanLine = side > stroke * 4 ? (scanLine + stroke * 2) % (side - stroke * 4) : 0;
		int lineTop = frame.top + stroke * 2 + scanLine;
		canvas.drawRect(frame.left + stroke * 2, lineTop, frame.right - stroke * 2,
				lineTop + stroke, paint);
		// Only the frame rectangle is invalidated, so the dimmed outer area is not redrawn on each
		// animation tick.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
