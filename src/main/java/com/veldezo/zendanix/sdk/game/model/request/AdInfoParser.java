/*
 * Turns a JSON response string into an AdInfo by reading result from the top level and the image
 * URL, link and link type from the nested data object; parse forwards to parseAdInfo.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseAdInfo(res);
    }

    public AdInfo parseAdInfo(String res) {
        AdInfo ainfo;

        try {
            JSONObject jo = new JSONObject(res);
            SdkLogger.logVerbose("退出广告返回参数：" + jo.toString());
            ainfo = new AdInfo();
            // Every field uses a throwing getter, so a missing data object or any missing key
            // jumps to the catch block and the method returns null instead of a partly filled
            // AdInfo.
            JSONObject data = jo.getJSONObject("data");
            ainfo.setResult(jo.getInt("result"));
            ainfo.setImageUrl(data.getString("IMAGE_URL"));
            ainfo.setLink(data.getString("LINK"));
            ainfo.setLinkTaxonomy(data.getInt("LINK_TAXOMONY"));
        } catch (JSONException e) {
            SdkLogger.logVerbose(e.toString());
            e.printStackTrace();
            ainfo = null;
        }

        return ainfo;
    }
}
