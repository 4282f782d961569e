/*
 * Holds the unread message count as the server's text, not parsed to a number.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 未读消息数量。
 */
public class MsgNumberEntity {

	private String msgNumber;

	public String getMsgNumber() {
		return msgNumber;
	}

	public void setMsgNumber(String msgNumber) {
		this.msgNumber = msgNumber;
	}
}
