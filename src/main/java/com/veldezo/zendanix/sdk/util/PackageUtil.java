/*
 * Checks by package name whether an app is installed.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用的查询。
 */
public class PackageUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // With flags 0, the lookup only tests existence; an unknown package throws
            // NameNotFoundException, which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
