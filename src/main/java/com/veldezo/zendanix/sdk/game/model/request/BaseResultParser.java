/*
 * Parses a JSON response into a BaseResult holding the top-level result code and message; parse
 * forwards to parseBaseResult.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResultParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseBaseResult(res);
    }

    public BaseResult parseBaseResult(String res) {
        BaseResult baseResult;

        try {
            JSONObject jo = new JSONObject(res);

            // Both getters throw on a missing key, so the caller gets either a BaseResult with
            // both fields set or null.
            baseResult = new BaseResult();
            baseResult.setResult(jo.getInt("result"));
            baseResult.setMessage(jo.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            baseResult = null;
        }
        return baseResult;
    }
}
