/*
 * Service that refuses binding: onBind returns null, so it can only be started.
 */
package com.veldezo.zendanix.sdk.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台下载服务，退出游戏时停止。
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
