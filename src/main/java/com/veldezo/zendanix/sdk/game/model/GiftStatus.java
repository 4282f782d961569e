/*
 * hasNewGifts is true only when ifHaveNewGifts is exactly 1, so 0, 2 or an unset field all read as
 * no new gifts.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 是否有新礼包。
 */
public class GiftStatus {

	private int code;
	private String message;
	private int ifHaveNewGifts;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIfHaveNewGifts(int ifHaveNewGifts) {
		this.ifHaveNewGifts = ifHaveNewGifts;
	}

	public boolean hasNewGifts() {
		return ifHaveNewGifts == 1;
	}
}
