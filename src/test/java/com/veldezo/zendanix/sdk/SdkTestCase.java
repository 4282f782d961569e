package com.veldezo.zendanix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.game.ExampleGameActivity;
import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.app.log.LogReporter;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.dialog.ServiceDialog;
import com.veldezo.zendanix.sdk.game.dialog.WebInfoDialog;
import com.veldezo.zendanix.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.user.view.PersonCenterActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.game.DefaultGameMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that run the SDK against the platform stand-in: the host's meta-data, a fresh
 * SDK for every test, waiting for requests, reading the stand-in's test controls, finding views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /** The key the stand-in signs logins with (pom property platform.login.key). */
    public static final String LOGIN_KEY = "stand-in-login-key";

    /**
     * Static, so it counts across every test in the JVM. It keeps names made in the same
     * millisecond apart.
     */
    private static int accounts;

    protected Application app;
    /** The example game, the SDK's host. */
    protected ActivityController<ExampleGameActivity> gameController;
    protected ExampleGameActivity game;

    /**
     * The reset also runs before each test, so state left by an earlier class cannot leak in.
     * Meta-data goes onto the package info before any test starts the game, so anything that reads
     * it at start sees these values.
     */
    @Before
    public void setUpSdk() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("ZENDANIX_LOGIN_KEY", LOGIN_KEY);
        metaData.putInt("ZENDANIX_GAME_ID", 1);
        metaData.putInt("ZENDANIX_PACKET_ID", 100);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    @After
    public void tearDownSdk() throws Exception {
        // Screens post to the main looper from their own threads a little later (UserCenterView
        // after 200 ms): let that land in this test, not in the next one.
        settle();
        resetSingletons();
    }

    /**
     * Every listed class must keep a static field named "instance". Otherwise getDeclaredField
     * throws and every test fails in setup.
     */
    private static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[] { GameSdkCore.class, ZendaNixSDKManager.class,
                AppStatReporter.class, LogReporter.class, FloatBoxManager.class, DefaultGameMethod.class }) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            Object old = field.get(null);
            // The reporter is destroyed before its reference is dropped, so its work does not
            // carry on into the next test.
            if (old instanceof AppStatReporter) {
                ((AppStatReporter) old).destroy();
            }
            field.set(null, null);
        }
        // These statics sit outside the singletons and are put back to the values every test
        // starts from.
        ZendaNixSDKManager.setIsStrongUpdate(false);
        GameSdkCore.loginAccount = null;
        GameSdkCore.dialogShown = true;
    }

    /** Starts the example game and waits until the SDK reports its init. */
    protected ExampleGameActivity startGame() throws Exception {
        // setup() drives the activity through create, start and resume.
        gameController = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = gameController.get();
        waitForGame("onInit");
        return game;
    }

    /** What the game has printed of the SDK's callbacks. */
    protected String gameLog() {
        return game.logView.getText().toString();
    }

    protected void waitForGame(final String callback) throws InterruptedException {
        waitFor(callback, () -> gameLog().contains(callback));
    }

    /** Presses one of the example game's buttons. */
    protected void press(String button) {
        click(game.logView.getRootView(), button);
    }

    /** Types the account and password on the login screen and taps 立即登录. */
    protected static void submitLogin(View screen, String account, String password) {
        type(screen, "6-20位数字或字母的账号", account);
        type(screen, "6-20位的密码", password);
        click(screen, "立即登录");
    }

    /** Logs in on the login screen that `from` started, and closes the login notice. */
    protected static void logInOnScreen(Activity from, String account, String password) throws Exception {
        submitLogin(startNext(from, LoginActivity.class).getWindow().getDecorView(), account, password);
        waitFor("the login notice", () -> ShadowDialog.getLatestDialog() instanceof WebInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((WebInfoDialog) ShadowDialog.getLatestDialog()).onClick(null);
    }

    /** Logs the account in through the started game's 登录 button. */
    protected void logIn(String account, String password) throws Exception {
        settle();
        press("登录");
        logInOnScreen(game, account, password);
        waitForGame("onLoginSuccess");
    }

    /** Starts the game and logs the account in through its 登录 button. */
    protected void loggedInGame(String account, String password) throws Exception {
        startGame();
        logIn(account, password);
    }

    /** Starts the game and logs a fresh account (password pass1234) in; returns the account. */
    protected String loggedIn() throws Exception {
        String account = registeredAccount("pass1234");
        loggedInGame(account, "pass1234");
        return account;
    }

    /** The float icon over the game, or null: the view the SDK added to the game's decor view. */
    protected View floatIcon() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The decor's first child is the window content, so any extra child is the SDK's. The last
        // one added is taken.
        return decor.getChildCount() > 1 ? decor.getChildAt(decor.getChildCount() - 1) : null;
    }

    /** Taps the float icon and shows the user centre once its rows, built from the user data, are there. */
    protected PersonCenterActivity openUserCentre() throws Exception {
        press("显示浮标");
        floatIcon().performClick();
        PersonCenterActivity centre = startNext(game, PersonCenterActivity.class);
        waitFor("the user centre", () -> shows(centre.getWindow().getDecorView(), "切换账号"));
        return centre;
    }

    /** Taps 联系客服 and gives the window of the service dialog that it shows. */
    protected static View serviceContacts(View from) {
        click(from, "联系客服");
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(service), service instanceof ServiceDialog);
        return service.getWindow().getDecorView();
    }

    /** An account that exists on the stand-in, made through its register endpoint. */
    protected static String registeredAccount(String password) throws Exception {
        return register(newAccount(), password);
    }

    /** A fresh account (password pass1234) named by a mobile number, so that the stand-in has that phone bound. */
    protected static String phoneAccount() throws Exception {
        // A fresh phone number is "15" plus 9 digits, 11 digits in all. For example, millis
        // 1234567890123 * 100 + 0 gives 789012300 after the modulo, so the number is
        // "15789012300". The * 100 leaves room for 100 accounts per millisecond.
        return register(String.format("15%09d", (System.currentTimeMillis() * 100 + accounts++) % 1000000000L),
                "pass1234");
    }

    /** Registers the account on the stand-in. */
    protected static String register(String account, String password) throws Exception {
        // setDoOutput makes this a POST. A 4xx or 5xx reply makes getInputStream throw, so a
        // failed registration fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://www.sdk-platform.example/api/v1/register").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"login_account\":\"" + account + "\",\"password\":\"" + password + "\"}")
                    .getBytes("UTF-8"));
        }
        connection.getInputStream().close();
        return account;
    }

    /** A new account name for this run: the stand-in keeps accounts for the whole Maven run. */
    protected static String newAccount() {
        // The account is "u" plus the last 8 digits of the time, then the counter: ...12345678
        // with counter 3 gives "u123456783". The time part keeps separate runs apart, and the
        // counter keeps calls within one run apart.
        return "u" + String.format("%08d", System.currentTimeMillis() % 100000000L) + (accounts++);
    }

    /** Runs the main looper, with short sleeps for requests on other threads, until done. */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // This gives 400 rounds of 25 ms, about 10 s of sleeping, before timing out. The condition
        // is checked before each sleep, so work that is already done returns at once.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets pending requests finish and runs their results. */
    protected static void settle() throws InterruptedException {
        // This waits a fixed 20 × 25 ms with no condition. The looper runs after each sleep so
        // results posted in the meantime are handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** GET on the stand-in's test controls, e.g. standIn("/test/set?ALLOW_LOGIN=0"). */
    protected static String standIn(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://www.sdk-platform.example" + pathAndQuery).openConnection();
        // A reply outside 2xx throws here instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** What the stand-in received on a path, one body a line. */
    protected static String received(String path) throws Exception {
        return standIn("/test/received?path=" + URLEncoder.encode(path, "UTF-8"));
    }

    /** Starts the activity that the given one started last, up to resumed. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a second call gives the
        // next started activity or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The first shown view under root whose text (or, for an empty field, hint) is the given text. */
    protected static <V extends TextView> V findText(View root, String text) {
        V view = searchText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return view;
    }

    protected static boolean shows(View root, String text) {
        return searchText(root, text) != null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends TextView> V searchText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // This matches on either the text or the hint. String.valueOf turns a missing hint into
        // "null".
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = searchText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: like a finger, the tap goes to the text or the nearest clickable parent. */
    protected static void click(View root, String text) {
        View view = findText(root, text);
        // If nothing up the chain is clickable, the topmost view gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types the text into the field that shows the given text or hint. */
    protected static void type(View root, String textOrHint, String text) {
        ((TextView) findText(root, textOrHint)).setText(text);
    }

    /** Taps the text and waits for the toast that follows; gives its text. */
    protected static String toastAfter(View root, String text) throws InterruptedException {
        // The reset keeps a toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        click(root, text);
        waitFor("a toast after " + text, () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view of the type under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, with root itself checked first. Unlike searchText, it ignores visibility.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
