/*
 * A write-only holder for the UnionPay order reply: code and result as separate ints, the message,
 * the raw xml and tn.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 银联下单的结果。
 */
public class PayOrderResult {

	private int code;
	private String message;
	private String xml;
	private String tn;
	private int result;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
