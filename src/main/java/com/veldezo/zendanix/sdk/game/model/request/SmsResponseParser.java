/*
 * Maps the SMS registration JSON onto an SmsResponse, reached through the ResponseParser
 * interface.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.SmsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信注册解析器
 */
public class SmsResponseParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseSmsResponse(res);
	}

	/**
	 * Only result is required; the other fields become "" or 0 when absent.
	 */
	public SmsResponse parseSmsResponse(String res) {
		SmsResponse sms;

		try {
			JSONObject jo = new JSONObject(res);
			sms = new SmsResponse();
			// The only strict read: a missing or non-numeric result throws, and the catch drops
			// the half-filled object.
			sms.setResult(jo.getInt("result"));
			sms.setMessage(jo.optString("message"));
			sms.setPhone(jo.optString("phone"));
			sms.setRequestNum(jo.optInt("request_num"));
			// The account fields use the upper-case keys ID, LOGIN_ACCOUNT, SESSION_ID and
			// TIME_STAMP, while the others are lower-case; optInt and optLong give 0 when a key is
			// absent.
			sms.setUserId(jo.optInt("ID"));
			sms.setLoginAccount(jo.optString("LOGIN_ACCOUNT"));
			sms.setSessionId(jo.optString("SESSION_ID"));
			sms.setTimeStamp(jo.optLong("TIME_STAMP"));
			sms.setToken(jo.optString("token"));
			sms.setPassword(jo.optString("password"));
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			// Null tells the caller that the text was not JSON or had no usable result.
			sms = null;
		}

		return sms;
	}
}
