package com.veldezo.zendanix.sdk.app.model;

/**
 * 用户行为接口的应答。
 */
public class UserActionResponse extends BaseResponse {
}
