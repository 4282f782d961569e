/*
 * Collects device, game and channel values for the device registration call and serializes them
 * into one JSON string. The device fields come from a DeviceInfo captured at construction. Game
 * and packet IDs are stored inside that same DeviceInfo, while channel fields live here. Setters
 * must run before buildParams for their values to appear.
 */
package com.veldezo.zendanix.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备注册（/api/v1/init）上报的设备、游戏和渠道信息。
 */
public class StatsCollector {

    private final DeviceInfo deviceInfo;
    private String channelId;
    private String channelParam1;
    private String channelParam2;
    private String channelParam3;
    private String channelParam4;

    /**
     * Package-private, so instances come from StatsCollectorFactory.
     */
    StatsCollector(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setGameId(int gameId) {
        // Writes through to the shared DeviceInfo rather than keeping a copy here.
        deviceInfo.setGameId(gameId);
    }

    public void setPacketId(int packetId) {
        deviceInfo.setPacketId(packetId);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelParam1(String channelParam1) {
        this.channelParam1 = channelParam1;
    }

    public void setChannelParam2(String channelParam2) {
        this.channelParam2 = channelParam2;
    }

    public void setChannelParam3(String channelParam3) {
        this.channelParam3 = channelParam3;
    }

    public void setChannelParam4(String channelParam4) {
        this.channelParam4 = channelParam4;
    }

    /**
     * 请求体（JSON 文本）。
     */
    public String buildParams(String refer) {
        // org.json's put with a null value removes the key, so unset channel fields or a null
        // refer are left out of the JSON rather than sent as null.
        JSONObject jo = new JSONObject();
        try {
            jo.put("imsi", deviceInfo.getImsi());
            jo.put("imei", deviceInfo.getImei());
            jo.put("mac", deviceInfo.getMac());
            jo.put("model", deviceInfo.getModel());
            jo.put("os_version", deviceInfo.getOsVersion());
            jo.put("net_work_type", deviceInfo.getNetworkType());
            jo.put("screen_width", deviceInfo.getScreenWidth());
            jo.put("screen_height", deviceInfo.getScreenHeight());
            jo.put("platform", deviceInfo.getPlatform());
            jo.put("game_id", deviceInfo.getGameId());
            jo.put("packet_id", deviceInfo.getPacketId());
            jo.put("channelId", channelId);
            jo.put("channelParam1", channelParam1);
            jo.put("channelParam2", channelParam2);
            jo.put("channelParam3", channelParam3);
            jo.put("channelParam4", channelParam4);
            jo.put("refer", refer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Whatever was added before an exception is still returned.
        return jo.toString();
    }
}
