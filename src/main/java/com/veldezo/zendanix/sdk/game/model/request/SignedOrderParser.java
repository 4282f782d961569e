/*
 * Extracts order_info, sign and sign_type from a signed payment response into an AlipayOrderInfo.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.AlipayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名安全支付信息解析器
 *
 */
public class SignedOrderParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parseSignedOrder(res);
	}

	public AlipayOrderInfo parseSignedOrder(String res) {
		AlipayOrderInfo pinfo;

		try {
			JSONObject jo = new JSONObject(res);
			pinfo = new AlipayOrderInfo();
			// All three keys are required. If any is missing, the exception is logged only through
			// logExceptionIfDebug and null is returned, so callers never get an object with only
			// some of these set.
			pinfo.setOrderInfo(jo.getString("order_info"));
			pinfo.setSign(jo.getString("sign"));
			pinfo.setSignType(jo.getString("sign_type"));
		} catch (JSONException e) {
			SdkLogger.logExceptionIfDebug(e);
			pinfo = null;
		}
		return pinfo;
	}
}
