/*
 * The code lives in result; it is written through setResult but read through getCode.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 只有结果码和提示信息的应答。
 */
public class BaseResult {

	private int result;
	private String message;

	/**
	 * 结果码（result）。
	 */
	public int getCode() {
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
}
