/*
 * Checks the SDK's web activities under Robolectric with a logged-in user. Each test either builds
 * a page from an intent carrying its URL or reaches it from the user centre. It then taps views
 * and reads the activities started, the URL the WebView loaded, or what it posted through the
 * PostingWebView shadow. Menu entries and links are followed by building the next started intent
 * into a new activity, so each page is checked as the app starts it.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.dialog.InstallPromptDialog;
import com.veldezo.zendanix.sdk.widget.button.IconButton;
import com.veldezo.zendanix.sdk.widget.button.ServiceButton;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's web pages: the home menu on their title bar, the JS bridge, the voucher bars, closing.
 */
public class GeneralWebActivityTest extends UserCentreTestCase {

    private Intent page(Class<? extends Activity> type, String url) {
        // Pages read their address from the intent_url extra.
        return new Intent(app, type).putExtra("intent_url", url);
    }

    @Test
    public void homeMenuOnTheTitleBarOpensEachEntry() throws Exception {
        loggedIn();
        // setup runs the page's whole start, so it has loaded its URL by the next line.
        GeneralWebActivity web = Robolectric.buildActivity(GeneralWebActivity.class,
                page(GeneralWebActivity.class, SdkConstants.SERVICE_PAGE_URL).putExtra("intent_tittle", "客服帮助"))
                .setup().get();
        assertEquals(SdkConstants.SERVICE_PAGE_URL, shadowOf(web.contentView.webView).getLastLoadedUrl());
        find(web.getWindow().getDecorView(), ServiceButton.class).performClick();
        // The menu's view is kept and tapped again below even though the page under it finishes on
        // the first tap; each tap starts its entry's activity.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(menu, "用户中心");
        assertTrue("each entry closes the page under it", web.isFinishing());
        assertEquals(PersonCenterActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        click(menu, "系统消息");
        // The message entry opens a page whose URL has the user's parameters added by
        // appendUserParams.
        assertEquals(SdkConstants.appendUserParams(SdkConstants.INFO_PAGE_URL),
                shadowOf(web).getNextStartedActivity().getStringExtra("intent_url"));
        String session = GameSdkCore.requireInstance().getUserInfo().getSessionId();
        // The gift and forum entries open a page that does not load their URL but posts it as
        // forward, with the session id, to the go endpoint; the started page is built so its post
        // can be read.
        for (String[] entry : new String[][] {{"礼包中心", SdkConstants.getGiftCenterUrl()},
                {"玩家论坛", SdkConstants.getForumUrl()}}) {
            click(menu, entry[0]);
            GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class,
                    shadowOf(web).getNextStartedActivity()).setup().get();
            JSONObject payload = posted(page.contentView.webView, "https://m.gameportal.example/api/sdk/go");
            assertEquals(entry[1], payload.getString("forward"));
            assertEquals(session, payload.getString("session_id"));
        }
        click(menu, "客服帮助");
        // Help opens the service page URL as it is, without user parameters.
        assertEquals(SdkConstants.SERVICE_PAGE_URL, shadowOf(web).getNextStartedActivity().getStringExtra("intent_url"));
    }

    @Test
    public void jsBridgeOfEachWebPageReachesTheClipboardTheDiallerAndTheGifts() throws Exception {
        loggedIn();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        for (Class<? extends Activity> type : List.of(GeneralWebActivity.class, PersonGeneralWebActivity.class,
                ChitGeneralWebActivity.class)) {
            // Each of the three page types registers the same bridge under the same interface
            // name.
            Activity web = Robolectric.buildActivity(type, page(type, SdkConstants.SERVICE_PAGE_URL)).setup().get();
            WebView webView = find(web.getWindow().getDecorView(), WebView.class);
            assertEquals(SdkConstants.SERVICE_PAGE_URL, shadowOf(webView).getLastLoadedUrl());
            JSUserInterface bridge = (JSUserInterface) shadowOf(webView).getJavascriptInterface("zendanix_sdk_wangjinyou");
            // onCopy trims its text: the padded code is copied without its spaces and returns
            // true, while a blank string returns false and shows the empty-text toast.
            assertTrue(bridge.onCopy(" WJY-8888 "));
            assertEquals("WJY-8888", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertFalse(bridge.onCopy(" "));
            assertEquals("复制文本不能为空", ShadowToast.getTextOfLatestToast());
            bridge.onStartPhone("4000000000");
            // The dial intent carries a tel: URI and is started from the application context, so
            // it shows on the app's shadow rather than the page's.
            assertEquals("tel:4000000000", shadowOf(app).getNextStartedActivity().getDataString());
            // the gift is the companion app's; without it the page asks to install it
            bridge.onGetGift("12");
            // The install prompt appears only once the main looper runs, so it is idled first.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(type.getName(), ShadowDialog.getLatestDialog() instanceof InstallPromptDialog);
            // Without the companion app the points gift call returns 0.
            assertEquals(0, bridge.onGetIntegralGift("12"));
        }
    }

    @Test
    public void voucherPageLinksItsUsageAndTheInvalidVouchers() throws Exception {
        String account = loggedIn();
        PersonCenterActivity centre = openUserCentre();
        click(centre.getWindow().getDecorView(), "代金券");
        // The voucher row opens a PersonGeneralWebActivity with the voucher bars, whose static
        // isChit flag the base class resets after each test.
        PersonGeneralWebActivity vouchers = startNext(centre, PersonGeneralWebActivity.class);
        View view = vouchers.getWindow().getDecorView();
        click(view, "代金券使用说明");
        View usage = startNext(vouchers, ChitIllustrateActivity.class).getWindow().getDecorView();
        // The usage link opens ChitIllustrateActivity on a fixed help page.
        assertEquals("http://help.example/phone/shuomin.html", shadowOf(find(usage, WebView.class)).getLastLoadedUrl());
        click(view, "查看无效劵 >>");
        String invalid = shadowOf(startNext(vouchers, ChitGeneralWebActivity.class).contentView.webView)
                .getLastLoadedUrl();
        // The invalid-voucher page is a ChitGeneralWebActivity whose URL starts with the account
        // and has voucher_type=2 between other parameters, hence the & on both sides.
        assertTrue(invalid, invalid.startsWith("http://pay.chit-host.example/phone/dai27.html?login_account=" + account));
        assertTrue(invalid, invalid.contains("&voucher_type=2&"));
        // closing the usage page closes the pages under it, back to the game
        find(usage, ImageView.class).performClick();
        assertTrue(vouchers.isFinishing());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void backLeavesOnePageAndCloseReturnsToTheGame() throws Exception {
        loggedIn();
        PersonCenterActivity centre = openUserCentre();
        click(centre.getWindow().getDecorView(), "消息中心");
        PersonGeneralWebActivity messages = startNext(centre, PersonGeneralWebActivity.class);
        click(messages.getWindow().getDecorView(), "<返回");
        // Back finishes only the message page, so the centre under it stays open.
        assertTrue(messages.isFinishing());
        assertFalse(centre.isFinishing());
        click(centre.getWindow().getDecorView(), "消息中心");
        messages = startNext(centre, PersonGeneralWebActivity.class);
        // The IconButton on the title bar closes both the page and the centre under it.
        find(messages.getWindow().getDecorView(), IconButton.class).performClick();
        assertTrue(messages.isFinishing());
        assertTrue(centre.isFinishing());
    }
}
