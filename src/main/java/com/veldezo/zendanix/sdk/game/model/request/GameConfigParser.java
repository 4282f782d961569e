/*
 * Converts the game configuration JSON into an SdkConfig. Scalar settings are copied with lenient
 * opt getters, then the payways array is turned into PayWay objects, and only those that
 * PayWayUtil.isAvailable accepts are kept. parse forwards to parseGameConfig, and any
 * JSONException yields null instead of a partial config.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.SdkConfig;
import com.veldezo.zendanix.sdk.game.payment.PayWayUtil;
import com.veldezo.zendanix.sdk.game.payment.view.PayWay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏配置信息解析器
 */
public class GameConfigParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		return parseGameConfig(response);
	}

	public SdkConfig parseGameConfig(String response) {
		SdkConfig sdkConfig;

		try {
			JSONObject jo = new JSONObject(response);
			sdkConfig = new SdkConfig();
			sdkConfig.setRegisterUrl(jo.optString("register_url"));
			sdkConfig.setLoginUrl(jo.optString("login_url"));
			sdkConfig.setGameName(jo.optString("game_name"));
			// min_amount falls back to 6 when absent or not numeric. The string settings fall back
			// to an empty string, except sms_register, which falls back to null.
			sdkConfig.setMinAmount(jo.optInt("min_amount", 6));
			sdkConfig.setVerifyCodePattern1(jo.optString("sms_pattern1"));
			sdkConfig.setVerifyCodePattern2(jo.optString("sms_pattern2"));
			sdkConfig.setSmsRegister(jo.optString("sms_register", null));
			sdkConfig.setServiceQQ(jo.optString("service_qq"));
			sdkConfig.setServicePhone(jo.optString("service_phone"));
            sdkConfig.setServiceEmail(jo.optString("service_email"));
            sdkConfig.setServiceTime(jo.optString("service_time"));
            sdkConfig.setServiceWechat(jo.optString("service_wechat"));
            
			List<PayWay> payWayInfoList = new ArrayList<PayWay>();
			// Unlike the fields above, payways is required: a missing array, or an entry lacking
			// NAME, CODE, TAG or RANK, aborts the whole parse and returns null.
			JSONArray ja = jo.getJSONArray("payways");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo2 = ja.getJSONObject(i);

				PayWay pwi = new PayWay();
				pwi.setName(jo2.getString("NAME"));
				pwi.setCode(jo2.getString("CODE"));
				pwi.setTag(jo2.getInt("TAG"));
				pwi.setRank(jo2.getInt("RANK"));

				// The icon name is derived from the code, for example code "card" gives
				// "icon_pay_card.png".
				String iconName = "icon_pay_" + pwi.getCode() + ".png";
				pwi.setIcon(iconName);

				String code = pwi.getCode();
				// The filter runs after the PayWay is fully built, so an unavailable code is
				// dropped silently but its entry must still be well formed.
				if (PayWayUtil.isAvailable(code)) {
					payWayInfoList.add(pwi);
				}
			}
			sdkConfig.setPaywayInfoList(payWayInfoList);

		} catch (JSONException e) {
			SdkLogger.logVerbose(e.toString());
			e.printStackTrace();
			sdkConfig = null;
		}

		return sdkConfig;
	}
}
