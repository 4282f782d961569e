/*
 * Tests of the register screen, reached from the login screen's 快速注册 on a freshly started game.
 * openRegister stores the screen's decor view in a field, which submit and the assertions then
 * use. Tests cover the suggested account, the field rules and a name already taken, registering
 * with an e-mail address, the agreement and back link, and a server that forbids registering.
 */
package com.veldezo.zendanix.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.dialog.UserAgreementDialog;
import com.veldezo.zendanix.sdk.util.AccountStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering from the login screen's 快速注册, against the stand-in.
 */
public class RegisterActivityTest extends SdkTestCase {

    /**
     * Set by openRegister; every helper and test here reads it, so openRegister must run first.
     */
    private View screen;

    private RegisterActivity openRegister() throws Exception {
        startGame();
        press("登录");
        LoginActivity login = startNext(game, LoginActivity.class);
        click(login.getWindow().getDecorView(), "快速注册");
        RegisterActivity register = startNext(login, RegisterActivity.class);
        screen = register.getWindow().getDecorView();
        return register;
    }

    /**
     * Returns the toast shown after 完成注册, which carries the reason a submission was refused.
     */
    private String submit(String account, String password) throws Exception {
        type(screen, "6-20位数字或字母的账号", account);
        type(screen, "6-20位的密码", password);
        return toastAfter(screen, "完成注册");
    }

    @Test
    public void aNewAccountIsRegisteredAndLoggedIn() throws Exception {
        openRegister();
        String suggested = ((TextView) findText(screen, "6-20位数字或字母的账号")).getText().toString();
        // The suggested account is "zd" followed by eight digits, and the toast repeats it.
        assertTrue(suggested, suggested.matches("zd\\d{8}"));
        assertEquals("随机生成帐号：" + suggested, ShadowToast.getTextOfLatestToast());
        String account = newAccount();
        type(screen, "6-20位数字或字母的账号", account);
        type(screen, "6-20位的密码", "pass1234");
        click(screen, "完成注册");
        waitForGame("onLoginSuccess");
        assertTrue(gameLog(), gameLog().contains("onLoginSuccess UserInfo [loginAccount=" + account));
        assertEquals("pass1234", AccountStore.getLastAccount().get("password"));
    }

    /**
     * Lengths are checked against 6 to 20 characters: "abc12" has 5, and the long account and
     * password have 22 and 21. "密码密码密码" has six characters, so its refusal comes from the
     * character rule, not the length rule.
     */
    @Test
    public void fieldRulesAndATakenNameAreRefused() throws Exception {
        openRegister();
        assertEquals("请输入帐号", submit("", "pass1234"));
        assertEquals("请输入密码", submit("abcdef1", ""));
        assertEquals("请输入6-20位由字母或数字组成的账号", submit("abc12", "pass1234"));
        assertEquals("请输入6-20位由字母或数字组成的账号", submit("a123456789012345678901", "pass1234"));
        assertEquals("请输入6-20位由字母或数字组成的密码", submit("abcdef1", "pass1"));
        assertEquals("请输入6-20位由字母或数字组成的密码", submit("abcdef1", "p12345678901234567890"));
        assertEquals("用户名或密码不能包含中文或非法字符", submit("abc_def1", "pass1234"));
        assertEquals("用户名或密码不能包含中文或非法字符", submit("abcdef1", "密码密码密码"));
        // registeredAccount has already created this name, so the refusal comes from the server.
        assertEquals("该账号已被注册", submit(registeredAccount("pass1234"), "pass1234"));
        assertFalse(gameLog().contains("onLogin"));
        // an e-mail address is a valid account name
        String email = newAccount() + "@a.test";
        // The password field still holds "pass1234" from the last submit, so only the account is
        // typed.
        type(screen, "6-20位数字或字母的账号", email);
        click(screen, "完成注册");
        waitForGame("onLoginSuccess");
        assertTrue(gameLog(), gameLog().contains("loginAccount=" + email));
    }

    /**
     * The screen is landscape, the agreement link opens UserAgreementDialog, and <登录 finishes the
     * screen and starts LoginActivity.
     */
    @Test
    public void backLinkReturnsToLoginAndAgreementOpens() throws Exception {
        RegisterActivity register = openRegister();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, register.getRequestedOrientation());
        click(screen, "《示例用户协议》");
        waitFor("the agreement", () -> ShadowDialog.getLatestDialog() instanceof UserAgreementDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(screen, "<登录");
        assertTrue(register.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeringIsRefusedWhenTheServerForbidsIt() throws Exception {
        // Set before startGame so the setting is already in effect when the game starts.
        standIn("/test/set?ALLOW_REGISTER=0");
        try {
            startGame();
            // settle lets init finish before 快速注册 is pressed.
            settle();
            press("登录");
            LoginActivity login = startNext(game, LoginActivity.class);
            click(login.getWindow().getDecorView(), "快速注册");
            assertEquals("抱歉，暂时不提供账号注册", ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf(login).getNextStartedActivity() == null);
        } finally {
            // Restored in finally so later tests can register even if this one fails.
            standIn("/test/set?ALLOW_REGISTER=1");
        }
    }
}
