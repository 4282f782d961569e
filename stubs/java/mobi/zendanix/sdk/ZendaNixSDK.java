package mobi.zendanix.sdk;

import android.content.Context;

import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * Replacement for the maker's separate core SDK (not served by any registry): hands out the app's
 * channel data, read from the manifest meta-data.
 */
public class ZendaNixSDK {

    private final AppInfo appInfo;

    private ZendaNixSDK(Context context) {
        String[] params = new String[4];
        for (int i = 0; i < params.length; i++) {
            params[i] = MetaDataUtil.getString(context, "ZENDANIX_CHANNEL_PARAM" + (i + 1), null);
        }
        appInfo = new AppInfo(MetaDataUtil.getString(context, "ZENDANIX_CHANNEL_ID", null), params,
                MetaDataUtil.getString(context, "ZENDANIX_PACKAGE_ID", null));
    }

    public static ZendaNixSDK getInstance(Context context) {
        return new ZendaNixSDK(context);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
