package com.veldezo.zendanix.sdk.game.model;

/**
 * 服务器开关：注册、登录、支付是否被关闭。保存的是 ALLOW_* 的原值，"0" 表示关闭。
 */
public class IfNoUserActionEntity {

	private String forbidRegister;
	private String forbidLogin;
	private String forbidPay;

	public void setForbidRegister(String forbidRegister) {
		this.forbidRegister = forbidRegister;
	}

	public void setForbidLogin(String forbidLogin) {
		this.forbidLogin = forbidLogin;
	}

	public void setForbidPay(String forbidPay) {
		this.forbidPay = forbidPay;
	}

	public boolean isForbidRegisterOff() {
		return "0".equals(forbidRegister);
	}

	public boolean isForbidLoginOff() {
		return "0".equals(forbidLogin);
	}

	public boolean isForbidPayOff() {
		return "0".equals(forbidPay);
	}
}
