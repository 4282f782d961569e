package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 扫码界面：摄像头预览，上面叠着取景框和一行提示。
 */
public class ScanView extends FrameLayout {

	private SurfaceView surfaceView;
	private ViewfinderView viewfinder;

	public ScanView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);

		surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Added after the surface, so it draws on top of the preview.
		viewfinder = new ViewfinderView(context);
		addView(viewfinder, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		TextView hintView = new TextView(context);
		hintView.setText("将电脑上的支付二维码放入框内，即可自动扫描");
		hintView.setTextColor(Color.WHITE);
		hintView.setTextSize(14);
		LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		hintParams.bottomMargin = DisplayUtil.getDip(context, 30);
		addView(hintView, hintParams);
	}

	public ViewfinderView getViewfinder() {
		return viewfinder;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}
}
