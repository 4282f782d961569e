/*
 * HttpRequest's default readResponse passes it the whole response body, decoded as UTF-8.
 */
package com.veldezo.zendanix.sdk.net;

/**
 * 把服务器返回的文本解析成结果对象，无法解析时返回 null。
 */
public interface ResponseParser {

    Object parse(String response);
}
