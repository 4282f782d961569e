package com.veldezo.listener;

import com.veldezo.entity.CallbackInfo;

/**
 * 渠道 SDK 把结果状态码交回融合层。
 */
public interface OnSDKListener {

    void onInit(int stateCode);

    void onLogin(CallbackInfo info, int stateCode);

    void onLogout(int stateCode);

    void onPay(int stateCode);
}
