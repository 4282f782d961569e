/*
 * Logs the raw response and parses a verification reply into a VerifyResponse with result,
 * message, email and phone.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.VerifyResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResultParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseVerifyResult(res);
	}

	public VerifyResponse parseVerifyResult(String res) {
		SdkLogger.logVerbose("response = " + res);
		VerifyResponse systemResponse = new VerifyResponse();
		try {
			JSONObject jo = new JSONObject(res);
			systemResponse.setResult(jo.getInt("result"));
			systemResponse.setMessage(jo.getString("message"));
			// email and phone start empty and are overwritten only when present, so an absent key
			// leaves an empty string rather than null. result and message stay required and their
			// absence returns null.
			String email = "";
			String phone = "";

			if (jo.has("email")) {
				email = jo.getString("email");
			}

			if (jo.has("phone")) {
				phone = jo.getString("phone");
			}
			systemResponse.setEmail(email);
			systemResponse.setPhone(phone);
		} catch (JSONException e) {
			e.printStackTrace();
			systemResponse = null;
		}

		return systemResponse;
	}
}
