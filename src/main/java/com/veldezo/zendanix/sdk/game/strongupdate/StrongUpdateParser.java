/*
 * Turns a JSON response into an update result by reading the fields of its nested "data" object.
 * parse is the generic entry point of the response-parser interface and delegates here, returning
 * null when the JSON cannot be read.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class StrongUpdateParser implements ResponseParser
{

	public StrongUpdateResult parseResponse(String response)
    {
        StrongUpdateResult res = new StrongUpdateResult();
        try
        {
            JSONObject jsonO = new JSONObject(response);
            JSONObject json = jsonO.getJSONObject("data");

            res.setGameId(json.optInt("GAME_ID"));
            res.setGameName(json.optString("GAME_NAME"));
            // Only the version code uses getInt, so a missing or non-numeric VERSION_CODE throws
            // and discards the whole result, while the other fields fall back to 0 or "" through
            // opt.
            res.setVersionCode(json.getInt("VERSION_CODE"));
            res.setVersionName(json.optString("VERSION_NAME"));
            res.setAddTime(json.optString("ADD_TIME"));
            res.setUpdateUrl(json.optString("UPDATE_URL"));
            res.setContent(json.optString("CONTENT"));

        }
        catch (JSONException e)
        {
            res = null;
        }
        return res;
    }

	@Override
	public Object parse(String response)
	{
		return parseResponse(response);
	}
}
