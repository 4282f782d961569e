/*
 * Each forbidden check compares its stored string with a constant, so a field whose setter never
 * ran stays null and never forbids.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 服务器开关：注册、登录、支付是否被关闭。保存的是 ALLOW_* 的原值，"0" 表示关闭。
 */
public class IfNoUserActionEntity {

	private String allowRegister;
	private String allowLogin;
	private String allowPay;

	public void setAllowRegister(String allowRegister) {
		this.allowRegister = allowRegister;
	}

	public void setAllowLogin(String allowLogin) {
		this.allowLogin = allowLogin;
	}

	public void setAllowPay(String allowPay) {
		this.allowPay = allowPay;
	}

	public boolean isRegisterForbidden() {
		// Only the exact string "0" forbids. null, "1", " 0" or any other value all leave the
		// action allowed.
		return "0".equals(allowRegister);
	}

	public boolean isLoginForbidden() {
		return "0".equals(allowLogin);
	}

	public boolean isPayForbidden() {
		return "0".equals(allowPay);
	}
}
