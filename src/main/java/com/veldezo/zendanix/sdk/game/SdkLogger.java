/*
 * Static logging helpers under one tag. Verbose output and debug-only exceptions depend on the
 * public DEBUG_ENABLED flag, while logException always writes an error entry.
 */
package com.veldezo.zendanix.sdk.game;

import android.util.Log;

/**
 * SDK 日志，只在调试模式下输出。
 */
public class SdkLogger {

    private static final String TAG = "zendanix_sdk";

    public static boolean DEBUG_ENABLED = false;

    public static void logVerbose(String message) {
        if (DEBUG_ENABLED) {
            // Concatenating with a string literal makes a null message the text "null" rather than
            // passing null to Log.
            Log.v(TAG, "" + message);
        }
    }

    public static void v(String message) {
        logVerbose(message);
    }

    /**
     * Logs unconditionally, whatever DEBUG_ENABLED holds.
     */
    public static void logException(Exception e) {
        Log.e(TAG, "" + e.getMessage(), e);
    }

    public static void logExceptionIfDebug(Exception e) {
        if (DEBUG_ENABLED) {
            logException(e);
        }
    }
}
