/*
 * Parses the reply of the user-statistics endpoints into a UserActionResponse, or null. parse
 * delegates to parseResponse, which logs the raw JSON, copies code, message and data, and accepts
 * the reply when either code or ret signals success. Every LogReporter request uses this parser.
 */
package com.veldezo.zendanix.sdk.app.model.parser;

import com.veldezo.zendanix.sdk.app.net.ResponseParser;
import com.veldezo.zendanix.sdk.app.model.UserActionResponse;
import com.veldezo.zendanix.sdk.game.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 用户行为统计接口解析类
 */
public class UserActionParser implements ResponseParser {
    final String moduleName = "用户行为";

    @Override
    public Object parse(String result) {
        return this.parseResponse(result);
    }

    public UserActionResponse parseResponse(String jsonResponse) {
    	UserActionResponse response = new UserActionResponse();

        try {
            JSONObject object = new JSONObject(jsonResponse);

            // The whole reply is logged before any field is read, so even rejected replies show up
            // in the verbose log.
            SdkLogger.logVerbose("添加上传返回信息=" + object.toString());
            
            int code = object.optInt("code", -1);
            // ret is read only for the success test and is not stored. For the reply {"ret":200},
            // code defaults to -1 and ret is 200, so the reply is accepted with code "-1".
            int ret = object.optInt("ret", -1);
            String message = object.optString("message", "");
            String data = object.optString("data", "");
            
            response.setCode(code+"");
            response.setMessage(message);
            response.setData(data);

            // either a zero code or a ret of 200 counts as success
            if (code == 0 || ret == 200) {
            } else {
                // Replies with neither signal become null, as does malformed JSON.
                response = null;
            }
        } catch (JSONException e) {
            response = null;
        }

        return response;
    }

}
