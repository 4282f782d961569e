package com.veldezo.zendanix.sdk.game.payment;

import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.dialog.WebInfoDialog;

import org.robolectric.shadows.ShadowDialog;

/**
 * The example game with a player logged in through the login screen, as the payment jobs start.
 */
public abstract class PaymentTestCase extends SdkTestCase {

    protected void loggedInGame(String account, String password) throws Exception {
        startGame();
        settle();
        press("登录");
        LoginActivity login = startNext(game, LoginActivity.class);
        View screen = login.getWindow().getDecorView();
        ((TextView) findText(screen, "6-20位数字或字母的账号")).setText(account);
        ((TextView) findText(screen, "6-20位的密码")).setText(password);
        click(screen, "立即登录");
        waitFor("the login notice", () -> ShadowDialog.getLatestDialog() instanceof WebInfoDialog);
        ((WebInfoDialog) ShadowDialog.getLatestDialog()).onClick(null);
        waitForGame("onLoginSuccess");
    }
}
