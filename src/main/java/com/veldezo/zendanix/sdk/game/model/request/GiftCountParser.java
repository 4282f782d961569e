/*
 * Extracts gift_num from the nested data object of a JSON response into a GiftBagNumberEntity;
 * parse forwards to parseGiftCount.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.GiftBagNumberEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCountParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseGiftCount(res);
    }

    public GiftBagNumberEntity parseGiftCount(String res) {
        GiftBagNumberEntity gift;
        try {
            JSONObject jo = new JSONObject(res);
            JSONObject data = jo.getJSONObject("data");
            gift = new GiftBagNumberEntity();
            // A missing gift_num gives an empty string. Only bad JSON or a missing data object
            // returns null.
            gift.setGiftNumber(data.optString("gift_num", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            gift = null;
        }
        return gift;
    }

}
