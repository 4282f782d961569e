/*
 * A write-only token payment order reply: the result code, tokenId and merchantId.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 令牌支付的下单结果。
 */
public class TokenInfo {

	private int result;
	private String tokenId;
	private String merchantId;

	public void setResult(int result) {
		this.result = result;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
