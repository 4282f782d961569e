/*
 * A write-only holder for a wepay order. It carries the order ID and result, signData and token,
 * the merchant user, mobile, number, remark and merchantSign, and the trade number, name,
 * description, time, amount, currency and notify URL. tradeAmount is the only numeric trade field,
 * while tradeTime is kept as text, so its format is whatever the reply gave.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * wepay 支付的订单信息。
 */
public class WepayOrderInfo {

	private String orderId;
	private int result;
	private String signData;
	private String token;
	private String merchantUserId;
	private String merchantMobile;
	private String merchantNum;
	private String merchantRemark;
	private String tradeNum;
	private String tradeName;
	private String tradeDescription;
	private String tradeTime;
	private int tradeAmount;
	private String currency;
	private String notifyUrl;
	/**
	 * Kept separate from signData; this class never combines or compares the two.
	 */
	private String merchantSign;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSignData(String signData) {
		this.signData = signData;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMerchantUserId(String merchantUserId) {
		this.merchantUserId = merchantUserId;
	}

	public void setMerchantMobile(String merchantMobile) {
		this.merchantMobile = merchantMobile;
	}

	public void setMerchantNum(String merchantNum) {
		this.merchantNum = merchantNum;
	}

	public void setMerchantRemark(String merchantRemark) {
		this.merchantRemark = merchantRemark;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public void setTradeDescription(String tradeDescription) {
		this.tradeDescription = tradeDescription;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeAmount(int tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setMerchantSign(String merchantSign) {
		this.merchantSign = merchantSign;
	}
}
