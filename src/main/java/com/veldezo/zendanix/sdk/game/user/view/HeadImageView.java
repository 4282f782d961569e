/*
 * An ImageView subclass that adds nothing beyond its constructor.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 用户中心的头像。
 */
public class HeadImageView extends ImageView {

	public HeadImageView(Context context) {
		super(context);
	}
}
