/*
 * Parses the startup reply into a StartupResponse. parse delegates to parseResponse, which copies
 * code, message and data, logs the outcome under "sdk_debug", and returns the response only when
 * code is 0.
 */
package com.veldezo.zendanix.sdk.app.model.parser;

import android.util.Log;

import com.veldezo.zendanix.sdk.app.net.ResponseParser;
import com.veldezo.zendanix.sdk.app.model.StartupResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 启动接口
 */
public class StartupParser implements ResponseParser {

    @Override
    public Object parse(String result) {
        return this.parseResponse(result);
    }

    public StartupResponse parseResponse(String jsonResponse) {
    	StartupResponse response = new StartupResponse();

        try {
            JSONObject object = new JSONObject(jsonResponse);

            // A missing code becomes -1 and counts as a failure, like any non-zero value.
            int code = object.optInt("code", -1);
            String message = object.optString("message", "");
            String data = object.optString("data", "");
            
            response.setCode(code+"");
            response.setMessage(message);
            response.setData(data);

            if (code == 0) {
                Log.v("sdk_debug","启动接口成功:"+response.toString());
            } else {
                Log.v("sdk_debug","启动接口失败:"+response.toString());

                response = null;
            }
        } catch (JSONException e) {
            // Malformed JSON yields null without any log line, unlike a non-zero code, which is
            // logged first.
            response = null;
        }

        return response;
    }

}
