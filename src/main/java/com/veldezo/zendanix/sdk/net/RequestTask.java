/*
 * Adds nothing to HttpRequest. Whether it sends GET or POST still depends only on the parameters
 * passed to execute.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;

import com.veldezo.zendanix.sdk.widget.progress.ProgressCallback;

/**
 * 只带一个地址的 GET 请求。
 */
public class RequestTask<T> extends HttpRequest<T> {

    public RequestTask(Context context, ProgressCallback progress, ResponseParser parser,
            RequestCallback<T> callback) {
        super(context, progress, parser, callback);
    }
}
