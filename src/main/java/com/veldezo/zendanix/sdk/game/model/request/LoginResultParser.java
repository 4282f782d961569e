package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseLoginResult(res);
	}

	/**
	 * result and message are required. The account fields are read, and required, only when result
	 * is 1, so a failed login still returns an object.
	 */
	public LoginInfo parseLoginResult(String res) {
		LoginInfo uinfo2;

		try {
			JSONObject jo = new JSONObject(res);
			uinfo2 = new LoginInfo();
			uinfo2.setResult(jo.getInt("result"));
			uinfo2.setMessage(jo.getString("message"));
			if (uinfo2.getResult() == 1) {
				// id: 0
				uinfo2.setId(jo.optInt("ID", 0));

				uinfo2.setLoginAccount(jo.getString("LOGIN_ACCOUNT"));
				uinfo2.setSessionId(jo.getString("SESSION_ID"));
				uinfo2.setTimeStamp(jo.getLong("TIME_STAMP"));
				uinfo2.setVerify(jo.getString("VERIFY"));
				// PHONE and EMAIL stay null when absent.
				uinfo2.setPhone(jo.optString("PHONE", null));
				uinfo2.setEmail(jo.optString("EMAIL", null));
			}
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			e.printStackTrace();
			uinfo2 = null;
		}

		return uinfo2;
	}

}
