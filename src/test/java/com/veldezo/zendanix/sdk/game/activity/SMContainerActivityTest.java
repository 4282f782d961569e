/*
 * Tests of the container activity that hosts each user-centre tab. Each test builds it directly
 * with an intent carrying the tab type, title, URL and post data. The helper tab runs the full
 * activity setup, and loaded reads the URL the tab's WebView last loaded. The tests check which
 * content view each tab type gets, which URL it loads, the actions of the security, help and
 * bind-phone tabs, and that the SMS-code tab fills in a code from an incoming text message.
 */
package com.veldezo.zendanix.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.UserCenterTabs;
import com.veldezo.zendanix.sdk.game.ui.page.AccountSecurityView;
import com.veldezo.zendanix.sdk.game.ui.page.AgreementView;
import com.veldezo.zendanix.sdk.game.ui.page.HelpView;
import com.veldezo.zendanix.sdk.game.ui.page.PayView;
import com.veldezo.zendanix.sdk.game.ui.page.WebPageView;
import com.veldezo.zendanix.sdk.game.user.view.UserActivity;
import com.veldezo.zendanix.sdk.game.user.view.UserCentreTestCase;
import com.veldezo.zendanix.sdk.game.view.button.BackButton;
import com.veldezo.zendanix.sdk.game.view.button.ServiceButton;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SMContainerActivityTest extends UserCentreTestCase {

    /**
     * Every tab is given this URL, so a tab that loads something else must be choosing its own
     * address.
     */
    private static final String PAGE = "http://m.game-hub.example/phone/tab.html";

    /**
     * The extra keys, "intent_tittle" included, are spelled as the activity reads them; setup runs
     * create, start and resume.
     */
    private SMContainerActivity tab(String type, String title) {
        Intent intent = new Intent(app, SMContainerActivity.class).putExtra("intent_type", type)
                .putExtra("intent_tittle", title).putExtra("intent_url", PAGE).putExtra("post_data", "");
        return Robolectric.buildActivity(SMContainerActivity.class, intent).setup().get();
    }

    /**
     * Casts to WebPageView. Because it is also applied to the consume-record and message-centre
     * tabs, their PayView and AgreementView must be WebPageView subclasses for the cast to
     * succeed.
     */
    private static String loaded(SMContainerActivity page) {
        return shadowOf(((WebPageView) page.contentView).webView).getLastLoadedUrl();
    }

    @Test
    public void eachTabShowsItsPageUnderItsTitle() throws Exception {
        loggedIn();
        Object[][] tabs = {{UserCenterTabs.TAB_ACCOUNT_SECURITY, AccountSecurityView.class},
                {UserCenterTabs.TAB_CLIENT_CENTER, HelpView.class}, {UserCenterTabs.TAB_CONSUME_RECORD, PayView.class},
                {UserCenterTabs.TAB_MESSAGE_CENTER, AgreementView.class},
                {UserCenterTabs.TAB_GAME_FORUM, WebPageView.class}, {UserCenterTabs.TAB_GAME_AREA, WebPageView.class},
                {UserCenterTabs.TAB_RECOMMEND, WebPageView.class}, {UserCenterTabs.TAB_MESSAGE, WebPageView.class},
                {UserCenterTabs.TAB_HELP_CENTER, WebPageView.class}};
        for (Object[] tab : tabs) {
            SMContainerActivity page = tab((String) tab[0], "标题" + tab[0]);
            // Exact class equality, so a subclass would not satisfy the table.
            assertEquals(tab[1], page.contentView.getClass());
            findText(page.getWindow().getDecorView(), "标题" + tab[0]);
        }
        Intent forum = new Intent(app, SMContainerActivity.class).putExtra("intent_type", UserCenterTabs.TAB_GAME_FORUM)
                .putExtra("intent_url", PAGE).putExtra("post_data", "p=e30=");
        SMContainerActivity page = Robolectric.buildActivity(SMContainerActivity.class, forum).setup().get();
        // Although post data is given, nothing is posted to PAGE.
        assertEquals(0, posted(((WebPageView) page.contentView).webView, PAGE).length());
        assertEquals(PAGE, loaded(tab(UserCenterTabs.TAB_GAME_AREA, "")));
        assertEquals(PAGE, loaded(tab(UserCenterTabs.TAB_RECOMMEND, "")));
        assertEquals(PAGE, loaded(tab(UserCenterTabs.TAB_MESSAGE, "")));
        assertEquals(PAGE, loaded(tab(UserCenterTabs.TAB_HELP_CENTER, "")));
        // The consume-record tab ignores the given URL and loads the recharge page with the user
        // parameters appended.
        assertEquals(SdkConstants.appendUserParams(SdkConstants.RECHARGE_PAGE_URL),
                loaded(tab(UserCenterTabs.TAB_CONSUME_RECORD, "")));
        assertEquals("http://www.agreement-host.example/service/", loaded(tab(UserCenterTabs.TAB_MESSAGE_CENTER, "")));
        findText(tab(UserCenterTabs.TAB_BIND_PHONE, "").getWindow().getDecorView(), "请输入手机号码");

        SMContainerActivity security = tab(UserCenterTabs.TAB_ACCOUNT_SECURITY, "账号安全");
        click(security.getWindow().getDecorView(), "实名认证");
        assertEquals(UserActivity.TYPE_REAL_NAME,
                shadowOf(security).getNextStartedActivity().getIntExtra(UserActivity.EXTRA_TYPE, 0));
        SMContainerActivity help = tab(UserCenterTabs.TAB_CLIENT_CENTER, "客服中心");
        click(help.getWindow().getDecorView(), "客服电话：400-000-0000");
        // The phone link is started from the application context, so the tel: intent is read from
        // app rather than from the activity.
        assertEquals("tel:400-000-0000", shadowOf(app).getNextStartedActivity().getDataString());
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    /**
     * The bind-phone layout's setters change its back and service buttons, and each keeps the
     * exact visibility it was given.
     */
    @Test
    public void bindPhoneTabHidesItsTitleBarButtons() throws Exception {
        loggedIn();
        SMContainerActivity page = tab(UserCenterTabs.TAB_BIND_PHONE, "");
        page.phoneBindLayout.setBackButtonVisibility(View.GONE);
        page.phoneBindLayout.setServiceButtonVisibility(View.INVISIBLE);
        assertEquals(View.GONE, find(page.phoneBindLayout, BackButton.class).getVisibility());
        assertEquals(View.INVISIBLE, find(page.phoneBindLayout, ServiceButton.class).getVisibility());
    }

    /** A GSM SMS-DELIVER PDU from the number, with the text in UCS-2. */
    private static byte[] sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        // The length is counted in digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd digit count is padded with F so the loop below always takes whole pairs.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its digits swapped: for "10690000000000" the first pair
            // "10" writes 0x01 and "69" writes 0x96.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.writeBytes(new byte[] {0, 8, 0x62, 0x21, 0x21, 0x21, 0, 0, 0});
        // UTF-16BE uses two bytes per character here, so the length byte written next is twice the
        // text's character count.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    /**
     * The page asks for a code, and the real code is then delivered in a broadcast SMS. The page
     * must put the code into its input field, and confirming it must finish the page.
     */
    @Test
    public void smsCodePageFillsTheCodeThatArrivesAndVerifiesIt() throws Exception {
        String phone = phoneAccount();
        loggedInGame(phone, "pass1234");
        SMContainerActivity page = tab(UserCenterTabs.TAB_USER_CENTER, "短信验证");
        View view = page.getWindow().getDecorView();
        click(view, "获取验证码");
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = standIn("/test/code?login_account=" + phone);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {sms("10690000000000", "【平台】您的验证码：" + code + "，请勿告诉他人")}));
        // settle lets the broadcast reach the page's receiver before the field is read.
        settle();
        assertEquals(code, ((TextView) findText(view, "请输入短信验证码")).getText().toString());
        click(view, "确定");
        waitFor("the check", () -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());
    }
}
