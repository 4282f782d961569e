/*
 * Builds an ErrorResult from the top-level code and message of a JSON response.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.ErrorResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResultParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseErrorResult(res);
	}

	public ErrorResult parseErrorResult(String res) {
		// Starts as null and stays null if parsing or either key lookup throws, because the catch
		// block is empty and logs nothing.
		ErrorResult errorResult = null;

		try {
			JSONObject jo = new JSONObject(res);
			errorResult = new ErrorResult(jo.getInt("code"),
					jo.getString("message"));
		} catch (JSONException e) {
		}

		return errorResult;
	}
}
