package com.veldezo.zendanix.sdk.app;

import android.content.Context;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.app.log.LogReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 游戏在 Application.onCreate 中调用 init：创建统计上报，上报首次启动，并上报游戏的崩溃。
 */
public class GameApplication {

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        AppStatReporter.getInstance(appContext).init(appContext);
        LogReporter.getInstance(appContext);

        final Thread.UncaughtExceptionHandler gameHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    StringWriter trace = new StringWriter();
                    ex.printStackTrace(new PrintWriter(trace));
                    AppStatReporter.requireInstance().reportCrash(ex.getClass().getName(),
                            trace.toString(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (gameHandler != null) {
                    gameHandler.uncaughtException(thread, ex);
                }
            }
        });
    }
}
