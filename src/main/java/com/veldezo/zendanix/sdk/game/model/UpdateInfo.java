/*
 * A version record for the client app: id, versionCode, versionName, versionTime, downloadUrl and
 * workVersionCode, all stored as strings. Only downloadUrl can be read back; the version codes are
 * text, so any numeric comparison would have to parse them first.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 万精游客户端的版本信息。
 */
public class UpdateInfo {

	private String id;
	private String versionCode;
	private String versionName;
	private String versionTime;
	private String downloadUrl;
	private String workVersionCode;

	public void setId(String id) {
		this.id = id;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionTime(String versionTime) {
		this.versionTime = versionTime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setWorkVersionCode(String workVersionCode) {
		this.workVersionCode = workVersionCode;
	}
}
