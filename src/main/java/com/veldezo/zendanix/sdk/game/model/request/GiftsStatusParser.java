/*
 * Maps a JSON response to a GiftStatus with code, message and a new-gifts flag, reading every key
 * through an opt getter.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.GiftStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftsStatusParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseGiftsStatus(res);
	}

	public GiftStatus parseGiftsStatus(String res) {

		GiftStatus gstatus;
		try {
			JSONObject jo = new JSONObject(res);
			gstatus = new GiftStatus();
			// Because every key is optional, null comes back only when the text fails to parse.
			// Absent keys give code 1, an empty message and flag 0.
			gstatus.setCode(jo.optInt("code", 1));
			gstatus.setMessage(jo.optString("message"));
			gstatus.setIfHaveNewGifts(jo.optInt("if_have_new_gifts", 0));
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			e.printStackTrace();
			gstatus = null;
		}

		return gstatus;
	}

}
