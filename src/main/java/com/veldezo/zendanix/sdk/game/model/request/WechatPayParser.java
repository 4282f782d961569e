/*
 * Extracts the prepay fields appid, noncestr, package, partnerid, prepayid, timestamp and sign
 * from the data object of a successful JSON response into a WxPayOrderInfo.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.WxPayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付预付单信息解析器
 *
 */
public class WechatPayParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseWechatPay(res);
	}

	public WxPayOrderInfo parseWechatPay(String res) {
		try {
			WxPayOrderInfo wxPayOrderInfo = new WxPayOrderInfo();

			JSONObject jo = new JSONObject(res);
			int result = jo.getInt("result");

			// The object is returned only when result is 1 and all seven data keys are present.
			// Any other result, or a JSONException, falls through to the final null.
			if (result == 1) {
				JSONObject data = jo.getJSONObject("data");
				wxPayOrderInfo.setAppId(data.getString("appid"));
				wxPayOrderInfo.setNonceStr(data.getString("noncestr"));
				wxPayOrderInfo.setPackageValue(data.getString("package"));
				wxPayOrderInfo.setPartnerId(data.getString("partnerid"));
				wxPayOrderInfo.setPrepayId(data.getString("prepayid"));
				wxPayOrderInfo.setTimestamp(data.getString("timestamp"));
				wxPayOrderInfo.setSign(data.getString("sign"));

				return wxPayOrderInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
