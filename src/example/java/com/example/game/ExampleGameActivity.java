package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The host's part: a minimal game that embeds the SDK. It calls GameMethod in the order the SDK
 * expects and prints every listener callback (to System.out and to its log view).
 */
public class ExampleGameActivity extends Activity {

    private DefaultGameMethod gameMethod;
    public TextView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // What a game does in Application.onCreate: this must come first.
        gameMethod = GameMethod.getInstance(getApplication());
        gameMethod.applicationInit(getApplication());
        setListeners();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod.login(ExampleGameActivity.this);
            }
        });
        addButton(layout, "支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayInfo payInfo = new PayInfo();
                payInfo.setCpOrderId("order-" + System.currentTimeMillis());
                payInfo.setCoinName("元宝");
                payInfo.setTotalFee(6);
                payInfo.setRatio(10);
                payInfo.setChange(true);
                payInfo.setGameServerId(1);
                gameMethod.pay(ExampleGameActivity.this, payInfo);
            }
        });
        addButton(layout, "创建角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.setRoleType("createRole");
                roleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000);
                roleInfo.setRoleName("勇者");
                roleInfo.setAreaId("1");
                gameMethod.saveRoleInfo(ExampleGameActivity.this, roleInfo);
            }
        });
        addButton(layout, "获得游戏币", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod.gainGameCoin(ExampleGameActivity.this, coins());
            }
        });
        addButton(layout, "消耗游戏币", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod.consumeGameCoin(ExampleGameActivity.this, coins());
            }
        });
        addButton(layout, "显示浮标", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod.showFloatButton(ExampleGameActivity.this, true);
            }
        });
        addButton(layout, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod.logout(ExampleGameActivity.this);
            }
        });
        addButton(layout, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod.exit(ExampleGameActivity.this);
            }
        });
        logView = new TextView(this);
        layout.addView(logView);
        setContentView(layout);

        gameMethod.onCreate(this);
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private GameCoinInfo coins() {
        GameCoinInfo coinInfo = new GameCoinInfo();
        coinInfo.setCoinTime(System.currentTimeMillis() / 1000);
        coinInfo.setCoinNumber(100);
        coinInfo.setRoleName("勇者");
        coinInfo.setRoleLevel("3");
        coinInfo.setServerId("1");
        return coinInfo;
    }

    private void print(String text) {
        System.out.println("[game] " + text);
        if (logView != null) {
            logView.append(text + "\n");
        }
    }

    private void setListeners() {
        gameMethod.setInitListener(new DefaultGameMethod.InitListener() {
            @Override
            public void onInitSuccess() {
                print("onInitSuccess");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                print("onInitFailed " + code + " " + msg);
            }
        });
        gameMethod.setLoginListener(new DefaultGameMethod.LoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                print("onLoginSuccess " + userInfo);
            }

            @Override
            public void onLoginCancel() {
                print("onLoginCancel");
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                print("onLoginFailed " + code + " " + msg);
            }
        });
        gameMethod.setPayListener(new DefaultGameMethod.PayListener() {
            @Override
            public void onPaySuccess() {
                print("onPaySuccess");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                print("onPayFailed " + code + " " + msg);
            }
        });
        gameMethod.setLogoutListener(new DefaultGameMethod.LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                print("onLogoutSuccess");
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
                print("onLogoutFailed " + code + " " + msg);
            }
        });
        gameMethod.setExitListener(new DefaultGameMethod.ExitListener() {
            @Override
            public void onExit(int code, String msg) {
                print("onExit " + code + " " + msg);
            }

            @Override
            public void onCancel(int code, String msg) {
                print("onCancel " + code + " " + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameMethod.onResume(this);
    }

    @Override
    protected void onPause() {
        gameMethod.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        gameMethod.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        gameMethod.exit(this);
    }
}
