package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics SDK (an outside analytics service): it only logs the page
 * resume and pause that the SDK reports.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
        Log.v("MobclickAgent", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.v("MobclickAgent", "onPause " + context);
    }
}
