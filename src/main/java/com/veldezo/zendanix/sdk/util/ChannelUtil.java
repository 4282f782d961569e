/*
 * Holds one static getter whose result is the constant empty string.
 */
package com.veldezo.zendanix.sdk.util;

/**
 * 渠道来源（refer）。SDK 里没有记录渠道来源的地方，所以总是空串。
 */
public class ChannelUtil {

    public static String getChannel() {
        return "";
    }
}
