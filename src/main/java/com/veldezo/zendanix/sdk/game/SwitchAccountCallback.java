package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

/**
 * 切换账号的结果回调。
 */
public interface SwitchAccountCallback {

    void onSwitchSuccess(UserInfo2 userInfo);

    void onSwitchCancel();
}
