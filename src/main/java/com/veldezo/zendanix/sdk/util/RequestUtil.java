/*
 * Builds request strings for the login and forward pages and posts account-change requests. The
 * login payload is JSON, Base64-encoded into a single p= parameter. The forward URL is a plain
 * query string that also carries the device id from GameSdkCore. postUserChange sends JSON through
 * HttpRequest and reports the reply as a toast, and a stored preference flag records whether email
 * is open.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.VerifyResponse;
import com.veldezo.zendanix.sdk.game.model.request.VerifyResultParser;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RequestUtil {

    /**
     * buildParams compares the method case-insensitively, and only "get" adds the leading "?".
     */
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
            // Any exception is logged, and whatever payload was built so far is still encoded.
            SdkLogger.logException(e);
        }
        // getBytes uses the platform default charset; NO_WRAP keeps the Base64 text on one line.
        return "p=" + Base64.encodeToString(payload.toString().trim().getBytes(), Base64.NO_WRAP);
    }


    /**
     * 拼接转发地址参数
     */
    public static String buildForwardUrl(String username, String token, String gameId, String voucherType, String inputId, String forwardAddr) {

        JSONObject payload = new JSONObject();
        try {
            payload.put("login_account", username);
            payload.put("session_id", token);
            payload.put("game_id", gameId);
            payload.put("sdk_version", "2.7.3");
            payload.put("platform", "3");
            payload.put("voucher_type", voucherType + "");
            payload.put("input_id", inputId + "");
        } catch (Exception e) {
            SdkLogger.logException(e);
        }

        // The account and session are URL-encoded; the JSON payload above is never added to the URL.
        return forwardAddr + "?login_account=" + Uri.encode(username)
                + "&session_id=" + Uri.encode(token)
                + "&device_id=" + GameSdkCore.requireInstance().getDeviceId()
                + "&game_id=" + gameId
                + "&sdk_version=2.7.3"
                + "&platform=3"
                + "&voucher_type=" + voucherType
                + "&input_id=" + inputId;
    }


    /**
     * 以 JSON 提交用户的 login_account、session_id 和给定字段（键、值交替），提示应答的 message，
     * result 为 1 时执行 onSuccess。
     */
    public static void postUserChange(final Context context, LoginInfo userInfo, String url,
            final Runnable onSuccess, String... fields) {
        // Fields are read as key, value pairs: ("nickname", "x", "age") adds only nickname,
        // because the loop needs i + 1 in range, and a repeated key replaces the earlier value.
        JSONObject body = new JSONObject();
        try {
            body.put("login_account", userInfo.getLoginAccount());
            body.put("session_id", userInfo.getSessionId());
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.put(fields[i], fields[i + 1]);
            }
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        new HttpRequest<VerifyResponse>(context, new ProgressHandler(context), new VerifyResultParser(),
                new RequestCallback<VerifyResponse>() {

                    @Override
                    public void onSuccess(VerifyResponse result) {
                        GameSdkCore.showToast(context, result.getMessage());
                        // Any other result code only shows the message, and onSuccess does not
                        // run.
                        if (result.getResultCode() == 1) {
                            onSuccess.run();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        GameSdkCore.showToast(context, errorMessage);
                    }
                }).execute(url, body.toString());
    }

    public static boolean isEmailOpen(Context context) {
        // A missing value reads as 0, and only exactly 1 counts as open.
        int result = PreferenceHelper.getInstance(context).getInt("is_email_open", 0);
        return result == 1;
    }

    public static void setEmailOpen(Context context, int isEmailOpen) {
        // Stores the raw int, so any value other than 1 reads back as closed.
        PreferenceHelper.getInstance(context).putInt("is_email_open", isEmailOpen);
    }


    /**
     * Joins every entry as key=value in the map's iteration order, URL-encoding values but not
     * keys, with a leading "?" only for GET. For example, GET with {a: "x y"} gives "?a=x%20y",
     * and an empty map gives "".
     */
    public static String buildParams(String method, Map<String, String> params) {

        String paramsString = "";
        Set<String> keyset = params.keySet();

        String beginLetter = "";

        if (method.equalsIgnoreCase("get")) {
            beginLetter = "?";
        }
        for (String key : keyset) {

            // Every entry adds at least "=", so only the first entry sees the string still empty
            // and takes this branch.
            if (paramsString.equals("")) {
                paramsString += (beginLetter + key + "=" + Uri.encode(params.get(key)));
            } else {
                paramsString += ("&" + key + "=" + Uri.encode(params.get(key)));
            }

        }

        return paramsString;
    }


}
