/*
 * Parses a login response into a LoginInfo. Result and message are always required; the account
 * and session fields are read only when result is 1.
 */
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

	public LoginInfo parseLoginResult(String res) {
		LoginInfo loginInfo;

		try {
			JSONObject jo = new JSONObject(res);
			loginInfo = new LoginInfo();
			loginInfo.setResult(jo.getInt("result"));
			loginInfo.setMessage(jo.getString("message"));
			// For any other result, the object comes back with only result and message set. On
			// success, LOGIN_ACCOUNT, SESSION_ID, TIME_STAMP and VERIFY are mandatory and any
			// missing one makes the method return null, while PHONE and EMAIL default to null.
			if (loginInfo.getResult() == 1) {
				// id: 0
				loginInfo.setId(jo.optInt("ID", 0));

				loginInfo.setLoginAccount(jo.getString("LOGIN_ACCOUNT"));
				loginInfo.setSessionId(jo.getString("SESSION_ID"));
				loginInfo.setTimeStamp(jo.getLong("TIME_STAMP"));
				loginInfo.setVerify(jo.getString("VERIFY"));
				loginInfo.setPhone(jo.optString("PHONE", null));
				loginInfo.setEmail(jo.optString("EMAIL", null));
			}
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			e.printStackTrace();
			loginInfo = null;
		}

		return loginInfo;
	}

}
