package com.talrinor.wepay.widget;

import android.app.ActivityThread;
import android.widget.Toast;

/**
 * Replacement for the talrinor library's toast: a short Toast of the running application.
 */
public class ToastDialog {

    public static Toast makeText(String text) {
        return Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT);
    }
}
