package com.veldezo.zendanix.sdk.app.model;

/**
 * 启动接口的应答。
 */
public class StartupResponse extends BaseResponse {
}
