package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.UserInfo3;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseUserInfo(res);
    }

    /**
     * Only the nested "user" object is required. Missing fields inside it become "" or 0.
     */
    public UserInfo3 parseUserInfo(String res) {
        UserInfo3 userInfo3;
        try {
            JSONObject jo = new JSONObject(res);
            JSONObject data = jo.getJSONObject("user");
            userInfo3 = new UserInfo3();
            userInfo3.setLoginAccount(data.optString("LOGIN_ACCOUNT"));
            userInfo3.setNickName(data.optString("NICK_NAME"));
            userInfo3.setLevel(data.optInt("LEVEL"));
            userInfo3.setCoin(data.optInt("COIN"));
            userInfo3.setIcon(data.optString("ICON"));
            userInfo3.setScore(data.optInt("SCORE"));
        } catch (JSONException e) {
            e.printStackTrace();
            userInfo3 = null;
        }
        return userInfo3;
    }
}
