package com.veldezo.zendanix.sdk.app.net;

/**
 * 统计接口的应答解析。
 */
public interface ResponseParser extends com.veldezo.zendanix.sdk.net.ResponseParser {
}
