/*
 * Turns the loading-info response into a LoadingInfo with four text fields. Missing keys become
 * "", and a body that is not a JSON object yields null after logging the error.
 */
package com.veldezo.zendanix.sdk.notice;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.request.LoadingInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingInfoParser implements ResponseParser {

	@Override
	public Object parse(String httpResponse) {
		return parseLoadingInfo(httpResponse);
	}

	public LoadingInfo parseLoadingInfo(String response) {
		LoadingInfo info = null;
		try {
			JSONObject obj = new JSONObject(response);
			// Created only after the body parses, so a parse failure returns null rather than an
			// empty object.
			info = new LoadingInfo();
			info.setUrl(obj.optString("LINK_URL", ""));
			info.setContent(obj.optString("CONTENT", ""));
			info.setLine1(obj.optString("LINE_1", ""));
			info.setLine2(obj.optString("LINE_2", ""));
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			e.printStackTrace();
		}
		return info;
	}
}
