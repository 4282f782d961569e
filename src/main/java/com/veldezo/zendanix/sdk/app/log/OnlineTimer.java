/*
 * Counts online time on its own background thread: every 3 seconds it calls onTick with 3, and
 * every 200th tick (600 seconds) it also calls onUpload with 600. start makes a fresh
 * HandlerThread and Handler and schedules the first tick; stop removes the pending tick and quits
 * the thread, so a later start runs again cleanly.
 */
package com.veldezo.zendanix.sdk.app.log;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 在线时间计时器
 */

public class OnlineTimer {

    // ===== Log tags ============================================
    public static final String TAG = "OnlineHandler:";

    // ===== Intervals ============================================
    public static final long ONE_SECOND_MS = 1000;
    /**
     * 3000 ms, so each tick reports 3000 / 1000 = 3 seconds.
     */
    public static final long TICK_INTERVAL_MS = ONE_SECOND_MS * 3;
    /**
     * 600000 ms; at 3000 ms per tick that is 200 ticks between uploads.
     */
    public static final long UPLOAD_INTERVAL_MS = ONE_SECOND_MS * 60 * 10;

    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Ticks since the last upload; reset by start, stop and each upload.
     */
    private int count = 0;
    private OnlineTimeCallback callback;

    public OnlineTimer() {
        super();
    }

    /**
     * Resets the tick count and keeps the callback; the first tick runs 3 seconds after this call.
     */
    public void start(OnlineTimeCallback callback) {
        this.handlerThread = new HandlerThread("online");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.count = 0;
        this.callback = callback;


        this.handler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
    }
    /**
     * Removing the runnable cancels the next scheduled tick; quitting the thread ends its looper.
     */
    public void stop() {
        this.count = 0;
        if (this.handler != null) {
            this.handler.removeCallbacks(tickRunnable);
        }
        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            // The next tick is scheduled before the callbacks run, so ticks keep coming until stop
            // removes this runnable.
            handler.postDelayed(this, TICK_INTERVAL_MS);

            if (callback != null) {
                callback.onTick(TICK_INTERVAL_MS / ONE_SECOND_MS);
            }

            count++;
            // At count 200, 200 × 3000 = 600000 reaches the limit, so the count restarts and
            // onUpload receives 600.
            if ((count * TICK_INTERVAL_MS) >= UPLOAD_INTERVAL_MS) {
                count = 0;

                if (callback != null) {
                    callback.onUpload(UPLOAD_INTERVAL_MS / ONE_SECOND_MS);
                }
            }

        }
    };
}
