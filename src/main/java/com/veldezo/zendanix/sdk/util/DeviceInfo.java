/*
 * Data holder for device fields sent to the stats API. The string and screen fields are
 * package-private, so DeviceInfoProvider in the same package assigns them directly. Game and
 * packet IDs have setters, are written through by StatsCollector, and stay 0 until set.
 */
package com.veldezo.zendanix.sdk.util;

/**
 * 统计接口上报的设备信息，由 DeviceInfoProvider 采集。
 */
public class DeviceInfo {

    String imsi;
    String imei;
    String mac;
    String platform;
    String model;
    String osVersion;
    int networkType;
    int screenWidth;
    int screenHeight;
    private int gameId;
    private int packetId;

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 0 无网络，1 WiFi，2 其他网络。
     */
    public int getNetworkType() {
        return networkType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
