package com.veldezo.zendanix.sdk.app.net;

import android.content.Context;

import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.widget.progress.ProgressCallback;

/**
 * 统计接口的请求。
 */
public class HttpTask<T> extends HttpRequest<T> {

    public HttpTask(Context context, ProgressCallback progress, ResponseParser parser,
            ResponseCallback<T> callback) {
        super(context, progress, parser, callback);
    }
}
