/*
 * Holds the gift count as the server's text; it is never converted to a number here.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 礼包数量。
 */
public class GiftBagNumberEntity {

	private String giftNumber;

	public String getGiftNumber() {
		return giftNumber;
	}

	public void setGiftNumber(String giftNumber) {
		this.giftNumber = giftNumber;
	}
}
