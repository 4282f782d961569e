/*
 * Checks when the float button sits over the game and what its red dots show. The first test walks
 * one game through login, hiding, showing, pause and resume, logout and destroy, checking
 * floatIcon and the analytics log at each step. The second test builds NotificationService from
 * the start intent queued at login and changes the server's gift and message counts between checks
 * to move the dots. The waits show that child 1 of the icon follows gifts and child 2 follows
 * messages.
 */
package com.veldezo.zendanix.sdk.game.floatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.service.NotificationService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The float button over the game, its red dots, and the game's pause and resume around it.
 */
public class FloatBoxManagerTest extends SdkTestCase {

    @Test
    public void iconShowsWhileSomeoneIsLoggedInAndTheGameShowsIt() throws Exception {
        startGame();
        press("显示浮标");
        // Showing is asked for before anyone logs in, and the icon must then appear on login
        // alone.
        assertNull("nobody is logged in", floatIcon());
        logIn(registeredAccount("pass1234"), "pass1234");
        assertNotNull("login hangs it on the game", floatIcon());
        GameMethod.getInstance(app).showFloatButton(game, false);
        assertNull(floatIcon());
        press("显示浮标");
        assertNotNull(floatIcon());
        // The child count is kept so the test can check that resume puts the icon back without
        // adding a second copy.
        int views = ((ViewGroup) game.getWindow().getDecorView()).getChildCount();
        // Clearing the log first leaves only this pause and resume under the MobclickAgent tag.
        ShadowLog.clear();
        gameController.pause();
        assertNull(floatIcon());
        gameController.resume();
        assertNotNull(floatIcon());
        assertEquals(views, ((ViewGroup) game.getWindow().getDecorView()).getChildCount());
        List<String> analytics = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            analytics.add(item.msg);
        }
        // Each lifecycle step is logged once, naming the game activity, with pause before resume.
        assertEquals(List.of("onPause " + game, "onResume " + game), analytics);
        press("注销");
        assertNull(floatIcon());
        // After logout, a pause and resume must not bring the icon back.
        gameController.pause().resume();
        assertNull("logged out", floatIcon());
        gameController.pause().stop().destroy();
        // Once the game is destroyed, the manager no longer exists and getInstance throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, FloatBoxManager::getInstance);
    }

    /**
     * Reads one red dot by child index. It throws if the icon is gone, since floatIcon then
     * returns null.
     */
    private boolean dot(int index) {
        return ((ViewGroup) floatIcon()).getChildAt(index).getVisibility() == View.VISIBLE;
    }

    @Test
    public void redDotsFollowTheChecksThatTheServiceRepeats() throws Exception {
        String account = loggedIn();
        press("显示浮标");
        // right after login the first check finds the stand-in's 3 gifts and 2 messages
        waitFor("both dots", () -> dot(1) && dot(2));
        // The start intent queued at login carries the account and session id, and the service is
        // built from that same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(account, start.getStringExtra("login_account"));
        assertEquals(GameSdkCore.requireInstance().getUserInfo().getSessionId(), start.getStringExtra("sid"));
        // Robolectric only records started services, so the service is built and started by hand
        // to run its checks.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start)
                .create().startCommand(0, 1);
        try {
            standIn("/test/news?login_account=" + account + "&gifts=0");
            // Advancing the main looper by one CHECK_INTERVAL makes the service run its next
            // check; the wait then covers the request finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NotificationService.CHECK_INTERVAL));
            waitFor("the gift dot to go", () -> !dot(1) && dot(2));
            standIn("/test/news?login_account=" + account + "&gifts=1&messages=0");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NotificationService.CHECK_INTERVAL));
            waitFor("the dots to swap", () -> dot(1) && !dot(2));
        } finally {
            // Destroying the service in finally stops its repeated checks even when a wait fails.
            service.destroy();
        }
    }
}
