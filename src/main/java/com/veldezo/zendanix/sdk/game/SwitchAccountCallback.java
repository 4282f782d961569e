/*
 * Delivers the outcome of an account switch: the new LoginInfo, or a cancellation.
 */
package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.LoginInfo;

/**
 * 切换账号的结果回调。
 */
public interface SwitchAccountCallback {

    void onSwitchSuccess(LoginInfo userInfo);

    void onSwitchCancel();
}
