/*
 * Turns the scan-to-pay submit reply into a PayResponse, reached through the ResponseParser
 * interface.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.PayResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码支付提交结果解析器
 */
public class PayResponseParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parsePayResponse(res);
	}

	/**
	 * Returns null unless result is 1.
	 */
	public PayResponse parsePayResponse(String res) {
		try {
			JSONObject jo = new JSONObject(res);
			// getInt throws when result is missing or not numeric, which leads to the catch; any
			// other number, for example 0, falls through to null.
			if (jo.getInt("result") == 1) {
				// Only result 1 gets here, so the code is passed as that literal; a missing
				// message becomes "".
				return new PayResponse(1, jo.optString("message"));
			}
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
		}
		return null;
	}
}
