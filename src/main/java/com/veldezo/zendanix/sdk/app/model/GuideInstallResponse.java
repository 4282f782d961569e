package com.veldezo.zendanix.sdk.app.model;

/**
 * 引导安装接口的应答。
 */
public class GuideInstallResponse extends BaseResponse {
}
