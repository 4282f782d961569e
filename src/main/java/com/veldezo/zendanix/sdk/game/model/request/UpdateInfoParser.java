/*
 * Reads update details (ID, version code and name, version time, download URL and work version
 * code) from the data object of a JSON response into an UpdateInfo.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseUpdateInfo(res);
	}

	public UpdateInfo parseUpdateInfo(String res) {
		UpdateInfo uinfo;

		try {
			JSONObject jo = new JSONObject(res);
			JSONObject data = jo.getJSONObject("data");
			uinfo = new UpdateInfo();
			// Each field uses a throwing getter, so a single missing key discards the whole object
			// and returns null, with nothing logged.
			uinfo.setId(data.getString("ID"));
			uinfo.setVersionCode(data.getString("VERSION_CODE"));
			uinfo.setVersionName(data.getString("VERSION_NAME"));
			uinfo.setVersionTime(data.getString("VERSION_TIME"));
			uinfo.setDownloadUrl(data.getString("DOWNLOAD_URL"));
			uinfo.setWorkVersionCode(data.getString("WORK_VERSION_CODE"));
		} catch (JSONException e) {
			uinfo = null;
		}

		return uinfo;
	}
}
