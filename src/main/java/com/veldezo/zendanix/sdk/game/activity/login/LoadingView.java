/*
 * A translucent overlay with a centered ProgressView whose message is the initialization prompt
 * from LoadingPrompts. init builds both. The progressView field is package-visible, so
 * RegisterProgressView can replace the message after construction.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.prompt.LoadingPrompts;
import com.veldezo.zendanix.sdk.prompt.PromptType;
import com.veldezo.zendanix.sdk.widget.OverlayView;
import com.veldezo.zendanix.sdk.widget.progress.ProgressCallback;
import com.veldezo.zendanix.sdk.widget.progress.ProgressView;

/**
 * 初始化请求期间盖在当前 Activity 上的进度提示，可以用 Application 的 Context 创建。
 */
public class LoadingView extends OverlayView implements ProgressCallback {

    ProgressView progressView;

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // Alpha 50 out of 255 only lightly dims the screen behind the overlay.
        setBackgroundColor(Color.argb(50, 40, 40, 40));
        progressView = new ProgressView(context);
        progressView.setMessage(LoadingPrompts.getPrompt(PromptType.initialize));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressView, params);
    }
}
