/*
 * Gathers what the payment screen needs for one order: device and game identity, serverId and
 * cpOrderId, the amounts and ratio, the coin name, the logged-in user and the offered pay ways.
 * Java serialization writes every non-transient field, so the LoginInfo and the concrete list
 * object must be serializable too, or putting this object into an Intent fails.
 */
package com.veldezo.zendanix.sdk.game.model;

import com.veldezo.zendanix.sdk.game.payment.view.PayWay;

import java.io.Serializable;
import java.util.List;

/**
 * 一次支付的订单和用户信息，通过 Intent 交给支付界面。
 */
public class PaymentInfo implements Serializable {

	/**
	 * Fixed at 1 so that a copy written into an Intent matches this class version when it is read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private String deviceId;
	private int packetId;
	private int minAmount;
	private int gameId;
	private String gameName;
	private String serverId;
	private String cpOrderId;
	private int requestAmount;
	private int ratio;
	private String coinName;
	/**
	 * Stored by reference, so changes to the LoginInfo after setUserInfo still show until the
	 * object is serialized.
	 */
	private LoginInfo userInfo;
	private boolean amountSelectable;
	/**
	 * getPaywayInfoList returns the stored list itself rather than a copy, so callers share and
	 * can change it.
	 */
	private List<PayWay> paywayInfoList;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getPacketId() {
		return packetId;
	}

	public void setPacketId(int packetId) {
		this.packetId = packetId;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getRequestAmount() {
		return requestAmount;
	}

	public void setRequestAmount(int requestAmount) {
		this.requestAmount = requestAmount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public LoginInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LoginInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isAmountSelectable() {
		return amountSelectable;
	}

	public void setAmountSelectable(boolean amountSelectable) {
		this.amountSelectable = amountSelectable;
	}

	public List<PayWay> getPaywayInfoList() {
		return paywayInfoList;
	}

	public void setPaywayInfoList(List<PayWay> paywayInfoList) {
		this.paywayInfoList = paywayInfoList;
	}
}
