package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.LoginInfo;

/**
 * 登录的结果回调：登录成功、取消和失败。
 */
public interface LoginResultCallback {

    void onLoginSuccess(LoginInfo userInfo);

    void onLoginCancel();

    void onLoginFail();
}
