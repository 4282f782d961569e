/*
 * Serializable, so it can be put into an Intent and embedded in PaymentInfo. Several setters write
 * the same field so that replies using differently named keys fill one object.
 */
package com.veldezo.zendanix.sdk.game.model;

import java.io.Serializable;

/**
 * 登录、注册的结果和当前登录用户的信息。
 */
public class LoginInfo implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies keep the same class version across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private int result;
	private String message;
	/**
	 * setUserId and setId both write this field, so whichever runs last wins.
	 */
	private int userId;
	private String loginAccount;
	/**
	 * Also returned by getLoginToken, so the session ID and the login token are the same value.
	 */
	private String sessionId;
	private long timeStamp;
	/**
	 * setSign, setVerify and setToken all write this one field, so the last call wins and the
	 * earlier value is lost.
	 */
	private String sign;
	private String extra;
	private String phone;
	/**
	 * Written only through setEmail; nothing in this class reads it.
	 */
	private String email;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 用户ID（ID）。
	 */
	public void setId(int id) {
		this.userId = id;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 登录令牌即会话ID。
	 */
	public String getLoginToken() {
		return sessionId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * 服务器的登录签名（VERIFY），登录成功时与本地算出的签名比对。
	 */
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setVerify(String verify) {
		this.sign = verify;
	}

	public void setToken(String token) {
		this.sign = token;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
