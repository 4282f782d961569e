/*
 * A write-only result code and message; it has no getters.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 结果码和信息。
 */
public class SimpleResult {

	private int result;
	private String message;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
