/*
 * Reads result, token_id and mechant_id from a JSON response into a TokenInfo.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.TokenInfo;

import org.json.JSONObject;

public class PayTokenParser implements ResponseParser {
	@Override
	public Object parse(String res) {
		return parsePayToken(res);
	}

	public TokenInfo parsePayToken(String res) {
		// The object is built before parsing. The catch takes any Exception and replaces it with
		// null, so a failed parse never returns it.
		TokenInfo info = new TokenInfo();
		try {
			JSONObject jo = new JSONObject(res);
			info.setResult(jo.optInt("result"));
			info.setTokenId(jo.optString("token_id"));
			info.setMerchantId(jo.optString("mechant_id"));
		} catch (Exception e) {
			info = null;
		}
		return info;
	}
}
