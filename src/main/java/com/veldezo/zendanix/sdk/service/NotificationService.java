/*
 * Runs a repeating poll on a Handler created with the service. Each pass asks NewMessageChecker
 * and NewGiftChecker for updates, then schedules the next pass CHECK_INTERVAL later.
 * onStartCommand arms the loop only for ACTION_START, and onDestroy cancels it.
 */
package com.veldezo.zendanix.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.notice.NewGiftChecker;
import com.veldezo.zendanix.sdk.notice.NewMessageChecker;

/**
 * 登录后启动，定时查询新礼包和新消息，更新悬浮窗红点。
 */
public class NotificationService extends Service {

    public static final String ACTION_START = "com.meng.notification.start";

    /** 查询间隔 */
    public static final long CHECK_INTERVAL = 5 * 60 * 1000L;

    private final Handler handler = new Handler();

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            try {
                new NewMessageChecker().requestNewMessages(NotificationService.this);
                new NewGiftChecker().requestNewGifts(NotificationService.this);
            } catch (Exception e) {
                SdkLogger.logExceptionIfDebug(e);
            }
            // Rescheduled after the try, so a failing check does not stop the loop.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            SdkLogger.logVerbose("消息服务启动：" + intent.getStringExtra("login_account"));
            // Removing the pending pass first means a repeated start restarts the countdown
            // instead of adding a second loop.
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, CHECK_INTERVAL);
        }
        // If the process is killed, the service is not recreated, so polling resumes only on a new
        // start intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so the service can only be started.
        return null;
    }
}
