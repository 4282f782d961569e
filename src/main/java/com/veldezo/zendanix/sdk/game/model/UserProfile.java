/*
 * Profile for the user centre: account, nickname, level, coins, icon and score. getCoinCount and
 * getPointsCount are aliases of getCoin and getScore, and icon is write-only.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 用户中心的用户资料。
 */
public class UserProfile {

	private String loginAccount;
	private String nickName;
	private int level;
	private int coin;
	private String icon;
	private int score;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCoin() {
		return coin;
	}

	public int getCoinCount() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getScore() {
		return score;
	}

	public int getPointsCount() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
