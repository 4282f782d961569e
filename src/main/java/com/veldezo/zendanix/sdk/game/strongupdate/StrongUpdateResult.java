/*
 * Mutable data holder for one update record: game id and name, a numeric version code with its
 * display name, an add time, a download URL and description text. Every field stays at its Java
 * default (0 or null) until a setter fills it, and the response parser sets all seven.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

public class StrongUpdateResult
{
	private int gameId;
    private String gameName;
    private int versionCode;
    private String versionName;
    private String addTime;
    private String updateUrl;
    private String content;
	public int getGameId() {
		return gameId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
