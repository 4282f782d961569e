/*
 * Reuses LoadingView's overlay and only changes the message to the register prompt.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;

import com.veldezo.zendanix.sdk.prompt.LoadingPrompts;
import com.veldezo.zendanix.sdk.prompt.PromptType;

/**
 * 注册请求（以及等待短信注册结果）期间的进度提示，可以用 Application 的 Context 创建。
 */
public class RegisterProgressView extends LoadingView {

    public RegisterProgressView(Context context) {
        super(context);
        // progressView must already have been set by init during super(context); otherwise this
        // line would throw.
        progressView.setMessage(LoadingPrompts.getPrompt(PromptType.register));
    }
}
