/*
 * Subclass that adds nothing; construction only runs ProgressHandler's setup with the Activity.
 */
package com.veldezo.zendanix.sdk.view.loading;

import android.app.Activity;

import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;

/**
 * ProgressHandler 的另一个引用名。
 */
public class LoadingHandler extends ProgressHandler {

    public LoadingHandler(Activity activity) {
        super(activity);
    }
}
