/*
 * Process-wide access to one private SharedPreferences file, through a lazily created static
 * instance tied to the application context. The first getInstance call needs a non-null Context;
 * later calls may pass null and reuse that instance. Writes commit synchronously.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储，所有调用共用一个 SharedPreferences 文件。
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "zendanix_sdk";

    /**
     * Stays null until getInstance receives a non-null Context, so a null-only call before that
     * returns null.
     */
    private static PreferenceHelper instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 第一次调用需要传入有效的 Context，之后可以传 null。
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        // A non-null Context whose application context differs from the cached one replaces the
        // instance. A null Context never changes it.
        if (context != null && (instance == null
                || instance.appContext != context.getApplicationContext())) {
            instance = new PreferenceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static PreferenceHelper getPreferences(Context context) {
        return getInstance(context);
    }

    public String getString(String key) {
        // A missing key reads as "".
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes to disk before returning, blocking the calling thread; its success result
        // is ignored here and in the other put methods.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void remove(Context context, String key) {
        preferences.edit().remove(key).commit();
    }
}
