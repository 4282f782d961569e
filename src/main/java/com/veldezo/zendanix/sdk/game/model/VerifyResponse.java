/*
 * Reply to sending or checking a verification code. getResult and getResultCode return the same
 * field, and the phone number written by setPhone is read back through getMobile.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 验证码发送、校验的应答。
 */
public class VerifyResponse {

	private int result;
	private String message;
	private String email;
	private String phone;

	public int getResult() {
		return result;
	}

	public int getResultCode() {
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
