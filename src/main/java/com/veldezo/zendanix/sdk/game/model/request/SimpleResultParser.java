/*
 * Builds a SimpleResult from the top-level result key of a JSON response.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.SimpleResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResultParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseSimpleResult(res);
    }

    public SimpleResult parseSimpleResult(String res) {
        try {
            // The object is created before parsing, but the catch returns null, so a failed parse
            // never hands it out.
            SimpleResult result = new SimpleResult();

            JSONObject jo = new JSONObject(res);

            result.setResult(jo.getInt("result"));
            result.setMessage(jo.getString("result"));

            return result;
        } catch (JSONException e) {
            return null;
        }
    }

}
