/*
 * Sends app statistics to remote HTTP endpoints: a one-time startup record, crash records,
 * user-action and install-guide events, and accumulated online time. One shared instance holds the
 * context, the current login account, a lazily built DeviceInfo with game and package ids, and the
 * crash-recovery state. Each report builds a parameter map, encodes it with
 * StringUtil2.toQueryString and passes it to an HttpTask, whose callback updates values kept
 * through PreferenceHelper. The device code stored after the startup call is sent as device_code
 * by the later reports. An OnlineTimer adds online seconds to storage, and the total is uploaded
 * at login and at every upload period; onLogin must run before startOnlineTimer so that the
 * seconds go under the account's own key.
 */
package com.veldezo.zendanix.sdk.app.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.veldezo.zendanix.sdk.app.net.HttpTask;
import com.veldezo.zendanix.sdk.app.net.ResponseCallback;
import com.veldezo.zendanix.sdk.app.model.BaseResponse;
import com.veldezo.zendanix.sdk.app.model.GuideInstallResponse;
import com.veldezo.zendanix.sdk.app.model.OnlineTimeResponse;
import com.veldezo.zendanix.sdk.app.model.StartupResponse;
import com.veldezo.zendanix.sdk.app.model.UserActionResponse;
import com.veldezo.zendanix.sdk.app.model.parser.CrashParser;
import com.veldezo.zendanix.sdk.app.model.parser.GuideInstallParser;
import com.veldezo.zendanix.sdk.app.model.parser.OnlineTimeParser;
import com.veldezo.zendanix.sdk.app.model.parser.StartupParser;
import com.veldezo.zendanix.sdk.app.model.parser.UserActionParser;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DeviceInfo;
import com.veldezo.zendanix.sdk.util.DeviceInfoProvider;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * 在线时间、启动统计、崩溃统计接口
 */

public class AppStatReporter {

    /**
     * Public and mutable; when it is false, logDebug prints nothing.
     */
    public static boolean debugEnabled = true;

    /**
     * Prefixing with "" turns a null message into the text "null", so Log.v never receives null.
     */
    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.v("sdk_debug", "" + msg);
        }
    }

    /**
     * Created once by getInstance and then returned to every caller; it keeps the context from
     * that first call.
     */
    private static AppStatReporter instance;

    /**
     * Synchronized, so concurrent first calls build only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized AppStatReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatReporter(context);
        }
        return instance;
    }

    /**
     * For callers that have no context to hand; throws IllegalArgumentException until getInstance
     * has run once.
     */
    public static AppStatReporter requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize NetMethod.");
        }
        return instance;
    }

    // ===== Wjy Variables ============================================
    private int viewId;

    // ===== Log tags ============================================
    public static final String TAG = "NetMethod:";

    // ===== Online time ============================================
    private OnlineTimer onlineTimer;

    /**
     * Context captured at construction; the crash, event, install-guide and online-time reports
     * use this one, while init and reportStartApp use the context they are given.
     */
    private Context context;
    /**
     * Storage key for the accumulated seconds; onLogin appends the account, so account "abc" gives
     * "online_time_abc" and each account keeps its own total.
     */
    private String onlineTimeKey = "online_time_";
    /**
     * Last seconds value read from or written to storage; shared by the tick callback,
     * uploadOnlineTime and its response callback.
     */
    private long onlineTime = 0;

    // ===== Crash ==================================================
    private boolean isCrashRecovery = false;
    /**
     * Snapshot of a saved crash, loaded by resendPendingCrash and sent in place of current values
     * while isCrashRecovery is true.
     */
    private String lastCrashAccount = "";
    private String lastCrashNetworkType = "";
    private String lastCrashTime = "";


    /**
     * Built by the first report that needs it and reused afterwards; uploadCrashInfo rebuilds it
     * on every call.
     */
    private DeviceInfo deviceInfo;

    /**
     * Sent as login_account by the crash, event, install-guide and online-time reports; until
     * onLogin or setLoginAccount runs it is null, which the "" prefix sends as the text "null".
     */
    private String loginAccount;

    private AppStatReporter(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Sends only the startup report; startOnlineTimer and resendPendingCrash are separate
        // public calls.
        this.reportStartApp(context);
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    /**
     * log 打印
     */
    public static void logSdk(String info) {
        SdkLogger.logVerbose(info);
    }

    /**
     * 是否第一次启动游戏
     */
    private boolean isFirstLaunch(Context context) {
        // A first launch means no device code is stored under start_device_id; the startup
        // callback stores one, so later launches skip the report.
        boolean result = false;
        String startDeviceId = PreferenceHelper.getInstance(context).getString("start_device_id", "");
        if (TextUtils.isEmpty(startDeviceId)) {
            result = true;
        }
        return result;
    }

    /**
     * 统计应用打开,游戏启动的时候调用一次
     */
    private void reportStartApp(Context context) {
        Log.v("sdk_debug", "startApp");

        if (isFirstLaunch(context)) {
            if (deviceInfo == null) {
                deviceInfo = DeviceInfoProvider.get(context);

                // Game id falls back to 1 when the ZENDANIX_GAME_ID meta-data is absent; the
                // package id comes from resolvePacketId.
                deviceInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
                deviceInfo.setPacketId(resolvePacketId(context, ""));

            }

            // On a non-null response the returned data becomes the stored device code; a failure
            // only logs, so the next launch still counts as first and tries again.
            HttpTask<StartupResponse> request = new HttpTask<StartupResponse>(context, null,
                    new StartupParser(),
                    new ResponseCallback<StartupResponse>() {
                        @Override
                        public void onSuccess(StartupResponse result) {
                            if (result != null) {
                                PreferenceHelper.getInstance(context).putString("start_device_id", result.getData());
                                logSdk("启动接口成功");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            logSdk("启动接口失败");
                        }
                    });
            // Numeric getters are prefixed with "" to make strings; imsi, imei and mac are put
            // exactly as returned.
            Map<String, String> params = new HashMap<String, String>();
            params.put("imsi", deviceInfo.getImsi());
            params.put("imei", deviceInfo.getImei());
            params.put("mac", deviceInfo.getMac());
            params.put("game_id", "" + deviceInfo.getGameId());
            params.put("package_id", "" + deviceInfo.getPacketId());
            params.put("platform", "" + deviceInfo.getPlatform());
            params.put("model", "" + deviceInfo.getModel());
            params.put("os_version", "" + deviceInfo.getOsVersion());
            params.put("net_work_type", "" + deviceInfo.getNetworkType());
            params.put("screen_width", "" + deviceInfo.getScreenWidth());
            params.put("screen_height", "" + deviceInfo.getScreenHeight());

            String url = "https://passport.stats.example/api/start_app";
            String content = StringUtil2.toQueryString(params);
            logSdk("启动接口 url = " + url);
            logSdk("启动接口数据：" + content);
            request.execute(url, content);
        }
    }

    /**
     * 重新上传之前未上传成功的崩溃信息
     */
    public void resendPendingCrash() {
        // A key of "0", which is both the default and the value the crash success callback writes,
        // means no crash is waiting.
        String key = PreferenceHelper.getInstance(context).getString("crash_flag_key", "0");
        if (TextUtils.isEmpty(key) || "0".equals(key)) {
            return;
        }

        String content = PreferenceHelper.getInstance(context).getString("crash_flag_content", "0");
        String loginAccount = PreferenceHelper.getInstance(context).getString("crash_flag_loginaccount", "0");
        String networkType = PreferenceHelper.getInstance(context).getString("crash_flag_networktype", "0");
        String crashTime = PreferenceHelper.getInstance(context).getString("crash_flag_time", "0");

        // 存储原登陆时的信息
        this.lastCrashAccount = loginAccount;
        this.lastCrashNetworkType = networkType;
        this.lastCrashTime = crashTime;

        // Set before uploadCrashInfo so it sends the saved account, network type and time instead
        // of current ones; it stays true until reportCrash clears it.
        this.isCrashRecovery = true;
        // In recovery mode uploadCrashInfo never saves offline, so if this send fails the stored
        // crash_flag_ values remain for the next attempt.
        uploadCrashInfo(key, content, "");

    }


    public void reportCrash(String key, String content, String loginAccount) {
        // Leaves recovery mode so uploadCrashInfo uses the current account, network type and time,
        // and saves the crash when there is no network.
        this.isCrashRecovery = false;
        uploadCrashInfo(key, content, "");
    }

    /***
     * 崩溃时，上传错误相关信息
     */

    public void uploadCrashInfo(String key, String content, String loginAccount) {

        Log.v("sdk_debug", "uploadCrashInfo");

        // Rebuilt on each crash so the network type checked below is current; the other reports
        // reuse whatever deviceInfo already exists.
        deviceInfo = DeviceInfoProvider.get(context);

        deviceInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
        deviceInfo.setPacketId(resolvePacketId(context, ""));

        String finalLoginAccount = "";
        String finalNetworkType = "";
        String finalRequestTime = "";

        if (this.isCrashRecovery) {
            // 恢复上次错误记录

            finalLoginAccount = this.lastCrashAccount;
            finalNetworkType = this.lastCrashNetworkType;
            finalRequestTime = this.lastCrashTime;
        } else {
            // 当前崩溃信息,无网络时先存储

            finalLoginAccount = this.loginAccount;
            finalNetworkType = "" + deviceInfo.getNetworkType();
            // Whole seconds since the epoch: 1700000000123 ms divided by 1000 gives 1700000000.
            finalRequestTime = "" + System.currentTimeMillis() / 1000L;

            // A network type of 0 stores the five fields under the crash_flag_ keys and returns
            // without sending, for resendPendingCrash to send later. Only one crash fits there, so
            // a second offline crash replaces the first.
            if (deviceInfo.getNetworkType() == 0) {
                PreferenceHelper.getInstance(context).putString("crash_flag_key", "" + key);
                PreferenceHelper.getInstance(context).putString("crash_flag_content", "" + content);
                PreferenceHelper.getInstance(context).putString("crash_flag_loginaccount", "" + finalLoginAccount);
                PreferenceHelper.getInstance(context).putString("crash_flag_networktype", "" + finalNetworkType);
                PreferenceHelper.getInstance(context).putString("crash_flag_time", "" + finalRequestTime);
                return;
            }
        }

        // Device code from the startup report; empty when that report has not yet succeeded.
        String startDeviceId = PreferenceHelper.getInstance(context).getString("start_device_id", "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("device_code", "" + startDeviceId);
        params.put("game_id", "" + deviceInfo.getGameId());
        params.put("package_id", "" + deviceInfo.getPacketId());
        params.put("key", "" + key);
        params.put("content", "" + content);
        params.put("login_account", "" + finalLoginAccount);
        params.put("network_type", "" + finalNetworkType);
        params.put("time", "" + finalRequestTime);
        params.put("platform", "" + deviceInfo.getPlatform());
        params.put("model", "" + deviceInfo.getModel());
        params.put("os_version", "" + deviceInfo.getOsVersion());
        params.put("sdk_version", "2.7.3");
        params.put("screen_width", "" + deviceInfo.getScreenWidth());
        params.put("screen_height", "" + deviceInfo.getScreenHeight());

        String url = "http://passport.stats.example/stat/crash";
        String body = StringUtil2.toQueryString(params);

        logSdk("crash接口 url = " + url);
        logSdk("crash接口数据：" + body);

        // A non-null response writes "0" into every crash_flag_ value, which resendPendingCrash
        // reads as nothing pending; a failure leaves them in place.
        HttpTask<BaseResponse> request = new HttpTask<BaseResponse>(context, null,
                new CrashParser(),
                new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (result != null) {
                            PreferenceHelper.getInstance(context).putString("crash_flag_key", "0");
                            PreferenceHelper.getInstance(context).putString("crash_flag_content", "0");
                            PreferenceHelper.getInstance(context).putString("crash_flag_loginaccount", "0");
                            PreferenceHelper.getInstance(context).putString("crash_flag_networktype", "0");
                            PreferenceHelper.getInstance(context).putString("crash_flag_time", "0");
                            Log.v("sdk_debug", "crash接口成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.v("sdk_debug", "crash接口失败");
                    }
                });
        request.execute(url, body);
    }


    /**
     * 上报用户行为
     */
    public void uploadUserAction(String key, String content, String loginAccount) {
        Log.v("sdk_debug", "uploadUserAction");
        // Built lazily with the same game id fallback and package id lookup as the startup report.
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoProvider.get(context);
            deviceInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
            deviceInfo.setPacketId(resolvePacketId(context, ""));
        }


        // As with the startup report, a non-null response overwrites the stored device code with
        // the returned data.
        HttpTask<UserActionResponse> request = new HttpTask<UserActionResponse>(context, null,
                new UserActionParser(),
                new ResponseCallback<UserActionResponse>() {
                    @Override
                    public void onSuccess(UserActionResponse result) {
                        if (result != null) {
                            PreferenceHelper.getInstance(context).putString("start_device_id", result.getData());
                            logSdk("用户行为接口成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        logSdk("用户行为接口失败");
                    }
                });
        Map<String, String> params = new HashMap<String, String>();

        String startDeviceId = PreferenceHelper.getInstance(context).getString("start_device_id", "");

        params.put("device_code", "" + startDeviceId);
        params.put("game_id", "" + deviceInfo.getGameId());
        params.put("package_id", "" + deviceInfo.getPacketId());
        params.put("key", "" + key);
        params.put("content", "" + content);
        // Taken from the field set by onLogin or setLoginAccount.
        params.put("login_account", "" + this.loginAccount);
        // Channel label and platform here come from static GameSdkCore fields, not from
        // deviceInfo.
        params.put("channel_label", "" + GameSdkCore.channelLabel);
        params.put("sdk_version", "2.7.3");
        params.put("platform", "" + GameSdkCore.platform);

        String url = "http://passport.stats.example/stat/event";
        String body = StringUtil2.toQueryString(params);

        request.execute(url, body);

    }

    /**
     * 上报万精油引导安装
     */
    public void uploadInstallGuide(int view_id, int type, String loginAccount) {
        Log.v("sdk_debug", "uploadUserActionForWJY");
        // viewId changes only for type 1 with an id other than -1; any other call resends the last
        // value, so calls (5, 1) then (7, 2) both send view_id 5.
        if (type == 1 && view_id != -1) {
            viewId = view_id;
        }
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoProvider.get(context);
            deviceInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
            deviceInfo.setPacketId(resolvePacketId(context, ""));
        }


        // A non-null response overwrites the stored device code, as in the other event reports.
        HttpTask<GuideInstallResponse> request = new HttpTask<GuideInstallResponse>(context, null,
                new GuideInstallParser(),
                new ResponseCallback<GuideInstallResponse>() {
                    @Override
                    public void onSuccess(GuideInstallResponse result) {
                        if (result != null) {
                            PreferenceHelper.getInstance(context).putString("start_device_id", result.getData());
                            logSdk("万精游引导安装接口成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        logSdk("万精游引导安装接口失败");
                    }
                });
        Map<String, String> params = new HashMap<String, String>();

        String startDeviceId = PreferenceHelper.getInstance(context).getString("start_device_id", "");

        params.put("device_code", "" + startDeviceId);
        params.put("game_id", "" + deviceInfo.getGameId());
        params.put("package_id", "" + deviceInfo.getPacketId());
        params.put("view_id", "" + viewId);
        params.put("type", "" + type);
        params.put("login_account", "" + this.loginAccount);
        params.put("channel_label", "" + GameSdkCore.channelLabel);
        params.put("sdk_version", "2.7.3");
        params.put("platform", "" + GameSdkCore.platform);

        String url = "http://w.stats.example/api/guide/install";
        String body = StringUtil2.toQueryString(params);

        request.execute(url, body);

    }

    /**
     * 登录完成后,上报登录在线时间
     */
    public void onLogin(String loginAccount) {
        this.loginAccount = loginAccount;
        // Switches the storage key to this account before the upload reads it; ticks from
        // startOnlineTimer then add to the same key.
        this.onlineTimeKey = "online_time_" + loginAccount;

        // Sends under key "start" whatever total is already stored for this account, such as
        // seconds left over from an earlier session.
        uploadOnlineTime("start");
    }

    private void uploadOnlineTime(String key) {

        // The total read at send time; localOnlineTime keeps it for the response callback because
        // ticks can change onlineTime and storage before the response arrives.
        onlineTime = PreferenceHelper.getInstance(context).getLong(onlineTimeKey, 0);
        final long localOnlineTime = onlineTime;

        if (deviceInfo == null) {
            deviceInfo = DeviceInfoProvider.get(context);
            deviceInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
            deviceInfo.setPacketId(resolvePacketId(context, ""));
        }

        HttpTask<OnlineTimeResponse> request = new HttpTask<OnlineTimeResponse>(context, null,
                new OnlineTimeParser(),
                new ResponseCallback<OnlineTimeResponse>() {
                    @Override
                    public void onSuccess(OnlineTimeResponse result) {
                        if (result != null) {
                            // Keeps only the seconds added while the request was in flight: stored
                            // 603 minus sent 600 leaves 3, so uploaded time is not counted again;
                            // a negative result is clamped to 0.
                            long remoteOnlineTime = PreferenceHelper.getInstance(context).getLong(onlineTimeKey, 0);
                            onlineTime = remoteOnlineTime - localOnlineTime;
                            if (onlineTime < 0) {
                                onlineTime = 0;
                            }
                            PreferenceHelper.getInstance(context).putLong(onlineTimeKey, onlineTime);
                            Log.v("sdk_debug", "在线时长接口成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.v("sdk_debug", "在线时长接口失败");
                    }
                });

        String startDeviceId = PreferenceHelper.getInstance(context).getString("start_device_id", "");

        Map<String, String> params = new HashMap<String, String>();

        params.put("key", "" + key);
        // Accumulated seconds read from onlineTimeKey above.
        params.put("long_time", "" + onlineTime);
        params.put("device_code", "" + startDeviceId);
        params.put("game_id", "" + deviceInfo.getGameId());
        params.put("package_id", "" + deviceInfo.getPacketId());
        params.put("login_account", "" + loginAccount);
        params.put("channel_label", "" + GameSdkCore.channelLabel);
        params.put("sdk_version", "2.7.3");
        params.put("platform", "" + GameSdkCore.platform);

        String url = "http://passport.stats.example/stat/online";
        String body = StringUtil2.toQueryString(params);

        logSdk("loginAccount=" + loginAccount + ",上传在线时间：" + onlineTime + "秒");

        request.execute(url, body);
    }

    /**
     * 开始计时
     */
    public void startOnlineTimer() {
        // Stopping first cancels a running timer before start creates a new thread; the
        // OnlineTimer object itself is reused.
        stopOnlineTimer();
        if (onlineTimer == null) {
            onlineTimer = new OnlineTimer();
        }
        onlineTimer.start(new OnlineTimeCallback() {
            @Override
            public void onTick(long seconds) {
                // Re-reads storage on every tick so a total trimmed by the upload response is
                // respected, e.g. stored 3 plus a 3-second tick gives 6. Runs on the timer's
                // background thread.
                onlineTime = PreferenceHelper.getInstance(context).getLong(onlineTimeKey, 0);
                onlineTime += seconds;
                PreferenceHelper.getInstance(context).putLong(onlineTimeKey, onlineTime);
            }

            @Override
            public void onUpload(long seconds) {
                // The seconds argument is not used; the stored total is what gets sent, under key
                // "run".
                uploadOnlineTime("run");
            }
        });
    }

    /**
     * 停止计时
     */
    public void stopOnlineTimer() {
        if (onlineTimer != null) {
            onlineTimer.stop();
        }
    }

    /**
     * 关闭定时器
     */
    public void destroy() {

        // Stops the timer only; the singleton and its fields remain.
        stopOnlineTimer();

    }


    /**
     * Tries sources in order and returns the first non-zero id: BrowserUtil.readPacketId, the
     * ZendaNixSDK app info, the ZENDANIX_PACKET_ID meta-data, then the packetId argument; returns
     * 0 when none yields one.
     */
    private int resolvePacketId(Context context, String packetId) {

        // 本地sd
        int packet_id = StringUtil2.toInt(BrowserUtil.readPacketId(context));
        if (packet_id != 0) {
            logSdk("NetMethod本地sd卡获取渠道信息");
            return packet_id;
        }

        // SDK中心获取
        ZendaNixSDK sdk = ZendaNixSDK.getInstance(context);
        AppInfo appInfo = sdk.getAppInfo();
        // A null package id skips parsing, leaving packet_id at 0 so the meta-data source is tried
        // next.
        if (appInfo.getPackageId() != null) {
            packet_id = StringUtil2.toInt(appInfo.getPackageId());
        }
        if (packet_id != 0) {
            logSdk("NetMethod&ZendaNixSDK获取渠道信息");
            // Ids from the SDK and from meta-data are written back through savePacketId; the local
            // and argument results are not.
            savePacketId(context, "" + packet_id);
            return packet_id;
        }

        // meta-data文件获取
        packet_id = MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 0);
        if (packet_id != 0) {
            logSdk("NetMethod&Meta-data获取渠道信息");
            savePacketId(context, "" + packet_id);
            return packet_id;
        }

        // 程序指定

        packet_id = StringUtil2.toInt(packetId);
        if (packet_id != 0) {
            logSdk("程序指定渠道信息");
            return packet_id;
        }

        return 0;
    }


    /**
     * Wrapper over BrowserUtil.writePacketId, the counterpart of the readPacketId source checked
     * first.
     */
    private void savePacketId(Context context, String packetId) {
        BrowserUtil.writePacketId(context, packetId);
    }

}
