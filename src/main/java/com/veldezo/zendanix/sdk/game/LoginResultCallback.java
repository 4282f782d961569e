package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

/**
 * 登录的结果回调：登录成功、取消和失败。
 */
public interface LoginResultCallback {

    void onLoginSuccess(UserInfo2 userInfo);

    void onLoginCancel();

    void onLoginFail();
}
