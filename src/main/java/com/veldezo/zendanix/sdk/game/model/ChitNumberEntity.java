/*
 * Holds the voucher count as the server's text; it is never converted to a number here.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 代金券数量。
 */
public class ChitNumberEntity {

	private String chitNumber;

	public String getChitNumber() {
		return chitNumber;
	}

	public void setChitNumber(String chitNumber) {
		this.chitNumber = chitNumber;
	}
}
