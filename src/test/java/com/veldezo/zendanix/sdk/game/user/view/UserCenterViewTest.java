/*
 * Tests the user centre after loggedIn: the account and counts it shows, where each row leads,
 * switching account, and the notice on its title bar. Rows that start an activity are followed by
 * building the next started intent into that activity by its class name. Web pages are checked by
 * the URL they loaded or, for pages that post, by the forward URL and session id in the post. The
 * notice test counts standIn's received notice requests for the account to tell when a new page's
 * request has arrived.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.ActivatePromptDialog;
import com.veldezo.zendanix.sdk.game.dialog.ExitConfirmDialog;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserCenterViewTest extends UserCentreTestCase {

    @Test
    public void floatButtonOpensTheUserCentreWithTheAccountAndItsCounts() throws Exception {
        String account = loggedIn();
        View centre = openUserCentre().getWindow().getDecorView();
        findText(centre, "账号：" + account);
        // Each count is matched by its text anywhere in the centre's view.
        findText(centre, "100");
        findText(centre, "50");
        findText(centre, "1张可用");
        findText(centre, "3个礼包可领取");
        findText(centre, "2条未读消息");
        findText(centre, "未绑定手机");
    }

    /** Taps the row and starts what it started. */
    private static Activity open(PersonCenterActivity centre, String row) throws Exception {
        click(centre.getWindow().getDecorView(), row);
        // Settling lets what the tap started finish before the next started intent is read.
        settle();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        // The class is taken by name from the intent, so one helper builds whatever the row
        // started; asSubclass fails if it is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static String loaded(Activity page) {
        // Only PersonGeneralWebActivity pages can be passed; any other type fails the cast.
        return shadowOf(((PersonGeneralWebActivity) page).contentView.webView).getLastLoadedUrl();
    }

    private static String forward(Activity page) throws Exception {
        JSONObject payload = posted(((PersonGeneralWebActivity) page).contentView.webView,
                "http://m.game-hub.example/api/sdk/go");
        // Every post read here must carry the current session id; the caller gets only the forward
        // URL.
        assertEquals(GameSdkCore.requireInstance().getUserInfo().getSessionId(), payload.getString("session_id"));
        return payload.getString("forward");
    }

    @Test
    public void eachRowOpensItsPage() throws Exception {
        String account = loggedIn();
        PersonCenterActivity centre = openUserCentre();
        // the coin and points tiles and these rows are the companion app's; without it they ask to install it
        for (String row : new String[] {"万游币", "积分", "充值万游币", "积分商城", "任务中心"}) {
            click(centre.getWindow().getDecorView(), row);
            // Each tap shows the activate prompt, which is dismissed so it does not stay over the
            // centre for the next row.
            assertTrue(row, ShadowDialog.getLatestDialog() instanceof ActivatePromptDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The user parameters that page URLs carry: the account and the current session id.
        String user = "?login_account=" + account + "&session_id="
                + GameSdkCore.requireInstance().getUserInfo().getSessionId();
        // The voucher URL only has to start with them, since more parameters follow; the message,
        // game and payment record pages add game_id=1 and must match exactly.
        assertTrue(loaded(open(centre, "代金券")).startsWith("http://pay.game-hub.example/phone/dai27.html" + user));
        assertEquals("http://m.game-hub.example/phone/libao.html", forward(open(centre, "礼包")));
        assertEquals("http://m.game-hub.example/phone/message.html" + user + "&game_id=1",
                loaded(open(centre, "消息中心")));
        assertEquals("http://m.game-hub.example/phone/game_record.html" + user + "&game_id=1",
                loaded(open(centre, "游戏记录")));
        // no pay password set: the records open at once
        assertEquals("http://pay.game-hub.example/phone/pay_record.html" + user + "&game_id=1",
                loaded(open(centre, "充值记录")));
        assertEquals("http://m.game-hub.example/phone/bbs.html", forward(open(centre, "论坛")));
        assertEquals("http://help.example/phone/service.html", loaded(open(centre, "帮助")));
        // These two rows open UserActivity pages, each told apart by a hint that only it has.
        findText(open(centre, "绑定手机").getWindow().getDecorView(), "请输入手机号码");
        findText(open(centre, "修改密码").getWindow().getDecorView(), "原密码");
    }

    @Test
    public void switchAccountLogsOutOnlyWhenConfirmed() throws Exception {
        loggedIn();
        PersonCenterActivity centre = openUserCentre();
        click(centre.getWindow().getDecorView(), "切换账号");
        // Cancelling dismisses the dialog and leaves the centre open.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(centre.isFinishing());
        click(centre.getWindow().getDecorView(), "切换账号");
        ExitConfirmDialog dialog = (ExitConfirmDialog) ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "确定");
        // The logout reaches the game later, so the test waits for onLogout before reading the
        // log.
        waitForGame("onLogout");
        assertTrue(gameLog(), gameLog().contains("onLogoutSuccess"));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void switchAccountAsksFirstOnAUserCentreBuiltWithTitleAndContent() throws Exception {
        loggedIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built directly in a bare Activity with a title and empty content, outside
        // PersonCenterActivity.
        host.setContentView(new UserCenterView(host, "用户中心", ""));
        click(host.getWindow().getDecorView(), "切换账号");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitConfirmDialog);
    }

    private static View noticeIn(Activity page) {
        try {
            return findText(page.getWindow().getDecorView(), "活动：新服开启，登录即可领取礼包。\n\n");
        } catch (AssertionError e) {
            return null;
        }
    }

    /** The notice's text, which the page asks for half a second after it is built. */
    private static View notice(Activity page) throws Exception {
        // Advancing main looper time fires the delayed request; its answer comes later, so the
        // text is then polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("the notice", () -> noticeIn(page) != null);
        return noticeIn(page);
    }

    /** How many notice requests of the account the stand-in has received. */
    private static int noticeRequests(String account) {
        try {
            // split gives one piece more than the matches when text follows the last one, and only
            // growth of this number is compared; the checked exception is wrapped so a waitFor
            // condition can call it.
            return received("/api/message/get_notice").split("\"login_account\":\"" + account + "\"").length;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void titleBarNoticeShowsUntilClosedThenIsMarkedRead() throws Exception {
        String account = loggedIn();
        PersonCenterActivity centre = openUserCentre();
        ViewGroup bar = (ViewGroup) notice(centre).getParent();
        // A UserActivity page of type 4 also has the notice bar and shows the same notice.
        Intent password = new Intent(app, UserActivity.class).putExtra(UserActivity.EXTRA_TYPE, 4);
        notice(Robolectric.buildActivity(UserActivity.class, password).setup().get());
        // The bar's last child closes it.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        settle();
        // Closing posts notice id 2 with the account to msg_handle.
        assertTrue(received("/api/message/msg_handle").contains("{\"id\":2,\"login_account\":\"" + account));
        // Counted before the next page is built, so the wait below ends only on that page's own
        // request.
        int asked = noticeRequests(account);
        Activity again = Robolectric.buildActivity(UserActivity.class, password).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("the notice request", () -> noticeRequests(account) > asked);
        settle();
        // The notice is requested again but, once read, is not shown.
        assertNull(noticeIn(again));
    }
}
