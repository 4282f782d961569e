/*
 * A LinearLayout whose background is a bitmap loaded from the app's assets by file name. When the
 * loader returns null, it falls back to a fully transparent colour. Both constructors run the same
 * loading step after the superclass constructor.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.prompt.ResourceLoader;

public class BackgroundLayout extends LinearLayout {

	public BackgroundLayout(Context context, String bgFileName) {
		super(context);
		loadBackground(context, bgFileName);
	}
	
	public BackgroundLayout(Context context, AttributeSet attrs, String bgFileName) {
		super(context, attrs);
		loadBackground(context, bgFileName);
	}
	
	private void loadBackground(Context context, String bgFileName) {
		Drawable background = ResourceLoader.getBitmapDrawableFromAssets(context, bgFileName);
		if (background != null) {
			setBackgroundDrawable(background);
		} else {
			setBackgroundColor(0x00000000);
		}
	}
	
	
}
