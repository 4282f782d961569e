/*
 * Copies the top-level num value of a JSON response into a MsgNumberEntity as a string.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.MsgNumberEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class NumParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseNum(res);
	}

	public MsgNumberEntity parseNum(String res) {
		MsgNumberEntity msg;
		try {
			JSONObject jo = new JSONObject(res);
			msg = new MsgNumberEntity();
			// num is optional and defaults to an empty string; null comes back only for
			// unparseable text.
			msg.setMsgNumber(jo.optString("num", ""));
		} catch (JSONException e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;

	}

}
