/*
 * Wraps a ProgressDialog built in the constructor; show and close toggle it for the
 * ProgressCallback interface.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.app.ProgressDialog;
import android.content.Context;

import com.veldezo.zendanix.sdk.widget.progress.ProgressCallback;

/**
 * 请求期间的转圈对话框。Context 是 Activity，或依附于 Activity 的对话框、视图的 Context。
 */
public class ProgressHandler implements ProgressCallback {

    private final ProgressDialog dialog;

    public ProgressHandler(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候……");
        // Not cancelable, so only close() dismisses it.
        dialog.setCancelable(false);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void close() {
        // Calling close before show, or calling it twice, skips the dismiss.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
