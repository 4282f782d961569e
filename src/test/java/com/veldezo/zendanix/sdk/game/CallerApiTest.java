/*
 * Drives the SDK parts that a game or caller starts or builds itself, against the platform server
 * the test base talks to. These are the user-info screen, GameSdkCore's switchAccount and logout,
 * the update prompt and page, the account-switch and welcome dialogs, the button countdown, the
 * help and info panels, and a fragment host activity. Each test begins from the fresh SDK the base
 * sets up and usually starts the example game or logs a new account in first. Background requests
 * are awaited by looping the main looper through waitFor, and timed steps are advanced with
 * idleFor.
 */
package com.veldezo.zendanix.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.alrovan.utils.CountDownUtils;

import com.talrinor.maframe.UIData;
import com.talrinor.wepay.ui.fragment.BaseActivity;
import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.dialog.AccountSwitchDialog;
import com.veldezo.zendanix.sdk.game.dialog.PasswordDialog;
import com.veldezo.zendanix.sdk.game.dialog.WelcomeDialog;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.user.view.GameUpdateActivity;
import com.veldezo.zendanix.sdk.game.user.view.InfoDialogView;
import com.veldezo.zendanix.sdk.game.user.view.MainActivity;
import com.veldezo.zendanix.sdk.game.user.view.MainView;
import com.veldezo.zendanix.sdk.game.user.view.PayPasswordHelpView;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What a caller starts or builds itself, against the stand-in: the user-info screen (MainActivity),
 * the switch-account and logout calls of GameSdkCore, the old update page and its prompt, and the
 * dialogs, panels, countdown and fragment activity that nothing in the SDK starts.
 */
public class CallerApiTest extends SdkTestCase {

    /**
     * Every account these tests register uses this password, the same one that loggedIn uses.
     */
    private static final String PASSWORD = "pass1234";

    /**
     * Records each switch callback in order: a success as "loaded <account>" and a cancel as
     * "ready", so a test can compare the whole list in one assertion.
     */
    private static SwitchAccountCallback recordTo(final List<String> calls) {
        return new SwitchAccountCallback() {
            @Override
            public void onSwitchSuccess(LoginInfo userInfo) {
                calls.add("loaded " + userInfo.getLoginAccount());
            }

            @Override
            public void onSwitchCancel() {
                calls.add("ready");
            }
        };
    }

    @Test
    public void mainActivityShowsTheUsersInfoAndTaskStatus() throws Exception {
        String account = loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's content frame holds the MainView as its first child; the cast fails if it
        // does not.
        MainView view = (MainView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The name view stays empty until the user-info request returns, so the wait loops the
        // looper until it has text.
        waitFor("the user info", () -> view.getNameView().length() > 0);
        assertEquals(account, view.getNameView().getText().toString());
        // The level, coin and score values are the ones expected for a freshly registered account,
        // checked as one exact string.
        assertEquals("昵称：" + account + "\n等级：1\n万游币：100\n积分：50", view.getInfoView().getText().toString());
        // the task status GET goes first, on the same serial executor
        findText(view, "任务中心：暂无未领取的任务奖励");
        // The task request must carry the logged-in session, found in the bodies the server logged
        // on that path.
        String session = GameSdkCore.requireInstance().getUserInfo().getSessionId();
        assertTrue(received("/score/task/wjy_is_tasked").contains("session_id=" + session));
    }

    @Test
    public void switchAccountOpensTheLoginScreenAndReportsTheNewAccount() throws Exception {
        // The second account is registered before the first logs in, so the switch only has to log
        // in on the screen.
        String second = registeredAccount(PASSWORD);
        loggedIn();
        List<String> calls = new ArrayList<>();
        // switchAccount starts the login screen from the game, and logInOnScreen picks up that
        // started intent.
        GameSdkCore.requireInstance().switchAccount(game, recordTo(calls));
        logInOnScreen(game, second, PASSWORD);
        waitFor("the switch", () -> !calls.isEmpty());
        // Exactly one call is expected, a success for the second account with no cancel before it.
        assertEquals(List.of("loaded " + second), calls);
        assertEquals(second, GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
    }

    @Test
    public void logoutNeedsASwitchListenerAndReportsLeavingTheLoginScreen() throws Exception {
        startGame();
        GameSdkCore core = GameSdkCore.requireInstance();
        // With no switch listener set, logout only shows a toast and starts nothing.
        core.logout(game);
        assertEquals("注销回调不能为null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        List<String> calls = new ArrayList<>();
        // Once a listener is set, logout opens the login screen, and backing out of it reports
        // onSwitchCancel, recorded as "ready".
        core.setSwitchAccountListener(recordTo(calls));
        core.logout(game);
        startNext(game, LoginActivity.class).onBackPressed();
        assertEquals(List.of("ready"), calls);
    }

    @Test
    public void updatePromptOpensTheGamesPageOrClosesLater() throws Exception {
        startGame();
        // Here PasswordDialog acts as the update prompt: 立即更新 closes it and starts
        // GameUpdateActivity.
        PasswordDialog prompt = new PasswordDialog(game);
        prompt.show();
        click(prompt.getWindow().getDecorView(), "立即更新");
        assertFalse(prompt.isShowing());
        GameUpdateActivity page = startNext(game, GameUpdateActivity.class);
        click(page.getWindow().getDecorView(), "立即更新");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The page hands off the download as an ACTION_VIEW intent whose URL carries game_id 1,
        // the id the test base put in the meta-data, and then finishes itself.
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.gameportal.example/game?game_id=1", view.getDataString());
        assertTrue(page.isFinishing());

        // A second prompt checks the dismiss path: 下次再说 closes it and starts nothing.
        PasswordDialog later = new PasswordDialog(game);
        later.show();
        click(later.getWindow().getDecorView(), "下次再说");
        assertFalse(later.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
        // The page can also be opened directly through ActivityLauncher, and there 下次再说 just
        // finishes it.
        ActivityLauncher.openGameUpdate(game, 1);
        GameUpdateActivity notNow = startNext(game, GameUpdateActivity.class);
        click(notNow.getWindow().getDecorView(), "下次再说");
        assertTrue(notNow.isFinishing());
        assertNull(shadowOf(notNow).getNextStartedActivity());
    }

    @Test
    public void accountSwitchDialogReportsTheAccountItWasGiven() throws Exception {
        startGame();
        List<String> clicks = new ArrayList<>();
        // The listener gets the view, the name and the seconds currently set. After setAccountInfo
        // changes 3 to 2, the click reports "player1 2".
        AccountSwitchDialog dialog = new AccountSwitchDialog(game, "player1", 3,
                (v, name, time) -> clicks.add(name + " " + time));
        dialog.show();
        View view = dialog.getWindow().getDecorView();
        findText(view, "账号：player1正在进入游戏(3)");
        dialog.setAccountInfo("player1", 2);
        findText(view, "账号：player1正在进入游戏(2)");
        click(view, "切换账号");
        assertEquals(List.of("player1 2"), clicks);
    }

    @Test
    public void dialogsBuiltWithTheContextAloneShow() throws Exception {
        startGame();
        // Built from the context alone, the dialog still shows the text from setAccountInfo, and
        // tapping 切换账号 leaves it open without throwing.
        AccountSwitchDialog dialog = new AccountSwitchDialog(game);
        dialog.show();
        dialog.setAccountInfo("player1", 3);
        View view = dialog.getWindow().getDecorView();
        findText(view, "账号：player1正在进入游戏(3)");
        click(view, "切换账号");
        assertTrue(dialog.isShowing());
        WelcomeDialog welcome = new WelcomeDialog(game);
        welcome.show();
        assertTrue(welcome.isShowing());
    }

    @Test
    public void countDownDisablesTheButtonUntilItEnds() throws Exception {
        startGame();
        Button button = new Button(game);
        // A one-element array lets the lambda set a flag that a local variable could not hold.
        boolean[] finished = new boolean[1];
        // Counting from 2, the label goes 重新发送（2）, then （1）, then back to 重新发送. The button stays
        // disabled until the end, when the finish callback runs.
        CountDownUtils countDown = new CountDownUtils(button, 2, () -> finished[0] = true);
        // The first tick is sent by hand, and idle runs it without advancing the clock.
        countDown.handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送（2）", button.getText().toString());
        assertFalse(button.isEnabled());
        // Each idleFor of one second runs the next delayed tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送（1）", button.getText().toString());
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isEnabled());
        assertTrue(finished[0]);
    }

    @Test
    public void helpAndInfoPanelsShowTheirTexts() throws Exception {
        loggedIn();
        // A bare Activity hosts the help view, so the title and text come from the view alone.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(new PayPasswordHelpView(page));
        View root = page.getWindow().getDecorView();
        findText(root, "支付密码说明");
        findText(root, "1、支付密码的作用\n支付密码的作用是这样那样再那样，然后那样这样那样的");
        // a NoticeTitleBar: the notice comes half a second after the bar is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the half second, the notice may still wait on a request, so the check keeps
        // looping.
        waitFor("the notice", () -> shows(root, "活动：新服开启，登录即可领取礼包。\n\n"));

        Dialog info = new Dialog(game);
        info.setContentView(new InfoDialogView(game));
        info.show();
        // The dialog is a plain Dialog holding the view, and the tap is expected to leave it open.
        click(info.getWindow().getDecorView(), "关闭");
        assertTrue("its close button does nothing", info.isShowing());
    }

    /** A caller's activity on the talrinor fragment base, with the views that the base looks up. */
    public static class FragmentHost extends BaseActivity {
        /**
         * The base needs a UIData; an empty one is enough, and the test checks that the base kept
         * it in mUIData.
         */
        @Override
        protected UIData createUIData() {
            return new UIData();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // super.onCreate runs first. Then the views the base looks up by resource name are
            // built in code: the fragment parent visible, the dialog mask and the dialog container
            // gone.
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            for (String name : new String[] {"wepay_main_fragment_parent", "wepay_main_layout_dialog_mask",
                    "wepay_main_fragment_dialog_container"}) {
                FrameLayout layout = new FrameLayout(this);
                layout.setId(id(this, name));
                layout.setVisibility(name.contains("parent") ? View.VISIBLE : View.GONE);
                root.addView(layout);
            }
            // The fragment container goes inside the parent, the first child added in the loop.
            FrameLayout container = new FrameLayout(this);
            container.setId(id(this, "wepay_main_fragment_container"));
            ((ViewGroup) root.getChildAt(0)).addView(container);
            setContentView(root);
        }

        /**
         * Exposes the base's isTopFragment, which takes the fragment's class name.
         */
        boolean onTop(Class<?> fragment) {
            return isTopFragment(fragment.getName());
        }
    }

    /** A fragment that shows its class name. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText(getClass().getSimpleName());
            return text;
        }
    }

    public static class First extends Page {
    }

    public static class Second extends Page {
    }

    /**
     * Looks up an id resource by name in the context's own package, giving 0 if there is none.
     */
    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Test
    public void fragmentBaseActivityStacksFragmentsAndShowsProgress() throws Exception {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        assertNotNull(host.mUIData);
        View root = host.getWindow().getDecorView();
        // The stack becomes First, then Second, and backToFragment(First) then takes Second off
        // the screen.
        host.startFirstFragment(new First());
        host.startFragment(new Second());
        // Fragment transactions run on the looper, so it must idle before checking what is on top.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.onTop(Second.class));
        assertTrue(shows(root, "Second"));
        host.backToFragment(First.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root, "First"));
        assertFalse(shows(root, "Second"));

        // A dialog fragment shows the mask, and closing it hides the mask again.
        host.startDialogFragment(new Second());
        shadowOf(Looper.getMainLooper()).idle();
        View mask = host.findViewById(id(host, "wepay_main_layout_dialog_mask"));
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(shows(root, "Second"));
        host.closeDialogFirstFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mask.getVisibility());

        // With a network, showNetProgress returns true and shows a dialog with the given text.
        assertTrue(host.showNetProgress("正在加载"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        findText(progress.getWindow().getDecorView(), "正在加载");
        host.dismissProgress();
        assertFalse(progress.isShowing());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, it returns false and shows a toast instead of the dialog. The
        // finally block restores the earlier network info.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            assertFalse(host.showNetProgress("正在加载"));
            assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    /**
     * Going back to a class in the middle of the stack pops what lies above it and keeps that same
     * Second instance added and on top.
     */
    @Test
    public void fragmentBaseActivityGoesBackToTheStackedFragment() throws Exception {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.startFirstFragment(new First());
        Second second = new Second();
        host.startFragment(second);
        // The fade-in push puts another First above Second, and going back to Second has to pop
        // it.
        host.startFadeInOutFragment(new First());
        shadowOf(Looper.getMainLooper()).idle();
        host.backToFragment(Second.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.onTop(Second.class));
        assertTrue(second.isAdded());
    }
}
