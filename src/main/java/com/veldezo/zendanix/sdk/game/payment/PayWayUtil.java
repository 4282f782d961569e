/*
 * Holds the six pay-way codes that PayActivity.pay has branches for; isAvailable checks a code
 * against that list.
 */
package com.veldezo.zendanix.sdk.game.payment;

import java.util.Arrays;
import java.util.List;

/**
 * SDK 支持的支付方式代码。
 */
public class PayWayUtil {

	private static final List<String> CODES = Arrays.asList("alipay", "wxpay", "wepay",
			"tokenpay", "unionpay", "qrpay");

	/**
	 * 支付界面能处理这种支付方式时返回 true。
	 */
	public static boolean isAvailable(String code) {
		return CODES.contains(code);
	}
}
