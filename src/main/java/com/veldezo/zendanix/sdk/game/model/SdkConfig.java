/*
 * Holds the game configuration the server sends at activation: register and login URLs, game name,
 * minimum amount, two verification-code patterns, the SMS register switch, customer service
 * contacts and the enabled pay ways. Every field is a plain value with a getter and setter;
 * nothing is checked or converted here, and a string field stays null until its setter runs.
 */
package com.veldezo.zendanix.sdk.game.model;

import com.veldezo.zendanix.sdk.game.payment.view.PayWay;

import java.util.List;

/**
 * 激活SDK时服务器下发的游戏配置。
 */
public class SdkConfig {

	private String registerUrl;
	private String loginUrl;
	private String gameName;
	private int minAmount;
	/**
	 * Both pattern strings are kept as received; this class neither compiles nor applies them.
	 */
	private String verifyCodePattern1;
	private String verifyCodePattern2;
	/**
	 * Kept as a raw String rather than a boolean, so callers must compare the exact value the
	 * server sent.
	 */
	private String smsRegister;
	/**
	 * The service contact fields are display strings only and are null until set.
	 */
	private String serviceQQ;
	private String servicePhone;
	private String serviceEmail;
	private String serviceTime;
	private String serviceWechat;
	/**
	 * getPaywayInfoList hands back this same list object, not a copy.
	 */
	private List<PayWay> paywayInfoList;

	public String getRegisterUrl() {
		return registerUrl;
	}

	public void setRegisterUrl(String registerUrl) {
		this.registerUrl = registerUrl;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public String getVerifyCodePattern1() {
		return verifyCodePattern1;
	}

	public void setVerifyCodePattern1(String verifyCodePattern1) {
		this.verifyCodePattern1 = verifyCodePattern1;
	}

	public String getVerifyCodePattern2() {
		return verifyCodePattern2;
	}

	public void setVerifyCodePattern2(String verifyCodePattern2) {
		this.verifyCodePattern2 = verifyCodePattern2;
	}

	/**
	 * 短信注册开关（sms_register）。
	 */
	public String getSmsRegister() {
		return smsRegister;
	}

	public void setSmsRegister(String smsRegister) {
		this.smsRegister = smsRegister;
	}

	public String getServiceQQ() {
		return serviceQQ;
	}

	public void setServiceQQ(String serviceQQ) {
		this.serviceQQ = serviceQQ;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	/**
	 * 客服邮箱（service_email）。
	 */
	public String getServiceEmail() {
		return serviceEmail;
	}

	public void setServiceEmail(String serviceEmail) {
		this.serviceEmail = serviceEmail;
	}

	/**
	 * 客服时间（service_time）。
	 */
	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	/**
	 * 客服微信（service_wechat）。
	 */
	public String getServiceWechat() {
		return serviceWechat;
	}

	public void setServiceWechat(String serviceWechat) {
		this.serviceWechat = serviceWechat;
	}

	public List<PayWay> getPaywayInfoList() {
		return paywayInfoList;
	}

	public void setPaywayInfoList(List<PayWay> paywayInfoList) {
		this.paywayInfoList = paywayInfoList;
	}
}
