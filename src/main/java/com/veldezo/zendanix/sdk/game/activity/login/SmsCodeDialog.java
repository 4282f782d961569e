package com.veldezo.zendanix.sdk.game.activity.login;

import android.content.Context;

/**
 * 注册请求（以及等待短信注册结果）期间的进度提示，可以用 Application 的 Context 创建。
 */
public class SmsCodeDialog extends LoadingView {

    public SmsCodeDialog(Context context) {
        super(context);
        progressView.setMessage("正在注册……");
    }
}
