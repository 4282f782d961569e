package com.talrinor.wepay.util;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Replacement for the talrinor library's resource lookup: the id of an Android resource of the
 * running application, found by its name (the wepay_* resources in src/main/res); 0 when there is
 * none.
 */
public class ResourceUtil {

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }

    private static int getIdentifier(String name, String type) {
        Context context = ActivityThread.currentApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
