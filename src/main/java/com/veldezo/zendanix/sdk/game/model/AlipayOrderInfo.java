/*
 * Carries a signed Alipay order: the order string, its signature and the signature type, through
 * setters only.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 签名后的支付宝订单信息。
 */
public class AlipayOrderInfo {

	private String orderInfo;
	private String sign;
	private String signType;

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}
}
