package com.example.game;

import android.app.Dialog;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.payment.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example game against the platform stand-in, as a player would, and prints each
 * callback the game receives: mvn -B test -Dtest=ExampleRun
 */
public class ExampleRun extends SdkTestCase {

    private void player(String action) {
        System.out.println("[player] " + action);
    }

    @Test
    public void run() throws Exception {
        startGame();
        settle();

        player("登录");
        press("登录");
        LoginActivity login = startNext(game, LoginActivity.class);
        player("快速注册");
        click(login.getWindow().getDecorView(), "快速注册");
        RegisterActivity register = startNext(login, RegisterActivity.class);
        player("密码 secret88, 完成注册");
        type(register.getWindow().getDecorView(), "6-20位的密码", "secret88");
        click(register.getWindow().getDecorView(), "完成注册");
        waitForGame("onLogin");

        for (String button : new String[] { "创建角色", "获得游戏币", "消耗游戏币", "显示浮标" }) {
            player(button);
            press(button);
        }
        settle();
        System.out.println("[stand-in] create_role: " + received("/api/logs/create_role").trim());
        System.out.println("[stand-in] add_game_coin: " + received("/api/logs/add_game_coin").trim());
        System.out.println("[stand-in] del_game_coin: " + received("/api/logs/del_game_coin").trim());

        player("支付");
        press("支付");
        PayActivity pay = startNext(game, PayActivity.class);
        player("支付宝 (the Alipay stand-in answers: not paid)");
        click(pay.getWindow().getDecorView(), "支付宝");
        waitForGame("onPay");

        player("注销");
        press("注销");
        waitForGame("onLogout");
        player("退出");
        press("退出");
        Dialog exit = ShadowDialog.getLatestDialog();
        player("退出游戏");
        click(exit.getWindow().getDecorView(), "退出游戏");
        waitForGame("onExit");
        gameController.pause().stop().destroy();
    }
}
