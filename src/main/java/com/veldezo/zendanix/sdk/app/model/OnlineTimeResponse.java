package com.veldezo.zendanix.sdk.app.model;

/**
 * 在线时长接口的应答。
 */
public class OnlineTimeResponse extends BaseResponse {
}
