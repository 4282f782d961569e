/*
 * Tests of the login screen, each opened from the example game's 登录 button, with results checked
 * through the game's callback log, toasts, dialogs and AccountStore. A successful login shows a
 * welcome banner and then a notice dialog; closeNoticeAndWait closes that notice and waits for the
 * game's success callback. Other tests cover the saved-account drop-down, automatic login based on
 * the stored last-login time, the service contacts, a bad answer signature and the phone and
 * e-mail password-reset pages.
 */
package com.veldezo.zendanix.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.WebInfoDialog;
import com.veldezo.zendanix.sdk.game.dialog.WelcomeDialog;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.request.LoginResultParser;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.veldezo.zendanix.sdk.view.widget.DropDownButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import mobi.zendanix.sdk.util.Hash;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's jobs, from the example game's 登录 button, against the stand-in.
 */
public class LoginActivityTest extends SdkTestCase {

    /**
     * The game is started only once per test. Later calls press 登录 on the running game and expect
     * a new LoginActivity each time.
     */
    private LoginActivity openLogin() throws Exception {
        if (game == null) {
            startGame();
        }
        press("登录");
        return startNext(game, LoginActivity.class);
    }

    private static View screen(LoginActivity login) {
        return login.getWindow().getDecorView();
    }

    private LoginActivity loginWith(String account, String password) throws Exception {
        LoginActivity login = openLogin();
        submitLogin(screen(login), account, password);
        return login;
    }

    /** Closes the login notice and waits for the game's onLoginSuccess. */
    private void closeNoticeAndWait(int successes) throws Exception {
        // The notice may appear after the welcome banner, so the wait is for a showing
        // WebInfoDialog specifically.
        waitFor("the login notice", () -> latestDialog() instanceof WebInfoDialog && latestDialog().isShowing());
        ((WebInfoDialog) latestDialog()).onClick(null);
        // With limit -1, split keeps a trailing empty piece, so the piece count is the number of
        // occurrences plus one. successes = 2 needs two occurrences (three pieces).
        waitFor("onLoginSuccess", () -> gameLog().split("onLoginSuccess", -1).length > successes);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A login with a registered account welcomes it by name, finishes the screen, starts
     * notifications with the account and a session id, and saves both name and password.
     */
    @Test
    public void loginSavesTheAccountWelcomesAndStartsNotifications() throws Exception {
        String account = registeredAccount("pass1234");
        LoginActivity login = loginWith(account, "pass1234");
        waitFor("the welcome banner", () -> latestDialog() instanceof WelcomeDialog);
        findText(latestDialog().getWindow().getDecorView(), account + "欢迎回来");
        closeNoticeAndWait(1);
        assertTrue(gameLog(), gameLog().contains("onLoginSuccess UserInfo [loginAccount=" + account));
        assertTrue(login.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.meng.notification.start", service.getAction());
        assertEquals(account, service.getStringExtra("login_account"));
        assertFalse(service.getStringExtra("sid").isEmpty());
        Map<String, String> saved = AccountStore.getLastAccount();
        assertEquals(account, saved.get("name"));
        assertEquals("pass1234", saved.get("password"));
    }

    /**
     * The msg_handle request is made before login for notice 1 and this account; the test then
     * expects no notice dialog. Unticking 保存密码 stores an empty password, not none.
     */
    @Test
    public void withoutSavePasswordAndWithoutNoticeTheLoginStillFinishes() throws Exception {
        String account = registeredAccount("pass1234");
        standIn("/api/message/msg_handle?id=1&login_account=" + account);
        LoginActivity login = openLogin();
        click(screen(login), "保存密码");
        submitLogin(screen(login), account, "pass1234");
        waitForGame("onLoginSuccess");
        assertFalse(latestDialog() instanceof WebInfoDialog);
        assertEquals("", AccountStore.getLastAccount().get("password"));
    }

    /**
     * Each empty field is refused on the screen itself, so no login request carrying the account
     * reaches the server.
     */
    @Test
    public void emptyFieldsAreRefusedWithToasts() throws Exception {
        LoginActivity login = openLogin();
        type(screen(login), "6-20位数字或字母的账号", "");
        click(screen(login), "立即登录");
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        type(screen(login), "6-20位数字或字母的账号", "someone1");
        type(screen(login), "6-20位的密码", "");
        click(screen(login), "立即登录");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // settle lets any pending request finish first, so the check below cannot pass only
        // because a request was still in flight.
        settle();
        assertFalse(received("/api/v1/login").contains("someone1"));
    }

    @Test
    public void savedAccountsArePickedAndRemovedFromTheDropDown() throws Exception {
        startGame();
        // Accounts are stored per device id, so the two saved below show up only under the id this
        // game uses.
        String deviceId = PreferenceHelper.getInstance(app).getString("device_id");
        AccountStore.saveAccount("first111", "pw111111", deviceId);
        AccountStore.saveAccount("second22", "pw222222", deviceId);
        LoginActivity login = openLogin();
        ListView list = find(screen(login), ListView.class);
        find(screen(login), DropDownButton.class).performClick();
        settle();
        assertEquals(2, list.getAdapter().getCount());
        // Picking a row fills the account field and hides the list again.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("first111", ((TextView) findText(screen(login), "first111")).getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        find(screen(login), DropDownButton.class).performClick();
        // Child 1 of a row is its delete control. Clicking it removes the account from the list
        // and from AccountStore.
        View row = list.getAdapter().getView(1, null, list);
        ((ViewGroup) row).getChildAt(1).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, AccountStore.getAccounts(deviceId).size());
    }

    /** A first login on the screen, after which the next login may be automatic. */
    private void firstLogin() throws Exception {
        loginWith(registeredAccount("pass1234"), "pass1234");
        closeNoticeAndWait(1);
        // Cleared so a later getNextStartedActivity sees only activities started after this first
        // login.
        shadowOf(game).clearNextStartedActivities();
    }

    /**
     * The last-login time is eight days ago, so the screen opens. At six days, 登录 logs in without
     * starting any activity. After logout, the screen is required again.
     */
    @Test
    public void autoLoginWithinSevenDaysSkipsTheScreenUntilLogout() throws Exception {
        firstLogin();
        lastLoginDaysAgo(8);
        openLogin();
        lastLoginDaysAgo(6);
        press("登录");
        waitFor("the welcome banner", () -> latestDialog() instanceof WelcomeDialog && latestDialog().isShowing());
        closeNoticeAndWait(2);
        assertNull(shadowOf(game).getNextStartedActivity());

        press("注销");
        waitForGame("onLogoutSuccess");
        openLogin();
    }

    @Test
    public void backKeyCancelsTheLogin() throws Exception {
        LoginActivity login = openLogin();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());
        login.onBackPressed();
        waitForGame("onLoginCancel");
        assertTrue(login.isFinishing());
    }

    /**
     * The contacts come from the activation data, and 确定 dismisses the dialog.
     */
    @Test
    public void serviceLinkShowsTheContactsFromActivation() throws Exception {
        LoginActivity login = openLogin();
        View dialog = serviceContacts(screen(login));
        findText(dialog, "客服QQ：800000000");
        findText(dialog, "客服电话：400-000-0000");
        click(dialog, "确定");
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void aLoginAnswerWhoseSignDoesNotMatchIsRefused() throws Exception {
        openLogin();
        // signed for TIME_STAMP 1, but the answer says 2
        LoginInfo user = new LoginResultParser().parseLoginResult("{\"result\":1,\"message\":\"\","
                + "\"LOGIN_ACCOUNT\":\"Someone1\",\"SESSION_ID\":\"s1\",\"TIME_STAMP\":2,"
                + "\"VERIFY\":\"" + Hash.MD5("someone1" + 1 + LOGIN_KEY) + "\"}");
        // The parsed answer goes straight to the core, so only its verification decides the
        // outcome, not the login request.
        GameSdkCore.requireInstance().onLoginSuccess(user);
        waitForGame("onLoginFailed");
        assertEquals("登录验证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(gameLog().contains("onLoginSuccess"));
    }

    /**
     * A wrong code and a short password are both refused. Only the real code changes the password,
     * which then logs in and is saved.
     */
    @Test
    public void passwordIsResetByPhoneCodeAndUsedToLogIn() throws Exception {
        String phone = phoneAccount();
        LoginActivity login = openLogin();
        type(screen(login), "6-20位数字或字母的账号", phone);
        click(screen(login), "找回密码");
        click(screen(login), "手机找回");
        waitFor("the code page", () -> shows(screen(login), "验证码已发送至：" + phone));

        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(screen(login), "请输入验证码", "000000".equals(code(phone)) ? "111111" : "000000");
        // Five characters are below the six-character minimum, so this is refused on the screen
        // with a toast.
        type(screen(login), "6-20位的新密码", "new99");
        click(screen(login), "确认修改");
        assertEquals("请输入6-20位由字母或数字组成的密码", ShadowToast.getTextOfLatestToast());
        type(screen(login), "6-20位的新密码", "newpass99");
        click(screen(login), "确认修改");
        // This refusal comes from the server, so the toast has to be awaited.
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(screen(login), "请输入验证码", code(phone));
        click(screen(login), "确认修改");
        closeNoticeAndWait(1);
        assertTrue(gameLog(), gameLog().contains("onLoginSuccess UserInfo [loginAccount=" + phone));
        assertEquals("newpass99", AccountStore.getLastAccount().get("password"));
    }

    /**
     * The reset code goes to the account's own address. Back returns from the code page to the
     * choice of method, and <返回 returns to the login form.
     */
    @Test
    public void resetByEmailSendsTheCodeToTheBoundAddressAndBackReturns() throws Exception {
        String email = register(newAccount() + "@mail.example", "pass1234");
        LoginActivity login = openLogin();
        type(screen(login), "6-20位数字或字母的账号", email);
        click(screen(login), "找回密码");
        click(screen(login), "邮箱找回");
        waitFor("the code page", () -> shows(screen(login), "验证码已发送至：" + email));
        assertTrue(received("/api/v1/reset_password_email_send").contains(email));
        login.onBackPressed();
        findText(screen(login), "邮箱找回");
        click(screen(login), "<返回");
        findText(screen(login), "立即登录");
    }

    @Test
    public void otherWaysShowTheServiceContactsAndGoBack() throws Exception {
        LoginActivity login = openLogin();
        click(screen(login), "找回密码");
        click(screen(login), "其他方式找回");
        findText(screen(login), "客服QQ：800000000");
        click(screen(login), "<返回");
        findText(screen(login), "邮箱找回");
    }

    private void lastLoginDaysAgo(int days) {
        // The 24L makes the product a long. In int it would overflow for more than 24 days.
        long time = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        PreferenceHelper.getInstance(app).putString("save_old_login_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
    }

    /**
     * Reads the code the server currently holds for the account through its test endpoint.
     */
    private static String code(String account) throws Exception {
        return standIn("/test/code?login_account=" + account);
    }
}
