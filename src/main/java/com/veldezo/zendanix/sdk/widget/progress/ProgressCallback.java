/*
 * A pair of show and close calls for a progress indicator.
 */
package com.veldezo.zendanix.sdk.widget.progress;

/**
 * 网络请求期间显示的进度提示。
 */
public interface ProgressCallback {

    void show();

    void close();
}
