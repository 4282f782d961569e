/*
 * A global mutable flag gates debug logging; logDebug writes only while ENABLE is true.
 */
package com.veldezo.zendanix.sdk.util;

import android.util.Log;

/**
 * 调试开关。
 */
public class DebugConfig {

    public static boolean ENABLE = false;

    public static void logDebug(String message) {
        if (ENABLE) {
            // The concatenation lets a null message log as "null".
            Log.d("zendanix_debug", "" + message);
        }
    }
}
