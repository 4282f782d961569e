/*
 * Parses the online-time reply into an OnlineTimeResponse. parse delegates to parseResponse, which
 * copies code, message and data, logs the outcome under "sdk_debug", and returns the response only
 * when code is 0.
 */
package com.veldezo.zendanix.sdk.app.model.parser;

import android.util.Log;

import com.veldezo.zendanix.sdk.app.net.ResponseParser;
import com.veldezo.zendanix.sdk.app.model.OnlineTimeResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 在线时长接口
 */
public class OnlineTimeParser implements ResponseParser {

    @Override
    public Object parse(String result) {
        return this.parseResponse(result);
    }

    public OnlineTimeResponse parseResponse(String jsonResponse) {
    	OnlineTimeResponse response = new OnlineTimeResponse();

        try {
            JSONObject object = new JSONObject(jsonResponse);

            // A missing code defaults to -1, so a reply like {"message":"x"} is logged as a
            // failure and yields null.
            int code = object.optInt("code", -1);
            String message = object.optString("message", "");
            String data = object.optString("data", "");
            
            response.setCode(code+"");
            response.setMessage(message);
            response.setData(data);

            if (code == 0) {
                Log.v("sdk_debug","在线时长接口成功:"+response.toString());
            } else {
                Log.v("sdk_debug","在线时长接口失败:"+response.toString());

                // The failure log has already printed the filled response, so the rejected reply's
                // details are still visible after it is dropped.
                response = null;
            }
        } catch (JSONException e) {
            response = null;
        }

        return response;
    }

}
