/*
 * Maps a payment order response to a PayOrderResult with code, message, xml, tn and result, all
 * read through opt getters.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.PayOrderResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderResultParser implements ResponseParser {

	@Override
	public Object parse(String res) {
		return parsePayOrderResult(res);
	}

	public PayOrderResult parsePayOrderResult(String res) {
		PayOrderResult payOrderResult;

		try {
			JSONObject jo = new JSONObject(res);
			payOrderResult = new PayOrderResult();
			// Missing numbers become 0 and missing strings become empty, so even a response with
			// none of these keys yields an object. Only unparseable text returns null, and nothing
			// is logged.
			payOrderResult.setCode(jo.optInt("code"));
			payOrderResult.setMessage(jo.optString("message"));
			payOrderResult.setXml(jo.optString("xml"));
			payOrderResult.setTn(jo.optString("tn"));
			payOrderResult.setResult(jo.optInt("result"));

		} catch (JSONException e) {
			payOrderResult = null;
		}

		return payOrderResult;
	}

}
