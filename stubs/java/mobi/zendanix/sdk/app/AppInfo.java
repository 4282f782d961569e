package mobi.zendanix.sdk.app;

/**
 * Replacement for the maker's separate core SDK (not served by any registry): the channel data
 * that the core SDK keeps for the app. Values are read from the manifest meta-data
 * ZENDANIX_CHANNEL_ID, ZENDANIX_CHANNEL_PARAM1..4 and ZENDANIX_PACKAGE_ID; an absent one is null.
 */
public class AppInfo {

    private final String channelId;
    private final String[] channelParams;
    private final String packageId;

    public AppInfo(String channelId, String[] channelParams, String packageId) {
        this.channelId = channelId;
        this.channelParams = channelParams;
        this.packageId = packageId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelParam1() {
        return channelParams[0];
    }

    public String getChannelParam2() {
        return channelParams[1];
    }

    public String getChannelParam3() {
        return channelParams[2];
    }

    public String getChannelParam4() {
        return channelParams[3];
    }

    public String getPackageId() {
        return packageId;
    }
}
