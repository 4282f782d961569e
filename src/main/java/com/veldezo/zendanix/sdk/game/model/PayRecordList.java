/*
 * parse only stores the recharge record text exactly as given, for later use.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 充值记录，保存服务器返回的原文。
 */
public class PayRecordList {

	private String records;

	public void parse(String records) {
		this.records = records;
	}
}
