/*
 * Holds the WeChat Pay prepay fields: appId, nonceStr, packageValue, partnerId, prepayId,
 * timestamp and sign. There are setters only, and timestamp is stored as a string rather than a
 * number.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 微信支付的预付单信息。
 */
public class WxPayOrderInfo {

	private String appId;
	private String nonceStr;
	private String packageValue;
	private String partnerId;
	private String prepayId;
	private String timestamp;
	private String sign;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
