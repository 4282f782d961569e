package com.veldezo.zendanix.sdk.app.net;

import com.veldezo.zendanix.sdk.net.RequestCallback;

/**
 * 统计接口的结果回调。
 */
public interface ResponseCallback<T> extends RequestCallback<T> {
}
