/*
 * hasNewMessage is true only when ifHaveNewMsg is exactly 1, so 0 or an unset field read as no new
 * messages.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 是否有新消息。
 */
public class MessageStatus {

	private int code;
	private String message;
	private int ifHaveNewMsg;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIfHaveNewMsg(int ifHaveNewMsg) {
		this.ifHaveNewMsg = ifHaveNewMsg;
	}

	public boolean hasNewMessage() {
		return ifHaveNewMsg == 1;
	}
}
