/*
 * Logs the raw response and returns its top-level result as an Integer.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class IntResultParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseIntResult(res);
    }

    public Integer parseIntResult(String res) {
        SdkLogger.logVerbose("response = " + res);
        Integer result;

        try {
            JSONObject jo = new JSONObject(res);
            // A missing or non-numeric result yields -1, while text that is not a JSON object
            // yields null, so callers can tell the two cases apart.
            result = jo.optInt("result", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

}
