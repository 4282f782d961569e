/*
 * An error code and message, fixed by the constructor, with no setters.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 错误码和错误信息。
 */
public class ErrorResult {

	private int code;
	private String message;

	public ErrorResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
