/*
 * Turns a crash-endpoint JSON reply into a BaseResponse, or null. parse is the ResponseParser
 * entry point and delegates to parseResponse, which copies code, message and data into the
 * response and keeps it only when code is 0.
 */
package com.veldezo.zendanix.sdk.app.model.parser;

import android.util.Log;

import com.veldezo.zendanix.sdk.app.net.ResponseParser;
import com.veldezo.zendanix.sdk.app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: crash接口
 */
public class CrashParser implements ResponseParser {
    /**
     * Prefixes both the success and the failure debug log messages.
     */
    final String moduleName="crash";

    @Override
    public Object parse(String result) {
        return this.parseResponse(result);
    }

    public BaseResponse parseResponse(String jsonResponse) {
        BaseResponse response = new BaseResponse();

        try {
            JSONObject object = new JSONObject(jsonResponse);

            // A reply without a code field gets -1 here and is therefore treated as a failure.
            int code = object.optInt("code", -1);
            String message = object.optString("message", "");
            String data = object.optString("data", "");
            
            response.setCode(code+"");
            response.setMessage(message);
            response.setData(data);

            if (code == 0) {
                Log.v("sdk_debug",moduleName+"接口成功:"+response.toString());
            } else {
                Log.v("sdk_debug",moduleName+"接口失败:"+response.toString());

                // Returning null signals failure to the caller, the same result as malformed JSON,
                // so the two cases cannot be told apart.
                response = null;
            }
        } catch (JSONException e) {
            response = null;
        }

        return response;
    }

}
