/*
 * Builds a StatsCollector from a fresh DeviceInfoProvider snapshot on each call.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;

/**
 * 创建 StatsCollector。
 */
public class StatsCollectorFactory {

    public static StatsCollector getCollector(Context context) {
        return new StatsCollector(DeviceInfoProvider.get(context));
    }
}
