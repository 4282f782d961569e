/*
 * Parses the nested user object of a JSON response into a UserProfile with account, nickname,
 * level, coin, icon and score.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseUserInfo(res);
    }

    public UserProfile parseUserInfo(String res) {
        UserProfile profile;
        try {
            JSONObject jo = new JSONObject(res);
            // Only the user object is required. Inside it every key is optional, so absent strings
            // become empty and absent numbers 0; for example, a user value of {} gives level 0 and
            // an empty nickname.
            JSONObject data = jo.getJSONObject("user");
            profile = new UserProfile();
            profile.setLoginAccount(data.optString("LOGIN_ACCOUNT"));
            profile.setNickName(data.optString("NICK_NAME"));
            profile.setLevel(data.optInt("LEVEL"));
            profile.setCoin(data.optInt("COIN"));
            profile.setIcon(data.optString("ICON"));
            profile.setScore(data.optInt("SCORE"));
        } catch (JSONException e) {
            e.printStackTrace();
            profile = null;
        }
        return profile;
    }
}
