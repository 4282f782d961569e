package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.util.Base64;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Builds request parameter strings and stores the email-open flag in preferences.
 */
public class RequestUtil {

    public static String METHOD_GET = "get";

    public static String METHOD_POST = "post";


    /**
     * 拼接登录请求参数（Base64 编码的 JSON）
     */
    public static String buildLoginPayload(String username, String token, String forward) {

        JSONObject payload = new JSONObject();
        try {
            payload.put("login_account", username);
            payload.put("session_id", token);
            payload.put("forward", forward);
            payload.put("sdk_version", "2.7.3");
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        // NO_WRAP keeps the Base64 text on one line so the "p=" value has no line breaks.
        String p = "p=" + Base64.encodeToString(payload.toString().trim().getBytes(), Base64.NO_WRAP);

        return p;
    }


    /**
     * 拼接转发地址参数
     */
    public static String buildForwardUrl(String username, String token, String gameId, String voucher_type, String input_id, String forwardAddr) {

        JSONObject payload = new JSONObject();
        try {
            payload.put("login_account", username);
            payload.put("session_id", token);
            payload.put("game_id", gameId);
            payload.put("sdk_version", "2.7.3");
            payload.put("platform", "3");
            // Appending "" turns a null argument into the text "null" instead of dropping the key.
            payload.put("voucher_type", voucher_type + "");
            payload.put("input_id", input_id + "");
        } catch (Exception e) {
            SdkLogger.logException(e);
        }

        // The URL is built by plain concatenation with no encoding, and the JSON payload above is
        // never added to it.
        String forwardUrl = forwardAddr + "?login_account=" + username
                + "&session_id=" + token
                + "&device_id=" + GameSdkCore.requireInstance().getDeviceId()
                + "&game_id=" + gameId
                + "&sdk_version=2.7.3"
                + "&platform=3"
                + "&voucher_type=" + voucher_type
                + "&input_id=" + input_id;

        return forwardUrl;
    }


    public static boolean isEmailOpen(Context mActivity) {
        // The flag is stored as an int, and only exactly 1 counts as open; a missing key reads as
        // 0.
        int result = PreferenceHelper.getInstance(mActivity).getInt("is_email_open", 0);
        return result == 1;
    }

    public static void setEmailOpen(Context mActivity, int isEmailOpen) {
        PreferenceHelper.getInstance(mActivity).putInt("is_email_open", isEmailOpen);
    }


    public static String buildParams(String method, Map<String, String> params) {

        String paramsString = "";
        Set<String> keyset = params.keySet();

        String beginLetter = "";

        // Only GET gets a leading "?"; other methods start with the first key. An empty map
        // returns "".
        if (method.equalsIgnoreCase("get")) {
            beginLetter = "?";
        }
        for (String key : keyset) {

            if (paramsString.equals("")) {
                paramsString += (beginLetter + key + "=" + params.get(key));
            } else {
                paramsString += ("&" + key + "=" + params.get(key));
            }

        }

        return paramsString;
    }


}
