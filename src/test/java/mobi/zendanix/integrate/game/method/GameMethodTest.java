package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Init, login and logout through GameMethod, as the example game calls it, against the stand-in.
 */
public class GameMethodTest extends SdkTestCase {

    @Test
    public void initReachesTheGame() throws Exception {
        startGame();
        assertTrue(gameLog(), gameLog().contains("onInitSuccess"));
    }

    @Test
    public void activationRefusedForAnUnknownGameReachesOnInitFailed() throws Exception {
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putInt("ZENDANIX_GAME_ID", 999);
        startGame();
        assertTrue(gameLog(), gameLog().contains("onInitFailed"));
        assertFalse(gameLog().contains("onInitSuccess"));
    }

    private LoginActivity loginScreen(String account, String password) throws Exception {
        startGame();
        settle();
        press("登录");
        LoginActivity login = startNext(game, LoginActivity.class);
        View screen = login.getWindow().getDecorView();
        EditText accountInput = findText(screen, "6-20位数字或字母的账号");
        accountInput.setText(account);
        ((TextView) findText(screen, "6-20位的密码")).setText(password);
        click(screen, "立即登录");
        return login;
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() throws Exception {
        String account = registeredAccount("pass1234");
        LoginActivity login = loginScreen(account, "wrong999");
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(gameLog().contains("onLoginSuccess"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutReachesOnLogoutSuccess() throws Exception {
        startGame();
        press("注销");
        waitForGame("onLogout");
        assertTrue(gameLog(), gameLog().contains("onLogoutSuccess"));
    }
}
