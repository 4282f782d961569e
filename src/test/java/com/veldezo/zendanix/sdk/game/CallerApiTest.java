package com.veldezo.zendanix.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.user.view.MainActivity;
import com.veldezo.zendanix.sdk.game.user.view.MainView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * What a caller starts itself, against the stand-in: the user-info screen (MainActivity) and the
 * switch-account and logout calls of GameSdkCore.
 */
public class CallerApiTest extends SdkTestCase {

    private static final String PASSWORD = "pass1234";

    private void startGameLoggedIn(String account) throws Exception {
        loggedInGame(account, PASSWORD);
    }

    private static SwitchAccountCallback recordTo(final List<String> calls) {
        return new SwitchAccountCallback() {
            @Override
            public void onAccountLoaded(UserInfo2 userInfo) {
                calls.add("loaded " + userInfo.getLoginAccount());
            }

            @Override
            public void onAccountReady() {
                calls.add("ready");
            }
        };
    }

    @Test
    public void mainActivityShowsTheUsersInfoAndTaskStatus() throws Exception {
        String account = registeredAccount(PASSWORD);
        startGameLoggedIn(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainView view = (MainView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        waitFor("the user info", () -> view.getNameView().length() > 0);
        assertEquals(account, view.getNameView().getText().toString());
        assertEquals("昵称：" + account + "\n等级：1\n万游币：100\n积分：50", view.getInfoView().getText().toString());
        // the task status GET goes first, on the same serial executor
        findText(view, "任务中心：暂无未领取的任务奖励");
        String session = GameSdkCore.requireInstance().getUserInfo().getSessionId();
        assertTrue(received("/score/task/wjy_is_tasked").contains("session_id=" + session));
    }

    @Test
    public void switchAccountOpensTheLoginScreenAndReportsTheNewAccount() throws Exception {
        String first = registeredAccount(PASSWORD);
        String second = registeredAccount(PASSWORD);
        startGameLoggedIn(first);
        List<String> calls = new ArrayList<>();
        GameSdkCore.requireInstance().switchAccount(game, recordTo(calls));
        logInOnScreen(game, second, PASSWORD);
        waitFor("the switch", () -> !calls.isEmpty());
        assertEquals(List.of("loaded " + second), calls);
        assertEquals(second, GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
    }

    @Test
    public void logoutNeedsASwitchListenerAndReportsLeavingTheLoginScreen() throws Exception {
        startGame();
        GameSdkCore core = GameSdkCore.requireInstance();
        core.logout(game);
        assertEquals("注销回调不能为null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        List<String> calls = new ArrayList<>();
        core.setSwitchAccountListener(recordTo(calls));
        core.logout(game);
        startNext(game, LoginActivity.class).onBackPressed();
        assertEquals(List.of("ready"), calls);
    }
}
