package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Init and login through GameMethod, as the example game calls it, against the stand-in.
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

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() throws Exception {
        String account = registeredAccount("pass1234");
        startGame();
        settle();
        press("登录");
        LoginActivity login = startNext(game, LoginActivity.class);
        submitLogin(login.getWindow().getDecorView(), account, "wrong999");
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(gameLog().contains("onLoginSuccess"));
        assertFalse(login.isFinishing());
    }
}
