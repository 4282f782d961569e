/*
 * Wraps the device ID from the registration reply; the field is public and also readable through
 * getDeviceId.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 设备注册的结果：服务器分配的设备ID。
 */
public class InitializeResult {

	public String deviceId;

	public InitializeResult(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
