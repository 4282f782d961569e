/*
 * Turns a payment order response into a WepayOrderInfo, copying the merchant and trade fields from
 * the top-level JSON object and URL-decoding the three free-text fields. Any JSON or encoding
 * failure is logged through logExceptionIfDebug and yields null instead of a partial order.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.model.WepayOrderInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单信息解析器
 *
 */
public class WepayOrderParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseWepayOrder(res);
    }

    public WepayOrderInfo parseWepayOrder(String res) {
        WepayOrderInfo wxChargeOrder;

        try {
            JSONObject jo = new JSONObject(res);
            wxChargeOrder = new WepayOrderInfo();

            // order_id feeds both the order id and the trade number, and sign_data feeds both the
            // sign data and the merchant sign, so each pair always holds the same value.
            wxChargeOrder.setOrderId(jo.getString("order_id"));
            wxChargeOrder.setResult(jo.getInt("result"));
            wxChargeOrder.setSignData(jo.getString("sign_data"));
            wxChargeOrder.setToken(jo.getString("token"));
            wxChargeOrder.setMerchantUserId(jo.getString("merchantUserId"));
            // merchantMobile is the only optional key and defaults to an empty string; any other
            // missing key aborts the parse.
            wxChargeOrder.setMerchantMobile(jo.optString("merchantMobile", ""));
            wxChargeOrder.setMerchantNum(jo.getString("merchantNum"));
            // URLDecoder turns plus signs into spaces and percent escapes into UTF-8 characters,
            // for example "a+b%20c" decodes to "a b c". A malformed escape raises
            // IllegalArgumentException, which neither catch block handles, so it propagates to the
            // caller.
            wxChargeOrder.setMerchantRemark(URLDecoder.decode(jo.getString("merchantRemark"), "UTF-8"));
            wxChargeOrder.setTradeNum(jo.getString("order_id"));
            wxChargeOrder.setTradeName(URLDecoder.decode(jo.getString("tradeName"), "UTF-8"));
            wxChargeOrder.setTradeDescription(URLDecoder.decode(jo.getString("tradeDescription"), "UTF-8"));
            wxChargeOrder.setTradeTime(jo.getString("tradeTime"));
            wxChargeOrder.setTradeAmount(jo.getInt("tradeAmount"));
            wxChargeOrder.setCurrency(jo.getString("currency"));
            wxChargeOrder.setNotifyUrl(jo.getString("notifyUrl"));
            wxChargeOrder.setMerchantSign(jo.getString("sign_data"));
        } catch (JSONException e) {
            SdkLogger.logExceptionIfDebug(e);
            wxChargeOrder = null;
        } catch (UnsupportedEncodingException e) {
            SdkLogger.logExceptionIfDebug(e);
            wxChargeOrder = null;
        }
        return wxChargeOrder;
    }
}
