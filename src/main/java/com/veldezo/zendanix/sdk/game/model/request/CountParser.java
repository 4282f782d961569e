/*
 * Reads COUNT from the nested data object of a JSON response into a ChitNumberEntity; parse
 * forwards to parseCount.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.ChitNumberEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CountParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseCount(res);
    }

    public ChitNumberEntity parseCount(String res) {
        ChitNumberEntity chit;
        try {
            JSONObject jo = new JSONObject(res);
            JSONObject data = jo.getJSONObject("data");
            chit = new ChitNumberEntity();
            // COUNT is optional and defaults to the string "0", but a missing data object still
            // throws and makes the method return null.
            chit.setChitNumber(data.optString("COUNT", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
            chit = null;
        }
        return chit;
    }

}
