/*
 * Serializable pay-way record carried inside PaymentInfo through the intent to PayActivity, which
 * sorts by rank, shows name and icon, and dispatches on code.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import java.io.Serializable;

/**
 * 一种支付方式：名称、代码、标记、排序和图标文件名。
 */
public class PayWay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private int tag;
	/**
	 * Lower ranks are listed first on the payment screen.
	 */
	private int rank;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
