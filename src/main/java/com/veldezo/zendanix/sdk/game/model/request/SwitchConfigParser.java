/*
 * Reads the register, login and pay switches from the nested data object of a JSON response into
 * an IfNoUserActionEntity.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.IfNoUserActionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfigParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseSwitchConfig(res);
	}

	public IfNoUserActionEntity parseSwitchConfig(String res) {
		IfNoUserActionEntity ifno;
		try {
			JSONObject jo = new JSONObject(res);
			// data itself is required: without it, or with text that is not JSON, the exception is
			// logged verbosely and null is returned. Missing switches inside data do not cause a
			// failure.
			JSONObject jo2 = jo.getJSONObject("data");
			ifno = new IfNoUserActionEntity();
			// Each flag defaults to "1" when absent. The ALLOW_ values are stored through the
			// setAllow setters as given.
			ifno.setAllowRegister(jo2.optString("ALLOW_REGISTER", "1"));
			ifno.setAllowLogin(jo2.optString("ALLOW_LOGIN", "1"));
			ifno.setAllowPay(jo2.optString("ALLOW_PAY", "1"));
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			e.printStackTrace();
			ifno = null;
		}
		return ifno;
	}
}
