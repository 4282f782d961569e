/*
 * Returns the has_psw value of a JSON response when result equals 1, and -1 otherwise.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class HasPasswordParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseHasPassword(res);
    }

    public Integer parseHasPassword(String res) {
        try {
            JSONObject jo = new JSONObject(res);
            int result = jo.getInt("result");
            // Both keys are read before result is checked. A response lacking has_psw therefore
            // throws, is logged through logExceptionIfDebug and also ends at -1.
            int hasPsw = jo.getInt("has_psw");
            if (result == 1) {
                return hasPsw;
            }
        } catch (JSONException e) {
            SdkLogger.logExceptionIfDebug(e);
        }
        return -1;
    }

}
