/*
 * Builds a DeviceInfo snapshot from the telephony, WiFi, connectivity and display services in one
 * call. Every string field is non-null, because each lookup that can fail or return null falls
 * back to "".
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 采集设备信息。
 */
public class DeviceInfoProvider {

    public static DeviceInfo get(Context context) {
        DeviceInfo info = new DeviceInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId and getSubscriberId throw SecurityException without the phone-state
            // permission; the catch covers that.
            info.imei = orEmpty(tm.getDeviceId());
            info.imsi = orEmpty(tm.getSubscriberId());
        } catch (SecurityException e) {
            // 没有读取手机状态的权限时上报空串。
            info.imei = "";
            info.imsi = "";
        }
        // The WiFi service is taken from the application context; a null manager or connection
        // info leaves the MAC as "".
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = wm != null ? wm.getConnectionInfo() : null;
        info.mac = wifi != null ? orEmpty(wifi.getMacAddress()) : "";
        // The platform is always the fixed string "1".
        info.platform = "1";
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which, like a disconnected
        // network, maps to 0.
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            info.networkType = 0;
        } else {
            // Any connected type other than WiFi, such as mobile, maps to 2.
            info.networkType = network.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The sizes are raw pixels from the current display metrics, so they follow the
        // orientation at the time of the call.
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        return info;
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
