package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.Notice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告解析器
 */
public class NoticeParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseNotice(res);
	}

	/**
	 * Returns null when there is no notice ("data" absent or null) or when ID, TITLE or CONTENT
	 * is missing.
	 */
	public Notice parseNotice(String res) {
		try {
			// optJSONObject returns null when data is missing, null, or not an object. That case
			// means there is no notice.
			JSONObject data = new JSONObject(res).optJSONObject("data");
			if (data != null) {
				// getInt and getString throw when a key is missing, so the notice is dropped
				// entirely instead of being built half-filled.
				return new Notice(data.getInt("ID"), data.getString("TITLE"),
						data.getString("CONTENT"));
			}
		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
		}
		return null;
	}
}
