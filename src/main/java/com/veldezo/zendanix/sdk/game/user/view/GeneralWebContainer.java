/*
 * A WebPageView that also sets up, through initServiceButton, the title-bar button described
 * below.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;

/**
 * SDK 网页的容器，标题栏左侧的按钮打开快捷菜单。
 */
public class GeneralWebContainer extends com.veldezo.zendanix.sdk.game.ui.page.WebPageView {

	public GeneralWebContainer(Activity activity) {
		super(activity);
		initServiceButton();
	}
}
