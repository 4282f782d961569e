/*
 * Immutable; PayResponseParser creates it only when the reply's result is 1.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 扫码支付提交的结果。
 */
public class PayResponse {

	private int result;
	private String message;

	public PayResponse(int result, String message) {
		this.result = result;
		this.message = message;
	}
}
