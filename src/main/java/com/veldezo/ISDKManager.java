package com.veldezo;

import android.app.Activity;

import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;

/**
 * 融合层调用渠道 SDK 的接口。
 */
public interface ISDKManager {

    void sdkInit(SDKInitInfo sdkInitInfo);

    void onSdkResume(Activity activity);

    void onSdkPause(Activity activity);

    void sdkLogin(SDKLoginInfo info);

    void sdkLogout();

    void sdkPay(SDKPaymentInfo payInfo);

    void sdkRoleInfo(GameRoleInfo roleInfo);

    void sdkFloat(boolean isShow);

    void sdkDestroy();

    void sdkGainGameGold(GainGameGold gainGameGold);

    void sdkCsptGameGold(ConsumptionGameGold csptGameGold);
}
