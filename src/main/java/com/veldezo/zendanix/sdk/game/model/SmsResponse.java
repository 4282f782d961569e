/*
 * Holds the one-tap SMS registration reply built by SmsResponseParser. It carries result and
 * message, the phone number and request_num for sending the text, and, after success, the account
 * ID, login account, session, timestamp, token and password. The parser requires only result, so
 * the other strings hold "" and the numbers 0 when the server leaves them out.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 短信一键注册的应答：发送短信的号码和内容，注册成功后的帐号信息。
 */
public class SmsResponse {

	private int result;
	private String message;
	private String phone;
	private int requestNum;
	private int userId;
	private String loginAccount;
	private String sessionId;
	private long timeStamp;
	private String token;
	private String password;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getRequestNum() {
		return requestNum;
	}

	public void setRequestNum(int requestNum) {
		this.requestNum = requestNum;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
