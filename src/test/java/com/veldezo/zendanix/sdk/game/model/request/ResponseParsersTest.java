/*
 * Feeds hand-written JSON answers straight to the response parsers and checks the model objects
 * they return. It covers the activation answer parsed into SdkConfig, the switch answer parsed
 * into IfNoUserActionEntity, and two update answers that lack a version code.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldezo.zendanix.sdk.game.model.IfNoUserActionEntity;
import com.veldezo.zendanix.sdk.game.model.SdkConfig;
import com.veldezo.zendanix.sdk.game.payment.view.PayWay;
import com.veldezo.zendanix.sdk.game.strongupdate.StrongUpdateParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {

    @Test
    public void activationAnswerKeepsUrlsAmountAndKnownPayWaysOnly() {
        StringBuilder payways = new StringBuilder();
        for (String code : new String[] { "alipay", "wxpay", "wepay", "bitcoin", "tokenpay", "unionpay", "qrpay" }) {
            // Builds seven payway objects that differ only in CODE. The ternary leaves the first
            // one without a leading comma.
            payways.append(payways.length() == 0 ? "" : ",").append("{\"NAME\":\"n\",\"CODE\":\"")
                    .append(code).append("\",\"TAG\":1,\"RANK\":1}");
        }
        SdkConfig config = (SdkConfig) new GameConfigParser().parse("{\"register_url\":\"http://r.example/reg\","
                + "\"login_url\":\"http://r.example/login\",\"min_amount\":10,\"sms_register\":\"0\","
                + "\"payways\":[" + payways + "]}");
        assertEquals("http://r.example/reg", config.getRegisterUrl());
        assertEquals("http://r.example/login", config.getLoginUrl());
        assertEquals(10, config.getMinAmount());
        assertEquals("0", config.getSmsRegister());
        List<String> codes = new ArrayList<String>();
        for (PayWay payWay : config.getPaywayInfoList()) {
            codes.add(payWay.getCode());
        }
        // bitcoin is the only code dropped, and the other six keep the order they were given in.
        assertEquals(Arrays.asList("alipay", "wxpay", "wepay", "tokenpay", "unionpay", "qrpay"), codes);
    }

    @Test
    public void switchAnswerForbidsOnlyWhatItSetsToZero() {
        IfNoUserActionEntity flags = (IfNoUserActionEntity) new SwitchConfigParser()
                .parse("{\"data\":{\"ALLOW_LOGIN\":\"0\",\"ALLOW_PAY\":\"1\"}}");
        assertTrue(flags.isLoginForbidden());
        assertFalse(flags.isPayForbidden());
        assertFalse(flags.isRegisterForbidden());
    }

    @Test
    public void updateAnswersWithoutVersionCodeGiveNull() {
        // Both answers carry a download URL but no version code, and each parser returns null for
        // them.
        assertNull(new StrongUpdateParser().parse("{\"data\":{\"GAME_ID\":1,\"UPDATE_URL\":\"http://apk.example/g.apk\"}}"));
        assertNull(new UpdateInfoParser().parse("{\"data\":{\"ID\":\"1\",\"VERSION_NAME\":\"1.0\","
                + "\"VERSION_TIME\":\"\",\"DOWNLOAD_URL\":\"http://apk.example/a.apk\",\"WORK_VERSION_CODE\":\"1\"}}"));
    }
}
