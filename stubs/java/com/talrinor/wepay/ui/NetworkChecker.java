package com.talrinor.wepay.ui;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Replacement for the talrinor library's network check: true when the application has a connected
 * network. Like the library's call it takes no Context and uses the running application's.
 */
public class NetworkChecker {

    public static boolean checkNetWork() {
        ConnectivityManager manager = (ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
