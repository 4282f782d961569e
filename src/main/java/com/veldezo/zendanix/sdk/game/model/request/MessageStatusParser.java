/*
 * Maps a JSON response to a MessageStatus holding code, message and a new-message flag, reading
 * each key through an opt getter.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.MessageStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStatusParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseMessageStatus(res);
	}

	public MessageStatus parseMessageStatus(String res) {

		MessageStatus mstatus;
		try {
			JSONObject jo = new JSONObject(res);
			mstatus = new MessageStatus();
			// Absent keys give code 1, an empty message and flag 0, so null is returned only when
			// the text is not a JSON object.
			mstatus.setCode(jo.optInt("code", 1));
			mstatus.setMessage(jo.optString("message"));
			mstatus.setIfHaveNewMsg(jo.optInt("if_have_new_msg", 0));
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			e.printStackTrace();
			mstatus = null;
		}

		return mstatus;
	}

}
