/*
 * Tests that drive the example game through the base class's helpers, then check the statistics
 * the SDK sent by reading back the lines the server recorded on each path. Checks poll with
 * waitForReport until one recorded line holds every expected fragment, because reports go out
 * asynchronously. Preferences read through PreferenceHelper show what the SDK kept between steps,
 * such as the device code and the pending-crash mark. The life-cycle tests find the online-time
 * timer by its looper's thread name "online" and check that it stops when the game is destroyed or
 * the user logs out.
 */
package com.veldezo.zendanix.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.payment.PayActivity;
import com.veldezo.zendanix.sdk.game.user.view.GeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.JSUserInterface;
import com.veldezo.zendanix.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.zendanix.sdk.service.NotificationService;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's statistics, from the game's calls to what the stand-in received, and its life cycle.
 */
public class StatisticsAndLifeCycleTest extends SdkTestCase {

    /**
     * Passes only when a single line contains all parts, not when they are spread over lines.
     * Fragments end in "&" so a prefix cannot match: "long_time=0&" does not match a line with
     * "long_time=600&".
     */
    private static void waitForReport(String path, String... parts) throws InterruptedException {
        // The path and the fragments joined by spaces form the label waitFor reports if it gives
        // up.
        waitFor(path + " " + String.join(" ", parts), () -> {
            for (String line : receivedLines(path)) {
                boolean all = true;
                for (String part : parts) {
                    // &= keeps testing every part, so one missing fragment rejects the line. With
                    // no parts at all, any line passes.
                    all &= line.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Turns any failure of received into an AssertionError, so callers, lambdas included, need not
     * handle a checked exception.
     */
    private static String[] receivedLines(String path) {
        try {
            // One entry per recorded line. An empty log still splits into one empty entry, so the
            // tests compare counts before and after an action rather than against a fixed number.
            return received(path).split("\n");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The looper of the running online-time timer. */
    private static Looper onlineTimer() {
        // Loopers of earlier, destroyed games may remain, so only a live thread named "online"
        // counts, and the last match wins.
        Looper online = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("online".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                online = looper;
            }
        }
        assertNotNull("no online timer runs", online);
        return online;
    }

    /**
     * The floating icon is added as a direct child of the game's decor view, so this count goes up
     * by one while it is shown.
     */
    private int gameViews() {
        return ((ViewGroup) game.getWindow().getDecorView()).getChildCount();
    }

    private static String preference(String key) {
        // A missing key reads as "", which lets callers test for absence with isEmpty.
        return PreferenceHelper.getInstance(null).getString(key, "");
    }

    /**
     * The first start sends one start_app report and stores the device code. A second
     * applicationInit must neither report again nor replace the code.
     */
    @Test
    public void firstLaunchIsReportedOnceAndItsDeviceCodeKept() throws Exception {
        // The baseline count taken before start makes the check independent of reports left by
        // earlier tests.
        int before = receivedLines("/api/start_app").length;
        startGame();
        waitFor("the device code", () -> !preference("start_device_id").isEmpty());
        String deviceCode = preference("start_device_id");
        assertEquals(before + 1, receivedLines("/api/start_app").length);

        // Calling applicationInit again on the running application stands for a repeated launch.
        GameMethod.getInstance(app).applicationInit(app);
        settle();
        assertEquals(before + 1, receivedLines("/api/start_app").length);
        assertEquals(deviceCode, preference("start_device_id"));
    }

    /**
     * A crash while online is reported at once. One while offline is kept in preferences under
     * crash_flag_key and sent on the next start with network_type=0.
     */
    @Test
    public void crashIsReportedAndOneWithoutNetworkIsResentAtTheNextInit() throws Exception {
        // The default handler is saved so it can be restored in finally. Otherwise later tests
        // would run with the handler the SDK installed.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        String crash = "crash-" + newAccount();
        try {
            // Cleared before startGame, so the default handler fetched below is the one set during
            // start.
            Thread.setDefaultUncaughtExceptionHandler(null);
            startGame();
            // a mark that only the online report's answer clears, so that answer is not taken for the offline one's
            PreferenceHelper.getInstance(null).putString("crash_flag_key", "online");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException(crash + "-online"));
            // The online report carries the exception class as key, the message and
            // network_type=2.
            waitForReport("/stat/crash", "key=java.lang.IllegalStateException", crash + "-online", "network_type=2");
            waitFor("the online report's answer", () -> "0".equals(preference("crash_flag_key")));

            // A null active network makes the device look offline to the SDK.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException(crash + "-offline"));
            settle();
            // Nothing goes out while offline. The mark now holds the exception's class name, which
            // is what the next start resends.
            assertFalse(received("/stat/crash").contains(crash + "-offline"));
            assertEquals("java.lang.IllegalStateException", preference("crash_flag_key"));

            // The network comes back before the restart, so the kept crash can be sent during the
            // new init.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            gameController.pause().stop().destroy();
            startGame();
            waitForReport("/stat/crash", crash + "-offline", "network_type=0");
            waitFor("the kept crash cleared", () -> "0".equals(preference("crash_flag_key")));
        } finally {
            // Restored even if an assertion failed, so other tests see a network.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /**
     * The first online report at login has key=start and long_time=0. After the timer's clock is
     * moved ten minutes, key=run carries long_time=600, in seconds: 10 × 60.
     */
    @Test
    public void onlineTimeIsUploadedAtLoginAndEveryTenMinutes() throws Exception {
        String account = loggedIn();
        waitForReport("/stat/online", "key=start", "login_account=" + account + "&", "long_time=0&");

        // idleFor runs the timer looper's delayed tasks as if ten minutes had passed, without real
        // waiting.
        shadowOf(onlineTimer()).idleFor(Duration.ofMinutes(10));
        waitForReport("/stat/online", "key=run", "login_account=" + account + "&", "long_time=600&");
    }

    /**
     * Of three role calls, only createRole with a nonzero create time reaches create_role; levelUp
     * and a zero time do not. Coin calls map to add_game_coin with dataType=2 and del_game_coin
     * with dataType=1.
     */
    @Test
    public void roleAndCoinReportsCarryWhatTheGameReported() throws Exception {
        String account = loggedIn();
        DefaultGameMethod gameMethod = GameMethod.getInstance(app);
        RoleInfo role = new RoleInfo();
        role.setRoleName("r-" + account);
        role.setAreaId("7");
        role.setRoleType("levelUp");
        role.setRoleCreateTime(1700000000L);
        gameMethod.saveRoleInfo(game, role);
        role.setRoleType("createRole");
        role.setRoleCreateTime(0);
        gameMethod.saveRoleInfo(game, role);
        role.setRoleCreateTime(1700000000L);
        gameMethod.saveRoleInfo(game, role);
        // The create time is in seconds, so the expected dateTime formats 1700000000 × 1000 ms in
        // the JVM's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L));
        waitForReport("/api/logs/create_role", "roleName=r-" + account + "&", "serverId=7&",
                "dateTime=" + time + "&", "loginAccount=" + account + "&");
        // Counting matching lines proves the levelUp and zero-time calls produced no report of
        // their own.
        int roles = 0;
        for (String line : receivedLines("/api/logs/create_role")) {
            roles += line.contains("roleName=r-" + account + "&") ? 1 : 0;
        }
        assertEquals(1, roles);

        GameCoinInfo coins = new GameCoinInfo();
        coins.setCoinTime(1700000000L);
        coins.setCoinNumber(30);
        coins.setRoleName("r-" + account);
        coins.setRoleLevel("12");
        coins.setServerId("7");
        gameMethod.gainGameCoin(game, coins);
        // The same GameCoinInfo is reused, so the consume call keeps the time, role name and
        // server of the gain call.
        coins.setCoinNumber(20);
        // A level that is not a number is sent as level=0.
        coins.setRoleLevel("十二");
        gameMethod.consumeGameCoin(game, coins);
        waitForReport("/api/logs/add_game_coin", "roleName=r-" + account + "&", "coinCount=30",
                "level=12&", "dataType=2&", "dateTime=" + time + "&");
        waitForReport("/api/logs/del_game_coin", "roleName=r-" + account + "&", "coinCount=20",
                "level=0&", "dataType=1&");
    }

    /**
     * Registering through the quick-register screen logs in the new account, and a later role
     * report must name it rather than an older one.
     */
    @Test
    public void aRoleReportAfterRegisteringCarriesTheNewAccount() throws Exception {
        startGame();
        settle();
        press("登录");
        LoginActivity login = startNext(game, LoginActivity.class);
        click(login.getWindow().getDecorView(), "快速注册");
        View screen = startNext(login, RegisterActivity.class).getWindow().getDecorView();
        // The toast ends with the suggested account after the full-width colon. The greedy pattern
        // strips everything up to the last one.
        String account = ShadowToast.getTextOfLatestToast().toString().replaceAll(".*：", "");
        type(screen, "6-20位的密码", "secret88");
        click(screen, "完成注册");
        waitForGame("onLogin");
        press("创建角色");
        waitForReport("/api/logs/create_role", "loginAccount=" + account + "&");
    }

    /**
     * The payment log and the pay_show event are both sent once PayActivity starts; the coin count
     * and "6rmb元宝" come from the example game's 支付 button.
     */
    @Test
    public void paymentIsReportedBeforeThePayScreenOpens() throws Exception {
        String account = loggedIn();
        press("支付");
        startNext(game, PayActivity.class);
        waitForReport("/api/logs/payment", "loginAccount=" + account + "&", "coinCount=6", "serverId=1&");
        waitForReport("/stat/event", "key=pay_show&", "login_account=" + account + "&", "content=6rmb元宝");
    }

    /**
     * Each screen of login, register and user centre sends its own /stat/event key, and each event
     * carries the core's device code.
     */
    @Test
    public void loginRegisterAndUserCentreScreensReportTheirEvents() throws Exception {
        startGame();
        settle();
        // Every event line must carry this exact fragment, so its trailing "&" ties it to one
        // device id.
        String device = "device_code=" + GameSdkCore.requireInstance().getDeviceId() + "&";
        press("登录");
        LoginActivity login = startNext(game, LoginActivity.class);
        waitForReport("/stat/event", "key=show_longin&", device);
        click(login.getWindow().getDecorView(), "快速注册");
        waitForReport("/stat/event", "key=reg_show&", device);

        RegisterActivity register = startNext(login, RegisterActivity.class);
        View screen = register.getWindow().getDecorView();
        String offered = ShadowToast.getTextOfLatestToast().toString().replaceAll(".*：", "");
        // The account field is located by the suggested text it shows, then set to an account that
        // already exists to force a failed registration.
        TextView accountInput = findText(screen, offered);
        accountInput.setText(registeredAccount("pass1234"));
        type(screen, "6-20位的密码", "secret88");
        click(screen, "完成注册");
        waitForReport("/stat/event", "key=show_register_fail&", device);
        // The failure event copies the toast's text verbatim into failOrSuccess.
        assertTrue(received("/stat/event").contains("failOrSuccess=" + ShadowToast.getTextOfLatestToast() + "&"));
        accountInput.setText(newAccount());
        click(screen, "完成注册");
        waitForGame("onLogin");
        waitForReport("/stat/event", "key=show_register_success&", device);

        PersonCenterActivity centre = openUserCentre();
        click(centre.getWindow().getDecorView(), "切换账号");
        // Switching accounts asks for confirmation. Only after 确定 do the game's onLogout and the
        // event happen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitForGame("onLogout");
        waitForReport("/stat/event", "key=show_changeUser&", device);
    }

    /**
     * After login the notice page reports notice_show with content=1. A message opened through the
     * web page's script interface reports message_show with the id it was given.
     */
    @Test
    public void noticeAndMessagePagesReportWhatWasShown() throws Exception {
        String account = loggedIn();
        waitForReport("/stat/event", "key=notice_show&", "login_account=" + account + "&", "content=1&");
        GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class, new Intent()).setup().get();
        // The interface is fetched by the name under which the page registered it on its WebView.
        JSUserInterface bridge = (JSUserInterface) shadowOf(find(page.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("zendanix_sdk_wangjinyou");
        bridge.onGetMessage("42");
        waitForReport("/stat/event", "key=message_show&", "login_account=" + account + "&", "content=42&");
    }

    /**
     * Destroying the game stops NotificationService and ends the timer thread. The next start
     * initialises a new core instead of reusing the old one.
     */
    @Test
    public void destroyReleasesTheSdkAndANewCreateInitialisesAgain() throws Exception {
        loggedIn();
        GameSdkCore sdk = GameSdkCore.requireInstance();
        // Taken before destroy, because onlineTimer fails once no live timer is left.
        Thread timer = onlineTimer().getThread();
        gameController.pause().stop().destroy();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
        // join waits at most two seconds, so a timer that never stops fails the next assertion
        // instead of hanging the test.
        timer.join(2000);
        assertFalse(timer.isAlive());

        startGame();
        assertTrue(gameLog(), gameLog().contains("onInitSuccess"));
        assertNotSame(sdk, GameSdkCore.requireInstance());
        assertTrue(GameSdkCore.requireInstance().isInitialized());
    }

    /**
     * Logout removes the floating icon and stops the timer. Because it clears the automatic login,
     * the next 登录 opens the login screen again.
     */
    @Test
    public void logoutHidesTheIconStopsTheTimerAndTheNextLoginShowsTheScreen() throws Exception {
        loggedIn();
        int views = gameViews();
        press("显示浮标");
        assertEquals(views + 1, gameViews());
        Thread timer = onlineTimer().getThread();
        press("注销");
        waitForGame("onLogoutSuccess");
        assertEquals(views, gameViews());
        timer.join(2000);
        assertFalse(timer.isAlive());
        press("登录");
        startNext(game, LoginActivity.class);
    }
}
