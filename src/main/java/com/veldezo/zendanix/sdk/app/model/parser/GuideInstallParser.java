/*
 * Parses the guide-install reply into a GuideInstallResponse, or null. parse delegates to
 * parseResponse, which copies code, message and data, then discards the result unless code is 0.
 */
package com.veldezo.zendanix.sdk.app.model.parser;

import com.veldezo.zendanix.sdk.app.net.ResponseParser;
import com.veldezo.zendanix.sdk.app.model.GuideInstallResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 引导安装接口
 */
public class GuideInstallParser implements ResponseParser {
    final String moduleName = "万精游引导安装";

    @Override
    public Object parse(String result) {
        return this.parseResponse(result);
    }

    public GuideInstallResponse parseResponse(String result) {
        GuideInstallResponse response = new GuideInstallResponse();

        try {
            JSONObject object = new JSONObject(result);

            int code = object.optInt("code", -1);
            String message = object.optString("message", "");
            String data = object.optString("data", "");

            response.setCode("" + code);
            response.setMessage(message);
            response.setData(data);
            // Unlike the sibling parsers, a rejected reply is not logged; it simply becomes null,
            // and a missing code (-1) counts as rejected.
            if (code != 0) {
                response = null;
            }
        } catch (JSONException e) {
            // Malformed JSON prints a stack trace and yields null, the same result as a non-zero
            // code.
            e.printStackTrace();
            response = null;
        }

        return response;
    }
}
