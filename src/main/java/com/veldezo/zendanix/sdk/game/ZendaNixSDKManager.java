/*
 * Maps the game-facing ISDKManager calls onto GameSdkCore, the float box and server reporting, and
 * sends each outcome to the listener inside the SDKInitInfo given to sdkInit, so sdkInit must run
 * before login, logout or pay. sdkInit reads optional ext JSON for orientation and packet id, then
 * starts core init, the update service and the float box, and queues a game-status request. A
 * successful init also queues a loading-info request. Both requests go through mHandler, and their
 * replies set the forbid flags and the stored loading text. sdkLogin and sdkPay check those flags
 * first, and the flags stay false until a status reply succeeds.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.veldezo.ISDKManager;
import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.app.log.LogReporter;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.activity.login.BindPhoneDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoginBlockedDialog;
import com.veldezo.zendanix.sdk.game.dialog.RechargeUnavailableDialog;
import com.veldezo.zendanix.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.model.IfNoUserActionEntity;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.request.LoadingInfo;
import com.veldezo.zendanix.sdk.game.model.request.SwitchConfigParser;
import com.veldezo.zendanix.sdk.notice.LoadingInfoParser;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

import mobi.zendanix.sdk.update.UpdateService;
import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZendaNixSDKManager implements ISDKManager {
    /**
     * Held statically until sdkDestroy clears it, after which getInstance builds a new manager.
     */
    private static ZendaNixSDKManager instance;

    private SDKInitInfo sdkInitInfo;
    private GameSdkCore gameSDK;
    /**
     * payPending is set when the core reports a started payment and is cleared on the next resume.
     * The forbid flags are written only by a successful game-status reply.
     */
    private boolean payPending = false, forbidRegister, forbidLogin;
    private boolean forbidPay;
    /**
     * Static, so the value carries over between sdkInit calls. Empty ext JSON keeps the previous
     * value.
     */
    public static boolean sdkIsLandscape = true;
    /**
     * While this is true, sdkLogin neither shows a dialog nor starts a login, and the listener
     * gets no login callback.
     */
    public static boolean isStrongUpdate = false;
    protected Activity activity;
    public static ExitCallback myExitCallback;
    /**
     * Overwritten on every sdkLogin with the activity passed in.
     */
    public static Activity loginActivity;

    public static boolean isStrongUpdate() {
        return isStrongUpdate;
    }

    public static void setIsStrongUpdate(boolean isStrongUpdate) {
        ZendaNixSDKManager.isStrongUpdate = isStrongUpdate;
    }


    /**
     * The core comes from the context given to the first getInstance call only.
     */
    private ZendaNixSDKManager(Context context) {
        gameSDK = GameSdkCore.getInstance(context);
    }

    public SDKInitInfo getSdkInitInfo() {
        return sdkInitInfo;
    }

    /**
     * Lazy and synchronized. Once the instance exists, the context passed to later calls is
     * ignored.
     */
    public static synchronized ZendaNixSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZendaNixSDKManager(context);
        }
        return instance;
    }

    @Override
    public void sdkInit(final SDKInitInfo sdkInitInfo) {
        // Stored first because both init callbacks and every later listener call read it from this
        // field.
        this.sdkInitInfo = sdkInitInfo;
        String packetId = "";
        DebugConfig.ENABLE = sdkInitInfo.isDebug();
        // Both debug switches are static, so this affects logging across the whole SDK.
        SdkLogger.DEBUG_ENABLED = sdkInitInfo.isDebug();

        // Ext parameters are optional JSON. Any parse error is swallowed and leaves packetId empty
        // and sdkIsLandscape at its previous value.
        try {
            String json=sdkInitInfo.getExtStr();
            if (!StringUtil2.isEmpty(json)){
                //转成json对象
                SdkLogger.logVerbose("扩展参数："+sdkInitInfo.getExtStr());
                JSONObject jsonObject=new JSONObject(json);

                // For example, ext {"packetId":"p1"} gives sdkIsLandscape = true and packetId
                // "p1", while {"sdkIslandspace":false} gives false and an empty packetId.
                if (jsonObject.has("sdkIslandspace")){
                    sdkIsLandscape = jsonObject.getBoolean("sdkIslandspace");
                }else {
                    sdkIsLandscape = true;
                }

                if (jsonObject.has("packetId")){
                    packetId=jsonObject.getString("packetId");
                }else {
                    packetId= "";
                }

            }
        }catch (Exception e){
        }

        // packetId may still be "" here when ext was empty, had no packetId key or failed to
        // parse.
        gameSDK.init(sdkInitInfo.getContext(), packetId,
                new SdkInitCallback() {

                    @Override
                    public void onSuccess() {
                        // Orientation is applied only after a successful init, using the value
                        // parsed above, so the ext parsing has to happen before this call.
                        GameSdkCore.requireInstance().setLandscape(sdkIsLandscape);
                        ZendaNixSDKManager.this.sdkInitInfo.getSdkListener().onInit(StateCodes.INIT_SUCCESS);
                        SdkLogger.logVerbose("初始化成功。。。。。。。。。。。。");

                        // The thread only posts a message. mHandler runs requestLoadingInfo on the
                        // thread that owns its Looper, not on this worker thread.
                        Thread t = new Thread(new Runnable() {
                            public void run() {

                                try {
                                    mHandler.sendEmptyMessage(loadingInfoMsg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        t.start();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 初始化失败
                        ZendaNixSDKManager.this.sdkInitInfo.getSdkListener()
                                .onInit(code);
                    }
                });

        // These two calls sit outside the init callbacks, so they run whether or not core init
        // later succeeds.
        UpdateService.start(sdkInitInfo.getContext());

        FloatBoxManager.init(sdkInitInfo.getContext());

        // The game-status request is queued on every sdkInit, independently of init success.
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {
                    mHandler.sendEmptyMessage(gameStatusMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    @Override
    public void onSdkResume(Activity activity) {
        this.activity = activity;
        MobclickAgent.onResume(activity);
        FloatBoxManager.onResume(activity);
        // Every resume clears the core's pending auto-login flag.
        GameSdkCore.autoLoginPending = false;
        SdkLogger.logVerbose("弹框绑定。。。。。。。onSdkResume" + System.currentTimeMillis() + payPending);

        if (payPending) {
            payPending = false;
        }
    }

    @Override
    public void onSdkPause(Activity activity) {
        MobclickAgent.onPause(activity);
        FloatBoxManager.onPause(activity);
    }

    @Override
    public void sdkLogin(SDKLoginInfo info) {

        activity = info.getActivity();
        loginActivity = info.getActivity();
        // The login-blocked check comes before the forced-update check. A blocked login only shows
        // the dialog and sends no callback to the listener.
        if (getForbidLogin()) {
            try {
                new LoginBlockedDialog(activity).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!isStrongUpdate()) {
            gameSDK.login(info.getActivity(), new LoginResultCallback() {
                @Override
                public void onLoginSuccess(LoginInfo userInfo) {
                    // Success is reported only when sdkInitInfo exists. The numeric user id is
                    // converted to a String for CallbackInfo.
                    if (sdkInitInfo != null) {
                        CallbackInfo callbackInfo = new CallbackInfo();
                        callbackInfo
                                .setUserId(String.valueOf(userInfo.getUserId()));
                        callbackInfo.setUserAccount(userInfo.getLoginAccount());
                        callbackInfo.setTokenInfo(userInfo.getSessionId());
                        notifyLogin(callbackInfo, StateCodes.LOGIN_SUCCESS);
                        // New notices are checked and the float box starts only after a successful login.
                        new NewNoticeChecker().checkNewNotices(activity);

                        FloatBoxManager.onResume(activity);
                    }
                }

                // A cancel is reported to the game as LOGIN_CANCEL and a failure as LOGIN_FAIL.
                @Override
                public void onLoginCancel() {
                    notifyLogin(null, StateCodes.LOGIN_CANCEL);
                }

                @Override
                public void onLoginFail() {
                    notifyLogin(null, StateCodes.LOGIN_FAIL);
                }
            });
        }
    }

    /**
     * Null-safe delivery, so cancel and fail callbacks are dropped if sdkInit never ran.
     */
    private void notifyLogin(CallbackInfo callbackInfo, int code) {
        if (sdkInitInfo != null) {
            sdkInitInfo.getSdkListener().onLogin(callbackInfo, code);
        }
    }

    @Override
    public void sdkLogout() {
        SdkLogger.logVerbose("登出执行");
        // Logout order: stop the online timer, pause the float box, clear the core's user, then
        // store the auto-login preference and notify the listener.
        AppStatReporter.requireInstance().stopOnlineTimer();
        FloatBoxManager.onPause(activity);
        if (null != gameSDK) {
            gameSDK.setUserInfo(null);
        }
        if (sdkInitInfo != null) {

            // Writes the string "true", not a boolean. This write and the listener call are both
            // skipped when sdkInitInfo is null.
            PreferenceHelper.getInstance(activity).putString("logout_autologin", "true");

            sdkInitInfo.getSdkListener().onLogout(
                    StateCodes.LOGOUT_SUCCESS);

        }

    }

    @Override
    public void sdkPay(SDKPaymentInfo payInfo) {
        // Stays "" when ext is empty, lacks serverId or is not valid JSON. This empty value is
        // what reaches reportPayment and the core.
        String serverId = "";
        try {
            String json = payInfo.getExtStr();
            if (!StringUtil2.isEmpty(json)) {
                //转成json对象
                SdkLogger.logVerbose(json);
                SdkLogger.logVerbose("扩展参数：" + payInfo.getExtStr());
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("serverId")) {
                    serverId = jsonObject.getString("serverId");
                } else {
                    serverId = "";
                }
            }
        } catch (Exception e) {
        }

        boolean isAmountSelect = false;
        // payType 0 marks a variable-amount payment (isAmountSelect true). Any other value is
        // treated as a fixed amount.
        if (payInfo.getPayType() == 0) {
            SdkLogger.logVerbose("不定额支付");
            isAmountSelect = true;
        } else {
            SdkLogger.logVerbose("定额支付");
        }
        // While pay is forbidden, only the dialog appears and the listener receives no pay
        // callback.
        if (getForbidPay()) {
            new RechargeUnavailableDialog(activity).show();
        } else {
            // The payment is reported before the core starts paying, with an empty first argument
            // and 0 as the last.
            LogReporter.getInstance(activity).reportPayment("", payInfo.getMoney(), payInfo.getRoleName(), serverId, 0);

            gameSDK.pay(activity, serverId, payInfo.getCpOrderId(),
                    payInfo.getMoney(), payInfo.getRate(), payInfo.getGameGold(), isAmountSelect, new PayCallback() {

                        @Override
                        public void onPayStarted() {
                            // The listener receives PAYMENT_SUCCESS as soon as the core reports
                            // that the payment has started.
                            payPending = true;
                            if (sdkInitInfo != null) {
                                sdkInitInfo.getSdkListener().onPay(
                                        StateCodes.PAYMENT_SUCCESS);
                            }
                        }

                        @Override
                        public void onPayCancelled() {
                            // 支付取消
                            if (sdkInitInfo != null) {
                                // A cancel reaches the listener as PAYMENT_FAIL.
                                sdkInitInfo.getSdkListener().onPay(
                                        StateCodes.PAYMENT_FAIL);
                            }
                        }
                    });
        }

    }

    @Override
    public void sdkRoleInfo(GameRoleInfo roleInfo) {
        // Forwards only creation time, role name and server id from the role info.
        gameSDK.reportRole(roleInfo.getCreationTime(),
                roleInfo.getRoleName(), roleInfo.getServerId());
    }

    @Override
    public void sdkFloat(boolean isShow) {
        // Uses the float box set up in sdkInit.
        FloatBoxManager.getInstance().setVisible(isShow);
    }

    @Override
    public void sdkDestroy() {
        // Teardown runs float box first, then core, then clears the references. Methods that use
        // gameSDK must not be called on this object afterwards.
        FloatBoxManager.destroy();
        gameSDK.destroy();
        gameSDK = null;
        activity = null;
        instance = null;
    }

    @Override
    public void sdkGainGameGold(GainGameGold gainGameGold) {
        // Passes the five gain fields through unchanged.
        gameSDK.reportGainCoin(gainGameGold.getGainGameGoldTime(),
                gainGameGold.getGainGameGoldnumber(),
                gainGameGold.getRoleName(), gainGameGold.getServerId(),
                gainGameGold.getRoleLevel());
    }

    @Override
    public void sdkCsptGameGold(ConsumptionGameGold csptGameGold) {
        // Passes the five consumption fields through unchanged.
        gameSDK.reportConsumeCoin(csptGameGold.getCsptGameGoldTime(),
                csptGameGold.getCsptGameGoldnumber(),
                csptGameGold.getRoleName(), csptGameGold.getServerId(),
                csptGameGold.getRoleLevel());
    }

    @SuppressWarnings("unused")
    private void checkPhoneBinding(Context context) {
        try {
            SdkLogger.logVerbose("绑定手机");
            // The prompt needs a logged-in user with an empty phone and a non-null context.
            if (gameSDK != null && gameSDK.getUserInfo() != null
                    && StringUtil.isEmpty(gameSDK.getUserInfo().getPhone())
                    && context != null) {
                SharedPreferences sp = context.getSharedPreferences(
                        "notNotice", Context.MODE_PRIVATE);
                // Keyed by the user id as text in the "notNotice" preferences. A missing entry
                // defaults to true, so the dialog shows.
                boolean isnotice = sp.getBoolean(
                        gameSDK.getUserInfo().getUserId() + "", true);
                if (isnotice) {
                    SdkLogger.logVerbose("启动绑定手机");
                    new BindPhoneDialog(context).show();
                }
            }
        } catch (Exception e) {
            if (DebugConfig.ENABLE) {
                e.printStackTrace();
            }
        }
    }

    public void setExitCallback(Activity activity, ExitCallback exitCallback) {
        // Only stores the callback statically. The activity argument is not used.
        myExitCallback = exitCallback;
    }

    public void exit(Activity activity, ExitCallback exitCallback) {
        // The core receives the callback passed here, not myExitCallback.
        this.gameSDK.exit(activity, exitCallback);
    }

    /**
     * What values telling mHandler which request to start.
     */
    private final int loadingInfoMsg = 1001;
    private final int gameStatusMsg = 1002;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * getInstance must first run on a thread that has a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loadingInfoMsg:
                    requestLoadingInfo();
                    break;
                case gameStatusMsg:
                    requestGameStatus();
                    break;
            }
        }
    };

    /**
     * Fetches loading-screen text and caches it in preferences for later display.
     */
    private void requestLoadingInfo() {
        HttpRequest<LoadingInfo> request = new HttpRequest<LoadingInfo>(
                GameSdkCore.appContext, null, new LoadingInfoParser(),
                new RequestCallback<LoadingInfo>() {

                    @Override
                    public void onSuccess(LoadingInfo info) {
                        // A successful reply overwrites all four RemarkMsgResult_* entries. A
                        // failure keeps whatever was stored before.
                        PreferenceHelper.getInstance(activity).putString(
                                "RemarkMsgResult_url",
                                info.getUrl());
                        PreferenceHelper.getInstance(activity).putString(
                                "RemarkMsgResult_text",
                                info.getContent());
                        PreferenceHelper.getInstance(activity).putString(
                                "RemarkMsgResult_rtop",
                                info.getLine1());
                        PreferenceHelper.getInstance(activity).putString(
                                "RemarkMsgResult_rbom",
                                info.getLine2());
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {

                    }

                });
        JSONObject jo = new JSONObject();
        try {
            // If a put throws, the request still goes out with the fields added so far.
            jo.put("sdk_version", "2.7.3");
            jo.put("game_id", GameSdkCore.requireInstance().getGameId());
            jo.put("channel_label", GameSdkCore.channelLabel);
            jo.put("package_name", GameSdkCore.packageName);
            jo.put("platform", GameSdkCore.platform + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // URL and JSON body are passed to HttpRequest as its two execute arguments.
        request.execute(new String[]{"https://www.gamesdk.example/api/v1/get_loading", jo.toString()});
    }

    private void requestGameStatus() {
        HttpRequest<IfNoUserActionEntity> request = new HttpRequest<IfNoUserActionEntity>(
                GameSdkCore.appContext, null, new SwitchConfigParser(),
                new RequestCallback<IfNoUserActionEntity>() {
                    @Override
                    public void onSuccess(IfNoUserActionEntity status) {
                        // All three flags are replaced together on every successful reply. A
                        // failed reply keeps their previous values.
                        forbidRegister = status.isRegisterForbidden();
                        forbidLogin = status.isLoginForbidden();
                        forbidPay = status.isPayForbidden();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {

                    }

                });
        JSONObject jo = new JSONObject();
        try {
            jo.put("sdk_version", "2.7.3");
            jo.put("game_id", GameSdkCore.requireInstance().getGameId());
            // Concatenating "" sends a null label as the text null. In requestLoadingInfo,
            // JSONObject.put with a null value would leave the key out instead.
            jo.put("channel_label", GameSdkCore.channelLabel + "");
            jo.put("package_name", GameSdkCore.packageName);
            // The packet id here is the one given to the core during sdkInit.
            jo.put("package_id", GameSdkCore.requireInstance().getPacketId());
            jo.put("platform", GameSdkCore.platform + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.execute(new String[]{"https://www.gamesdk.example/api/check_game_status/", jo.toString()});
    }

    public boolean getForbidRegister() {
        return forbidRegister;
    }

    public boolean getForbidLogin() {
        return forbidLogin;
    }

    public boolean getForbidPay() {
        return forbidPay;
    }
}
