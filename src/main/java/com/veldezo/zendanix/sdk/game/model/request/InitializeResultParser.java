/*
 * Turns the device registration reply into an InitializeResult, reached through the ResponseParser
 * interface.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.InitializeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class InitializeResultParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseInitializeResult(res);
	}

	/**
	 * Returns null when the text is not JSON or has no device_id.
	 */
	public InitializeResult parseInitializeResult(String res) {
		try {
			JSONObject jo = new JSONObject(res);
			// optString gives "" for a missing key, so the length check turns both a missing and
			// an empty device_id into null.
			String deviceId = jo.optString("device_id");
			if (deviceId.length() > 0) {
				return new InitializeResult(deviceId);
			}
		} catch (JSONException e) {
			// Malformed text is logged at verbose level and ends in null rather than an exception.
			SdkLogger.logVerbose(e.toString());
		}
		return null;
	}
}
