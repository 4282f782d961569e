/*
 * HttpRequest calls onSuccess for a non-null result, otherwise onFailure.
 */
package com.veldezo.zendanix.sdk.net;

/**
 * 网络请求的结果回调，在主线程调用。
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage);
}
