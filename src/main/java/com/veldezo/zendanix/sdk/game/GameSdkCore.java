/*
 * Acts as the game SDK's singleton core. init resolves a packet id and channel values, gets a
 * device id from preferences or an init request, then activates to fetch server config, and only
 * onActivated sets initialized. Login, register, pay and the report methods refuse to run until
 * then. Login either signs in the last stored account automatically or opens LoginActivity. An
 * automatic sign-in shows a welcome dialog, posts to mHandler after 1.5 s and then shows a notice,
 * and onLoginSuccess checks the MD5 sign before calling the game. Many methods read the static
 * instance, so getInstance must run first.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.info.AppInfoCollector;
import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.app.log.LogReporter;
import com.veldezo.zendanix.sdk.crypto.CryptoCipher;
import com.veldezo.zendanix.sdk.crypto.CryptoUtil;
import com.veldezo.zendanix.sdk.net.BitmapRequest;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.activity.login.LoadingView;
import com.veldezo.zendanix.sdk.game.activity.login.LoginView;
import com.veldezo.zendanix.sdk.game.activity.login.RegisterProgressView;
import com.veldezo.zendanix.sdk.game.api.listener.FloatPaymentListener;
import com.veldezo.zendanix.sdk.game.api.listener.LogoutListener;
import com.veldezo.zendanix.sdk.game.callback.ActivateCallback;
import com.veldezo.zendanix.sdk.game.callback.InitializeCallback;
import com.veldezo.zendanix.sdk.game.callback.RegisterCallback;
import com.veldezo.zendanix.sdk.game.callback.UserInfoCallback;
import com.veldezo.zendanix.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.dialog.ExitDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoginProgressView;
import com.veldezo.zendanix.sdk.game.dialog.WebInfoDialog;
import com.veldezo.zendanix.sdk.game.dialog.WelcomeDialog;
import com.veldezo.zendanix.sdk.game.model.AdInfo;
import com.veldezo.zendanix.sdk.game.model.InitializeResult;
import com.veldezo.zendanix.sdk.game.model.Notice;
import com.veldezo.zendanix.sdk.game.model.PaymentInfo;
import com.veldezo.zendanix.sdk.game.model.SdkConfig;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.request.AdInfoParser;
import com.veldezo.zendanix.sdk.game.model.request.GameConfigParser;
import com.veldezo.zendanix.sdk.game.model.request.InitializeResultParser;
import com.veldezo.zendanix.sdk.game.model.request.LoginResultParser;
import com.veldezo.zendanix.sdk.game.model.request.NoticeParser;
import com.veldezo.zendanix.sdk.game.payment.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.view.PayWay;
import com.veldezo.zendanix.sdk.game.strongupdate.UpdateChecker;
import com.veldezo.zendanix.sdk.service.NotificationService;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.ChannelUtil;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.veldezo.zendanix.sdk.util.StatsCollector;
import com.veldezo.zendanix.sdk.util.StatsCollectorFactory;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.util.Hash;
import mobi.zendanix.sdk.util.MetaDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game SDK的入口类。
 */
public class GameSdkCore implements ActivateCallback, InitializeCallback {

	/**
	 * Created lazily by getInstance under instanceLock and set back to null by destroy;
	 * requireInstance throws while it is null.
	 */
	private static GameSdkCore instance;
	
	/**
	 * Holds the account name of the last login attempt (set before the request is sent) or of the
	 * last successful registration; the welcome dialog and the handler read it.
	 */
	public static String loginAccount;
	
	/**
	 * Filled from loginAccount by mHandler once an automatic login has been delivered.
	 */
	public static String userName="";
	/**
	 * Cleared by mHandler after an automatic login; nothing in this class sets it to true.
	 */
	public static boolean autoLoginPending = false;
	public static boolean dialogShown = true;
	
    /**
     * The application context, stored by the constructor.
     */
    public static Context appContext;
	/**
	 * Replaced on every login call, whichever path that call takes.
	 */
	public static LoginResultCallback loginListener;
    public static Activity activity;

    public static String packageName;

    /**
     * These five contact values are filled by onActivated; hotline receives the service email and
     * fansGroup the service WeChat value.
     */
    public static String serviceQQ;
    public static String servicePhone;
    public static String supportHours;
    public static String hotline;
    public static String fansGroup;

    public static String[] sdkTags;
	
	/**
	 * Guards creation of the singleton in getInstance.
	 */
	private static final Lock instanceLock = new ReentrantLock();

	/**
	 * Both values are sent as strings in every request body built here: activate, login, register,
	 * exit image and notice.
	 */
	public static String channelLabel = "sm";
	public static String platform = "1";
	
	/**
	 * Built and configured in initializeDevice; null until init has run.
	 */
	private StatsCollector statsCollector;
	/**
	 * The game's login callback used by onLoginSuccess and onLoginCancel; set by every login path
	 * before the UI or the callbacks continue.
	 */
	private LoginResultCallback loginCallback;
	private String appId;
	private String appKey;
	private int versionCode;
	private String sessionRefer;
	/**
	 * These five are never null after init, because null AppInfo values are replaced with empty
	 * strings.
	 */
	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;
	private int pendingCode;
	private WelcomeDialog welcomeDialog;
	private ExitDialog exitDialog;
	/**
	 * Replaced by each accepted pay call; onPayStarted and notifyPayCancelled forward to it.
	 */
	private PayCallback payListener;
	/**
	 * Told about the outcome of init, through onFailure or onActivated.
	 */
	private SdkInitCallback initListener;
	/**
	 * Used by logout; set through setSwitchAccountListener.
	 */
	private SwitchAccountCallback switchListener;
	
	private FloatPaymentListener floatPaymentListener;
	private LogoutListener logoutListener;
	
	/**
	 * Set only once a device id is known, either cached or returned by the init request. It is
	 * sent with requests and is also the key for encrypting and decrypting saved credentials.
	 */
	private String deviceId;
	private int gameId;
	private String gameName;
	private int minAmount;
	/**
	 * Comes from activation and is handed unchanged to every PaymentInfo.
	 */
	private List<PayWay> paywayInfoList;
	public String verifyCodePattern1;
	public String verifyCodePattern2;
	
	/**
	 * Set by the login adapter (as a copy), the register adapter, onLoginSuccess and setUserInfo;
	 * a result of 1 is what pay and checkLoggedIn treat as logged in.
	 */
	private LoginInfo userInfo;
	/**
	 * Both URLs come from activation and stay null until then; login and register post to them
	 * only after the initialized check.
	 */
	private String registerUrl;
	private String loginUrl;

	// SDK默认是横屏模式。通过这个变量可以切换模式。
		private boolean landscape = true;
		private String[] permissions;

		/**
		 * Overwritten by every accepted pay call.
		 */
		private boolean isAmountSelectable = true;
		private boolean floatPaymentEnabled = false;
		private boolean switchAccountEnabled = false;

		/**
		 * Becomes true only in onActivated, after every config field has been copied.
		 */
		private boolean initialized = false;

		/**
		 * Returns the value that activation delivers through getSmsRegister.
		 */
		public String getSessionToken() {
			return sessionToken;
		}

		public String getDeviceId() {
			return this.deviceId;
		}

		private String sessionToken;
		/**
		 * Comes from meta-data, with an empty default; it is appended to the MD5 input when a
		 * login sign is checked.
		 */
		private String loginKey = "";

		public boolean isAmountSelectable() {
			return isAmountSelectable;
		}

		public void setAmountSelectable(boolean isAmountSelectable) {
			this.isAmountSelectable = isAmountSelectable;
		}

		/**
		 * Static, but it reads the singleton, so it throws until getInstance has been called.
		 */
		public static boolean isLandscape() {
			return requireInstance().landscape;
		}

		public void setLandscape(boolean sdkIsLandscape) {
			this.landscape = sdkIsLandscape;
		}

		/**
		 * 用于游戏设置横竖屏模式。
		 */
		public void setLandscapeMode(boolean isLandscape) {
			this.landscape = isLandscape;
		}

		/**
		 * 设置悬浮框支付回调的监听接口。
		 */
		public void setFloatPaymentListener(FloatPaymentListener listener) {
			// The enabled flag follows the listener, so passing null turns float payment off.
			floatPaymentEnabled = listener != null;
			floatPaymentListener = listener;
		}

		/**
		 * 获取悬浮框支付回调的监听接口。
		 */
		public FloatPaymentListener getFloatPaymentListener() {
			return floatPaymentListener;
		}

		/**
		 * 设置注销回调的监听接口。
		 */
		public void setLogoutListener(LogoutListener gameSDKLogoutListener) {
			this.logoutListener = gameSDKLogoutListener;
		}

		
		public LogoutListener getLogoutListener() {
			return logoutListener;
		}

		/**
		 * 判断是否设置了悬浮框支付回调。
		 */
		public boolean isFloatPaymentEnabled() {
			return floatPaymentEnabled;
		}

		public boolean isSwitchAccountEnabled() {
			return switchAccountEnabled;
		}

		public void setSwitchAccountListener(
				SwitchAccountCallback gameSDKSwitchAccountListener) {
			// Same pattern as float payment: a null listener disables account switching.
			switchAccountEnabled = gameSDKSwitchAccountListener != null;

			this.switchListener = gameSDKSwitchAccountListener;
		}

		public LoginInfo getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(LoginInfo userInfo) {
			this.userInfo = userInfo;
		}

		/**
		 * Uses the listener stored by setSwitchAccountListener; if none was set, switchAccount
		 * shows a toast and does nothing.
		 */
		public void logout(Context context) {
			switchAccount(context, instance.switchListener);
		}

		/**
		 * Wraps the switch listener in a login callback whose onLoginFail is empty. It then runs
		 * login with auto-login disabled, so the login screen opens.
		 */
		public void switchAccount(Context context,
				final SwitchAccountCallback gameSDKSwitchAccountListener) {
			if (gameSDKSwitchAccountListener == null) {
				instance.makeToast("注销回调不能为null");
				return;
			}

			LoginResultCallback callback = new LoginResultCallback() {

				@Override
				public void onLoginSuccess(LoginInfo userInfo) {
					if (gameSDKSwitchAccountListener != null) {
						gameSDKSwitchAccountListener.onSwitchSuccess(userInfo);
					}
				}

				@Override
				public void onLoginCancel() {
					if (gameSDKSwitchAccountListener != null) {
						gameSDKSwitchAccountListener.onSwitchCancel();
					}
				}

				@Override
				public void onLoginFail() {
				}

			};

			// 与注销相同：不再自动登录上一个账号，打开登录界面
			PreferenceHelper.getInstance(context).putString("logout_autologin", "true");
			requireInstance().login(context, callback);
		}

		/**
		 * 获取游戏SDK的实例。 实例尚未通过{@link #getInstance(Context)}创建时将抛出异常。
		 */
		public static synchronized GameSdkCore requireInstance() {
			// Unlike getInstance, this never creates the instance.
			if (instance == null) {
				throw new IllegalArgumentException(
						"You should use getInstance(Context context) to initialize sdk.");
			}

			return instance;
		}

		public boolean isInitialized() {
			return initialized;
		}

		/**
		 * 初始化游戏SDK。
		 * 
		 * @param context
		 *            游戏的Context对象。
		 * @param packetId
		 *            游戏指定的渠道号
		 * @param gameSDKInitListener
		 *            初始化回调监听接口。
		 */
		public void init(Context context, String packetId,
				SdkInitCallback gameSDKInitListener) {
			// The check runs before any state is touched, so a null listener leaves the SDK
			// unchanged.
			if (gameSDKInitListener == null) {
				throw new IllegalArgumentException(
						"GameSDKInitListener can not be null!");
			}

			// init writes to instance rather than this; both are the same object once getInstance
			// has created it.
			instance.initListener = gameSDKInitListener;
			ZendaNixSDK coreSDK = ZendaNixSDK.getInstance(context);
			AppInfo appInfo = coreSDK.getAppInfo();

			// Falls back to game id 1 when the meta-data entry is absent.
			instance.gameId = MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1);

			// Becomes 0 when no source yields a non-zero number.
			instance.packetId = resolvePacketId(context, packetId);

			SdkLogger.logVerbose("渠道号：" + instance.packetId);

			instance.packetChannel = MetaDataUtil.getString(context,
					"ZENDANIX_PACKET_CHANNEL", null);

			instance.appId = "1000";
			instance.appKey = "1001";
			instance.versionCode = 0;
			instance.permissions = BrowserUtil.getPermissions(context);
			
			instance.loginKey = MetaDataUtil.getString(context,
					"ZENDANIX_LOGIN_KEY", "");

			// Null is mapped to an empty string because JSONObject.put with a null value removes
			// the key, which would drop the field from the activate body.
			instance.channelId = appInfo.getChannelId() != null ? appInfo
					.getChannelId() : "";
			instance.channelParam1 = appInfo.getChannelParam1() != null ? appInfo
					.getChannelParam1() : "";
			instance.channelParam2 = appInfo.getChannelParam2() != null ? appInfo
					.getChannelParam2() : "";
			instance.channelParam3 = appInfo.getChannelParam3() != null ? appInfo
					.getChannelParam3() : "";
			instance.channelParam4 = appInfo.getChannelParam4() != null ? appInfo
					.getChannelParam4() : "";

			AppInfoCollector.getInstance().collect(context);
			// 检查版本更新。
			UpdateChecker.checkStrongUpdate(context, gameId, platformName, instance.packetId,
					ZendaNixSDKManager.sdkIsLandscape);
			// 使用准备好的渠道号，请求注册设备。
			instance.initialize();

			// initialized is still false at this point unless activation has already answered; it
			// flips only in onActivated.
			AppStatReporter.requireInstance().resendPendingCrash();
		}

		/**
		 * 尝试获取渠道号。
		 */
		private int resolvePacketId(Context context, String packetId) {
			// Tries the SD card, then AppInfo, then meta-data, then the argument, and the first
			// non-zero value wins. Values from the second and third sources are saved, so on the
			// next launch the first source finds them. Example: nothing on the SD card and an
			// AppInfo id of "1234" gives 1234, which is saved and returned.
			int intPacketId;
			// 首先，尝试从本地sd卡中读取渠道号。
			intPacketId = StringUtil2.toInt(BrowserUtil.readPacketId(context));
			if (intPacketId != 0) {
				SdkLogger.logVerbose("GameSDK&本地sd卡获取渠道信息");
				return intPacketId;
			}

			// 其次，尝试从ShouMengSDK中获取渠道号。
			ZendaNixSDK coreSDK = ZendaNixSDK.getInstance(context);
			AppInfo appInfo = coreSDK.getAppInfo();
			intPacketId = appInfo.getPackageId() != null ? StringUtil2
					.toInt(appInfo.getPackageId()) : 0;
			if (intPacketId != 0) {
				SdkLogger.logVerbose("GameSDK&ZendaNixSDK获取渠道信息");
				savePacketId(context, intPacketId + "");
				return intPacketId;
			}

			// 然后，尝试从元数据中获取渠道号。
			intPacketId = MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 0);
			if (intPacketId != 0) {
				SdkLogger.logVerbose("GameSDK&Meta-data获取渠道信息");
				savePacketId(context, intPacketId + "");
				return intPacketId;
			}

			// 最后，使用初始化时指定的渠道号。
			intPacketId = StringUtil2.toInt(packetId);
			if (intPacketId != 0) {
				SdkLogger.logVerbose("程序指定渠道信息");
				return intPacketId;
			}

			// Every source gave 0 at this point, so the result is 0.
			return intPacketId;
		}

		/**
		 * 保存有效渠道号到本地。
		 */
		private void savePacketId(Context context, String packetId) {
			BrowserUtil.savePacketId(context, packetId);
		}

		/**
		 * 获取游戏SDK实例。
		 */
		public static GameSdkCore getInstance(Context context) {
			try {
				instanceLock.lock();
				if (instance == null) {
					instance = new GameSdkCore(context.getApplicationContext());
				}

				return instance;
			} finally {
				instanceLock.unlock();
			}
		}

		/**
		 * The application context; destroy sets it to null.
		 */
		private Context context;
		private int packetId;
		public String platformName = "gamecenter";
		/**
		 * Non-empty only when resolveChannel found a packet id ending in 39.
		 */
		private String refer = "";
		private String packetChannel;

		public String getRefer() {
			return refer;
		}

		private GameSdkCore(Context context) {
			this.context = context;
			appContext = this.context;
		}

		/**
		 * refer has to be resolved first, because initializeDevice puts it into the stats
		 * parameters and the init request.
		 */
		public void initialize() {
			resolveChannel();
			initializeDevice(this);
		}

		/**
		 * 渠道号以39结尾时获取渠道来源。
		 */
		private void resolveChannel() {
			// Example: packet id 10039 becomes "10039", which ends with "39", so refer is fetched;
			// 390 becomes "390" and leaves refer empty.
			if (("" + packetId).endsWith("39")) {
				this.refer = ChannelUtil.getChannel();
			}
		}

		public int getGameId() {
			return gameId;
		}

		/**
		 * 初始化游戏基本信息。
		 */
		private void initializeDevice(final InitializeCallback initializeCallback) {
			Log.e("渠道号:", "");
			// This local shadows the field; the field is set later, in InitCallbackAdapter or in
			// onSuccess.
			String deviceId = PreferenceHelper.getInstance(context)
					.getString("device_id");
			packageName = this.context.getPackageName();

			statsCollector = StatsCollectorFactory.getCollector(context);
			statsCollector.setGameId(gameId);
			statsCollector.setPacketId(packetId);
			statsCollector.setChannelId(channelId);
			statsCollector.setChannelParam1(channelParam1);
			statsCollector.setChannelParam2(channelParam2);
			statsCollector.setChannelParam3(channelParam3);
			statsCollector.setChannelParam4(channelParam4);

			// sessionRefer holds the same parameter string that the init request sends.
			instance.sessionRefer = statsCollector.buildParams(refer);

			// 设备ID为空，请求设备ID。否则，不再请求设备ID。
			if (StringUtil2.isEmpty(deviceId)) {
				String api = String.format("http://www.sdk-platform.example/api/v1/%s",
						"init");
				// InitCallbackAdapter saves the returned id to the field and to preferences before
				// passing the result on to initializeCallback.
				HttpRequest<InitializeResult> request = new HttpRequest<InitializeResult>(
						context,
						new LoadingView(context),
						new InitializeResultParser(),
						new InitCallbackAdapter(initializeCallback));
				request.execute(new String[] { api, statsCollector.buildParams(refer) });
			} else {
				// On the cached path onSuccess is called directly, so activation starts without an
				// init request.
				InitializeResult result = new InitializeResult(
						deviceId);
				initializeCallback.onSuccess(result);
			}
		}

		/**
		 * 
		 * 激活SDK。
		 */
		private void activate(final ActivateCallback activateCallback) {
			HttpRequest<SdkConfig> request = new HttpRequest<SdkConfig>(
					context,
					new LoadingView(context),
					new GameConfigParser(),
					new ActivateCallbackAdapter(activateCallback));
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("device_id", this.deviceId);
				jsonObject.put("sdk_version", "1.9");
				jsonObject.put("sdk_version_name", "2.7.3");
				jsonObject.put("game_id", this.gameId);
				jsonObject.put("packet_id", this.packetId);
				jsonObject.put("channelId", this.channelId);
				jsonObject.put("channelParam1", this.channelParam1);
				jsonObject.put("channelParam2", this.channelParam2);
				jsonObject.put("channelParam3", this.channelParam3);
				jsonObject.put("channelParam4", this.channelParam4);
				jsonObject.put("channel_label", ""+channelLabel);
				jsonObject.put("platform", ""+platform);
				jsonObject.put("refer", this.refer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.execute(new String[] { "https://www.sdk-platform.example/api/sdk/activate",
					jsonObject.toString() });
		}

		/**
		 * 
		 * 获取当前时间
		 */
		public String getCurrentTime() {
			long time = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(time);
			String now = format.format(date);
			Log.e("msg", now);
			return now;
		}
		
		/**
		 * 登录游戏。
		 * 
		 * @param context
		 *            游戏Activity对象。
		 * @param gameSDKLoginListener
		 *            登录回调监听接口实例。
		 */
		public void login(Context context, final LoginResultCallback gameSDKLoginListener) {
			loginListener = gameSDKLoginListener;
			String account;
			String password;
			boolean loginExpired = false;
			String sysNowTime = getCurrentTime();
			loginMode = "1";
			// A null result from getLastAccount leaves both fields empty, which forces the login
			// screen.
			Map<String, String> users = AccountStore.getLastAccount();
			account = (users != null ? users.get("name") : "");
			password = (users != null ? users.get("password") : "");

			String isFirstLogin = PreferenceHelper.getInstance(context).getString(
					"crash_if_first", "true");
			String logout = PreferenceHelper.getInstance(context).getString(
					"logout_autologin", "false");
			// 获取距离上一次登录的时间，如果大于7天自动登录失效。
			String lastLoginTime = PreferenceHelper.getInstance(context).getString(
					"save_old_login_time", "2016-11-03 24:00:00");
			DateFormat df;
			try {
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date oldTime = df.parse(lastLoginTime);
				Date nowTime = df.parse(sysNowTime);
				// 1000*60*60*24*7 = 604,800,000 fits in an int and is compared with a long
				// difference. Example: a gap of eight days is 691,200,000 ms, which marks the
				// login as expired.
				if (nowTime.getTime() - oldTime.getTime() > 1000 * 60 * 60 * 24 * 7) {
					loginExpired = true;
				} else {
					loginExpired = false;
				}

			} catch (ParseException e) {
				SdkLogger.logVerbose("时间转换异常");
				e.printStackTrace();
			}

			// 如果有账号和密码，且满足自动登录条件，则直接进行登录。
			if (!StringUtil2.isEmpty(account) && !StringUtil2.isEmpty(password)
					&& "false".equals(isFirstLogin) && "false".equals(logout)
					&& !loginExpired) {
				// If not initialized, loginWithPassword returns after a toast and neither callback
				// below runs. The null-listener check on this path happens only when a response
				// arrives.
				loginWithPassword(account, password, new UserInfoCallback() {

					@Override
					public void onSuccess(LoginInfo userInfo) {
						if (gameSDKLoginListener == null) {
							throw new IllegalArgumentException(
									"GameSDKLoginListener can not be null!");
						}

						instance.loginCallback = gameSDKLoginListener;
						if (instance.initialized) {
							PreferenceHelper.getInstance(context).putString(
									"save_old_login_time", sysNowTime);
							// Shows the static loginAccount, which loginWithPassword set before
							// sending the request.
							welcomeDialog = new WelcomeDialog(context,loginAccount);
							welcomeDialog.show();
							// The thread waits 1500 ms and then hands the result to mHandler,
							// which dismisses the welcome dialog and goes on to the notice.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(1500);
										sendMessage(sendDataWhat, userInfo, mHandler);
										SdkLogger.logVerbose("sendData.................");
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						} else {
							GameSdkCore.requireInstance().makeToast(
									"初始化未完成,初始化后再进行登录");
						}
					}

					// A failed automatic login falls back to the login screen.
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						if (gameSDKLoginListener == null) {
							throw new IllegalArgumentException(
									"GameSDKLoginListener can not be null!");
						}
						instance.loginCallback = gameSDKLoginListener;
						if (instance.initialized) {
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						} else {
							GameSdkCore.requireInstance().makeToast(
									"初始化未完成,初始化后再进行登录");
						}
					}

				});
			} else {
				SdkLogger.logVerbose("正常登陆－－＞");
				if (gameSDKLoginListener == null) {
					throw new IllegalArgumentException(
							"GameSDKLoginListener can not be null!");
				}
				instance.loginCallback = gameSDKLoginListener;
				if (instance.initialized) {
					Intent intent = new Intent(context,
							LoginActivity.class);
					context.startActivity(intent);
				} else {
					GameSdkCore.requireInstance().makeToast(
							"初始化未完成,初始化后再进行登录");
				}
			}
		}

		public void onVisibilityChanged(boolean isVisible) {
		}

		/**
		 * 移除悬浮框。
		 * 
		 * @param context
		 *            活动的Context上下文。
		 */
		public void releaseResources(Context context) {
			try {
				FloatBoxManager.remove(context);
			} catch (Exception exception) {
				if (DebugConfig.ENABLE) {
					exception.printStackTrace();
				}
			}
		}

		/**
		 * A result of 1 means success: userInfo gets a field-by-field copy, while the callback
		 * receives the original object. Any other result goes to onFailure, with the server result
		 * as the error code.
		 */
		private class LoginCallbackAdapter implements RequestCallback<LoginInfo> {

			private UserInfoCallback callback;

			private LoginCallbackAdapter(UserInfoCallback loginCallback) {
				this.callback = loginCallback;
			}

			@Override
			public void onSuccess(LoginInfo result) {
				handleLogin(result);
			}

			public void handleLogin(LoginInfo object) {
				if (object.getResult() == 1) {
					LoginInfo user = new LoginInfo();
					user.setResult(object.getResult());
					user.setMessage(object.getMessage());
					user.setUserId(object.getUserId());
					user.setLoginAccount(object.getLoginAccount());
					user.setSessionId(object.getSessionId());
					user.setTimeStamp(object.getTimeStamp());
					user.setSign(object.getSign());
					user.setExtra(object.getExtra());
					GameSdkCore.this.userInfo = user;
					callback.onSuccess(object);
				} else {
					callback.onFailure(object.getResult(), object.getMessage());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				callback.onFailure(errorCode, errorMessage);
			}

		}

		/**
		 * 通过用户名和密码进行登录。
		 * 
		 * @param loginAccount
		 *            登录帐号名。
		 * @param password
		 *            登录密码。
		 * @param loginCallback
		 *            登录回调监听。
		 */
		public void loginWithPassword(String loginAccount, String password,
				UserInfoCallback loginCallback) {
			if (!initialized) {
				makeToast("初始化失败，请退出程序后再试！");
				return;
			}

			try {
				JSONObject user = new JSONObject();
				user.put("device_id", deviceId);
				user.put("packet_id", packetId);
				user.put("game_id", gameId);
				user.put("login_account", loginAccount);
				user.put("password", password);
				user.put("channel_label", ""+channelLabel);
				user.put("sdk_version", "2.7.3");
				user.put("platform", ""+platform);
				user.put("refer", refer);

				// 设置用户名
				GameSdkCore.loginAccount = loginAccount;
				HttpRequest<LoginInfo> request = new HttpRequest<LoginInfo>(
						context, new LoginProgressView(context), new LoginResultParser(),
						new LoginCallbackAdapter(loginCallback));
				request.execute(new String[] { loginUrl, user.toString() });
			} catch (Exception ex) {
				ex.printStackTrace();
				makeToast("登录失败，请稍后再试！");
			}
		}

		/**
		 * 获取上一次输入的用户帐号。
		 */
		public String getSavedAccount() {
			PreferenceHelper storage = PreferenceHelper.getInstance(context);
			String account = "";
			try {
				CryptoCipher crypto = new CryptoUtil();
				account = crypto.decrypt(deviceId,
						storage.getString("login_account", ""));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return account;
		}

		/**
		 * 存储登录帐号和密码，以及设备的ID。
		 * 
		 * @param account
		 *            登录帐号名字。
		 * @param password
		 *            登录密码。
		 */
		public void saveCredentials(String account, String password) {
			try {
				saveAccount(account);
				savePassword(password);
				AccountStore.saveAccount(account, password, deviceId);
			} catch (Exception e) {
			}
		}

		/**
		 * 获取一组最近使用的用户帐户信息。
		 * 
		 * @return 最近使用的用户帐户列表。
		 */
		public List<Map<String, String>> getSavedAccounts() {
			return AccountStore.getAccounts(deviceId);
		}

		/**
		 * On an encryption failure the previously stored value stays unchanged.
		 */
		public void savePassword(String password) {
			PreferenceHelper storage = PreferenceHelper.getInstance(context);
			try {
				CryptoCipher crypto = new CryptoUtil();
				storage.putString("password", crypto.encrypt(deviceId, password));
			} catch (Exception e) {
			}
		}

		/**
		 * 移除保存在本地的帐号。
		 */
		public void removeAccount(String account) {
			AccountStore.removeAccount(account, deviceId);
		}

		/**
		 * 移除本地保存的指定值。
		 */
		public void removeStoredValue(String storeKey) {
			PreferenceHelper storage = PreferenceHelper.getInstance(context);
			storage.remove(context, storeKey);
		}

		/**
		 * 保存登录名。
		 */
		public void saveAccount(String loginAccount) {
			PreferenceHelper storage = PreferenceHelper.getInstance(context);
			try {
				CryptoCipher crypto = new CryptoUtil();
				storage.putString("login_account",
						crypto.encrypt(deviceId, loginAccount));
			} catch (Exception e) {
			}
		}

		/**
		 * 获取之前保存的密码信息。
		 * 
		 * @return 最后一次保存的密码信息。
		 */
		public String getSavedPassword() {
			PreferenceHelper storage = PreferenceHelper.getInstance(context);
			String savedPassword = "";
			try {
				CryptoCipher crypto = new CryptoUtil();
				savedPassword = crypto.decrypt(deviceId, storage.getString("password", ""));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return savedPassword;
		}

		/**
		 * 注册账号。
		 * 
		 * @param loginAccount
		 *            注册账号名称。
		 * @param password
		 *            注册密码。
		 * @param registerCallback
		 *            注册回调监听对象。
		 */
		public void register(String loginAccount,
				final String password,
				final RegisterCallback registerCallback) {
			if (!initialized) {
				makeToast("初始化失败，请退出程序后再试！");
				return;
			}

			try {
				JSONObject user = new JSONObject();
				user.put("device_id", deviceId);
				user.put("packet_id", packetId);
				user.put("game_id", gameId);
				user.put("login_account", loginAccount);
				user.put("password", password);
				user.put("refer", this.refer);
				user.put("channel_label", ""+channelLabel);
				user.put("sdk_version", "2.7.3");
				user.put("platform", ""+platform);
				
				HttpRequest<LoginInfo> request = new HttpRequest<LoginInfo>(
						this.context,
						new RegisterProgressView(this.context),
						new LoginResultParser(),
						new RegisterCallbackAdapter(registerCallback));
				request.execute(new String[] { registerUrl, user.toString() });
			} catch (Exception e) {
				makeToast("注册失败，请稍后再试！");
			}
		}

		/**
		 * On success it stores the response object itself, not a copy, and sets the static
		 * loginAccount from the server's value.
		 */
		private class RegisterCallbackAdapter implements
				RequestCallback<LoginInfo> {

			private RegisterCallback callback;

			private RegisterCallbackAdapter(RegisterCallback registerCallback) {
				this.callback = registerCallback;
			}

			@Override
			public void onSuccess(LoginInfo result) {
				handleRegister(result);
			}

			public void handleRegister(LoginInfo object) {
				if (object.getResult() == 1) {
					GameSdkCore.this.userInfo = object;
					GameSdkCore.loginAccount = object.getLoginAccount();
					callback.onSuccess(object);
				} else {
					callback.onFailure(object.getResult(), object.getMessage());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				callback.onFailure(errorCode, errorMessage);
			}

		}

		/**
		 * 发起支付请求。如果用户未登录，则无法发起支付请求。
		 * 
		 * @param activity
		 *            游戏Activity对象。
		 * @param serverId
		 *            游戏当前服务器ID。
		 * @param cpOrderId
		 *            游戏自定义的订单ID。
		 * @param requestAmount
		 *            支付金额，人民币为单位。
		 * @param exchangeRate
		 *            汇率。
		 * @param coinName
		 *            游戏币单位名称。
		 * @param selectableAmount
		 *            是否可以选择输入金额。
		 * @param payListener
		 *            支付回调监听实例。
		 */
		public void pay(Activity activity, String serverId, String cpOrderId,
				int requestAmount, int exchangeRate, String coinName,
				boolean selectableAmount,PayCallback payListener) {
			AppStatReporter.requireInstance().uploadUserAction("pay_show",
					requestAmount+"rmb"+coinName, "");

			if (!instance.initialized) {
				instance.makeToast("初始化失败，请退出程序后再试！");
				return;
			}

			if (instance.userInfo == null || instance.userInfo.getResult() != 1) {
				instance.makeToast("用户未登录");
				return;
			}

			if(requestAmount < 0){
				requireInstance().makeToast("充值金额异常");
				return;
			}
			instance.payListener = payListener;

			instance.setAmountSelectable(selectableAmount);

			// Combines config from activation (min amount, game name, pay ways) with the current
			// login and the call arguments, and passes it under the "payment_info" key.
			Intent intent = new Intent(activity, PayActivity.class);
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setDeviceId(instance.deviceId);
			paymentInfo.setPacketId(instance.packetId);
			paymentInfo.setMinAmount(instance.minAmount);
			paymentInfo.setGameId(instance.gameId);
			paymentInfo.setGameName(instance.gameName);
			paymentInfo.setServerId(serverId);
			paymentInfo.setCpOrderId(cpOrderId);
			paymentInfo.setRequestAmount(requestAmount);
			paymentInfo.setRatio(exchangeRate);
			paymentInfo.setCoinName(coinName);
			paymentInfo.setUserInfo(instance.userInfo);
			paymentInfo.setAmountSelectable(selectableAmount);
			paymentInfo.setPaywayInfoList(this.paywayInfoList);
			intent.putExtra("payment_info", paymentInfo);
			activity.startActivity(intent);
		}

		/**
		 * 弹出Toast提示。
		 */
		public void makeToast(String text) {
			Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
		}

		/**
		 * 创建登录布局界面。
		 * 
		 * @return LoginView 登录布局界面。
		 */
		public LoginView createLoginView(Activity activity) {
			return new LoginView(activity, "", "");
		}

		/**
		 * Saves the device id to the field and to preferences before forwarding, so the next init
		 * takes the cached path.
		 */
		private class InitCallbackAdapter implements
				RequestCallback<InitializeResult> {

			private InitializeCallback callback;

			private InitCallbackAdapter(InitializeCallback callback) {
				this.callback = callback;
			}

			@Override
			public void onSuccess(InitializeResult result) {
				onDeviceIdResult(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				callback.onFailure(errorCode, errorMessage);
			}

			public void onDeviceIdResult(InitializeResult object) {
				deviceId = object.getDeviceId();
				PreferenceHelper storage = PreferenceHelper.getInstance(context);
				storage.putString("device_id", object.getDeviceId());
				callback.onSuccess(object);
			}
		}

		/**
		 * Reached from both the cached path and the init response; the device id has to be in
		 * place before activate reads it.
		 */
		@Override
		public void onSuccess(InitializeResult initializeResult) {
			GameSdkCore.this.deviceId = initializeResult.deviceId;
			activate(this);
		}

		/**
		 * Shared by init and activation failures, since ActivateCallbackAdapter also routes
		 * failures to this object; it shows a toast and informs initListener.
		 */
		@Override
		public void onFailure(int errorCode, String errorMessage) {
			makeToast("系统错误：" + errorMessage);

			if (instance.initListener != null) {
				initListener.onFailure(errorCode, "系统错误：" + errorMessage);
			}
		}

		/**
		 * Copies every config value before setting initialized, so no gated method sees a
		 * half-filled configuration.
		 */
		@Override
		public void onActivated(SdkConfig activateResult) {
			this.registerUrl = activateResult.getRegisterUrl();
			this.loginUrl = activateResult.getLoginUrl();
			this.minAmount = activateResult.getMinAmount();
			this.gameName = activateResult.getGameName();
			this.verifyCodePattern1 = activateResult.getVerifyCodePattern1();
			this.verifyCodePattern2 = activateResult.getVerifyCodePattern2();
			this.sessionToken = activateResult.getSmsRegister();
			this.paywayInfoList = activateResult.getPaywayInfoList();

			serviceQQ = activateResult.getServiceQQ();
			servicePhone = activateResult.getServicePhone();
			supportHours = activateResult.getServiceTime();
			hotline = activateResult.getServiceEmail();
			fansGroup = activateResult.getServiceWechat();

			this.initialized = true;

			if (instance.initListener != null) {
				initListener.onSuccess();
			}
		}

		/**
		 * Calls onActivated before loadExitImage, so the image request runs with the activated
		 * state.
		 */
		private class ActivateCallbackAdapter implements
				RequestCallback<SdkConfig> {

			private ActivateCallback callback;

			private ActivateCallbackAdapter(
					ActivateCallback callback) {
				this.callback = callback;
			}

			@Override
			public void onSuccess(SdkConfig result) {
				onActivateResult(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				callback.onFailure(errorCode, errorMessage);
			}

			public void onActivateResult(SdkConfig object) {
				callback.onActivated(object);
				loadExitImage();
			}
		}

		/**
		 * Stores userInfo even when the check fails. The sign is MD5 of the lowercased account
		 * plus the timestamp plus loginKey, compared without regard to case. Example: "Player",
		 * 12345 and key "k" hash "player12345k". A match reports the login, starts the online
		 * timer and calls the game; a mismatch gives a toast and onLoginFail.
		 */
		public void onLoginSuccess(LoginInfo userInfo) {
			this.userInfo = userInfo;

			String verify = Hash.MD5(userInfo.getLoginAccount()
					.toLowerCase() + userInfo.getTimeStamp() + loginKey);

			// 如果服务器返回的验证结果与本地验证结果一致，说明返回数据没有被篡改。
			if (verify.equalsIgnoreCase(userInfo.getSign())) {
				if (this.loginCallback != null) {
					
					AppStatReporter.requireInstance().onLogin(
							userInfo.getLoginAccount());
					AppStatReporter.requireInstance().startOnlineTimer();
					Log.i("gamecenter_debug", "登录回调成功");
					this.loginCallback.onLoginSuccess(userInfo);
				}
			} else {
				makeToast("登录验证失败");
				if (this.loginCallback != null) {
					this.loginCallback.onLoginFail();
				}
			}
		}
		
		public void onLoginCancel() {
			if (this.loginCallback != null) {
				this.loginCallback.onLoginCancel();
			}
		}

		public void onPayStarted() {
			if (this.payListener != null) {
				this.payListener.onPayStarted();
			}
		}

		/**
		 * Stores a per-user flag in the "notNotice" preferences, keyed by the user id as a string;
		 * commit writes synchronously.
		 */
		public void setNoticeEnabled(int userId, boolean isNotice) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("notNotice", Context.MODE_PRIVATE);
			sharedPreferences.edit().putBoolean(userId + "", isNotice).commit();

			if (!isNotice) {
				makeToast("已设置不再提醒，可进入用户中心进行手机绑定");
			}
		}

		public void notifyPayCancelled() {
			if (this.payListener != null) {
				this.payListener.onPayCancelled();
			}
		}

		public StatsCollector getStatsCollector() {
			return statsCollector;
		}

		/**
		 * 记录创建角色
		 * 
		 * @param time
		 *            角色创建时间
		 * @param roleName
		 *            角色名称（就是昵称）
		 * @param serverId
		 *            服务器ID
		 */
		public void reportRole(String time, String roleName, String serverId) {
			if (!checkLoggedIn()) {
				return;
			}
			LogReporter.getInstance(context)
					.reportCreateRole(time, roleName, serverId);
		}

		/**
		 * 记录获得金币/钻石的情况
		 * 
		 * @param time
		 *            获得时间
		 * @param goldNumber
		 *            数量
		 * @param roleName
		 *            角色名称（也就是昵称）
		 * @param serverId
		 *            服务器ID
		 * @param roleLevel
		 *            角色等级
		 */
		public void reportGainCoin(String time, int goldNumber,
				String roleName, String serverId, int roleLevel) {
			if (!checkLoggedIn()) {
				return;
			}
			LogReporter.getInstance(context).reportAddGameCoin(time, goldNumber,
					roleName, serverId, roleLevel);
		}

		/**
		 * 记录消耗金币/钻石的情况
		 * 
		 * @param time
		 *            消耗的时间
		 * @param goldNumber
		 *            消耗的数量
		 * @param roleName
		 *            角色名称（也就是昵称）
		 * @param serverId
		 *            服务器ID
		 * @param roleLevel
		 *            角色等级
		 */
		public void reportConsumeCoin(String time, int goldNumber,
				String roleName, String serverId, int roleLevel) {
			if (!checkLoggedIn()) {
				return;
			}
			LogReporter.getInstance(context).reportDelGameCoin(time, goldNumber,
					roleName, serverId, roleLevel);
		}

		/**
		 * Applies the same two conditions as pay: initialized first, then a login result of 1.
		 */
		private boolean checkLoggedIn() {
			if (!instance.initialized) {
				instance.makeToast("初始化失败，请退出程序后再试！");
				return false;
			}

			if (instance.userInfo == null || instance.userInfo.getResult() != 1) {
				instance.makeToast("用户未登录");
				return false;
			}
			return true;
		}

		/**
		 * 游戏退出的时候调用。
		 */
		public void destroy() {
			Intent intent = new Intent(context, NotificationService.class);
			context.stopService(intent);
			context = null;
			instance = null;
			AppStatReporter.requireInstance().destroy();
		}

		public int getPacketId() {
			return packetId;
		}

		public static void showToast(Context context, String mes) {
			Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
		}

		/**
		 * 退出游戏弹窗
		 */
		public void exit(Activity activity, ExitCallback exitCallback) {
			loadExitImage();

			exitDialog = new ExitDialog(activity, exitCallback);
			exitDialog.show();
		}

		public Bitmap exitImage = null;

		/**
		 * On success it stores the link, the link type and the result flag, then fetches the
		 * image. Failures are ignored and the previous values stay in place.
		 */
		private void loadExitImage() {
			HttpRequest<AdInfo> request = new HttpRequest<AdInfo>(
					context,
					null,
					new AdInfoParser(),
					new RequestCallback<AdInfo>() {
						@Override
						public void onSuccess(AdInfo result) {
							noticeContent = result.getLink();
							type = result.getLinkTaxonomy();
							payFlag = result.getResult();
							loadBitmap(result.getImageUrl());
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
						}
					});
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("login_account", getSavedAccount());
				jsonObject.put("package_id", this.packetId);
				jsonObject.put("game_id", gameId);
				jsonObject.put("a_class", "1");
				jsonObject.put("device_code", this.deviceId);
				jsonObject.put("channel_label", ""+channelLabel);
				jsonObject.put("sdk_version", "2.7.3");
				jsonObject.put("platform", ""+platform);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			request.execute(new String[] { "http://www.sdk-platform.example/api/sdk/get_img",
					jsonObject.toString() });
		}

		public String noticeContent = "";
		public int type = 0;
		public int payFlag = 1;
		public String baseUrl ="http://w.portal.example/";

		/**
		 * Keeps the bitmap in exitImage and sets it on the exit dialog, using the bundled default
		 * when the bitmap is null. After activation no dialog may exist yet; the exception that
		 * causes is caught here.
		 */
		private void loadBitmap(String urlstr) {
			BitmapRequest request = new BitmapRequest(
					context, null, new RequestCallback<Bitmap>() {
						@Override
						public void onSuccess(Bitmap bitmap) {
							exitImage = bitmap;
							SdkLogger.logVerbose("更新图片=" + bitmap);
							try {
								if (bitmap != null) {
									SdkLogger.logVerbose("更新图片=" + bitmap);
									exitDialog.getAdImage().setImageBitmap(bitmap);
								} else {
									SdkLogger.logVerbose("更新图片=图片为空");
									exitDialog
											.getAdImage()
											.setImageDrawable(
													ResourceLoader
															.getBitmapDrawable("exit_default.jpg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							SdkLogger.logVerbose(errorMessage);
						}
					});
			request.execute(new String[] { urlstr });
		}

		/**
		 * The message is delivered on the looper thread that mHandler is bound to.
		 */
		public void sendMessage(int what, LoginInfo data, Handler handler) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = data;
			msg.sendToTarget();
		}

		/**
		 * Reads the account and session from the current userInfo. Dismissing the notice dialog,
		 * after reporting notice_show, or a failed request both end in onLoginSuccess, so the game
		 * hears of an automatic login only at the end of this step.
		 */
		public void showNotice(final LoginInfo userInfo) {

			HttpRequest<Notice> request = new HttpRequest<Notice>(
					ZendaNixSDKManager.getInstance(context).activity,
					null, new NoticeParser(),
					new RequestCallback<Notice>() {
						@Override
						public void onSuccess(final Notice result) {
							WebInfoDialog dialog = new WebInfoDialog(
									ZendaNixSDKManager.getInstance(context).activity,
									result.getTitle(), result.getContent());
							dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
								@Override
								public void onDialogClick(Dialog dialog,
										int which) {
									AppStatReporter.requireInstance()
											.setLoginAccount(
													userInfo.getLoginAccount());
									AppStatReporter.requireInstance()
											.uploadUserAction(
													"notice_show",
													result.getId() + "", "");
									dialog.dismiss();
									onLoginSuccess(userInfo);
									SdkLogger.logVerbose("公告-登录结束");
								}
							});
							dialog.show();
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							SdkLogger.logVerbose("公告-登录结束onFailure："
									+ errorCode + "-" + errorMessage);
							onLoginSuccess(userInfo);
						}
					});
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("login_account", requireInstance().getUserInfo()
						.getLoginAccount());
				jsonObject.put("session_id", requireInstance().getUserInfo()
						.getSessionId());
				jsonObject.put("game_id", requireInstance().getGameId());
				jsonObject.put("notice_type", 2);
				jsonObject.put("channel_label", ""+channelLabel);
				jsonObject.put("sdk_version", "2.7.3");
				jsonObject.put("platform", ""+platform);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SdkLogger.logVerbose("公告弹窗请求数据-->" + jsonObject.toString());
			request.execute(new String[] {
					"http://www.sdk-platform.example/api/message/get_notice",
					jsonObject.toString() });
		}

		private static String loginMode;

		/**
		 * The no-argument Handler binds to the looper of the thread that constructs the singleton,
		 * so getInstance has to be called first on a thread that has a looper.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Dismisses the welcome dialog, starts NotificationService with the account and
				// session, then shows the notice that finishes the login.
				case sendDataWhat:
					if (welcomeDialog != null) {
						welcomeDialog.dismiss();
					}
					LoginInfo userInfo = (LoginInfo) msg.obj;
					Intent intent = new Intent(context,
							NotificationService.class);
					intent.putExtra("login_account",
							userInfo.getLoginAccount());
					intent.putExtra("sid", userInfo.getSessionId());
					intent.setAction(NotificationService.ACTION_START);
					GameSdkCore.this.context.startService(intent);
					userName = loginAccount;
					SdkLogger.logVerbose(" GameSDK.UserName --> "
							+ userName + "userInfo.getLoginAccount()="
							+ userInfo.getLoginAccount());
					autoLoginPending = false;
					// Setting this to "false" meets one of login's automatic login conditions for
					// later calls.
					PreferenceHelper.getInstance(context).putString("crash_if_first",
							"false");
					try {
						showNotice(userInfo);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// 自动登录发送登录事件
					LogReporter.getInstance(context)
							.reportUserEvent("show_autoLongin", "自动登录", "", "",
									0);
					break;

				}
			}
		};
		/**
		 * As a final field with a constant initializer, it is a constant variable and can serve as
		 * a case label.
		 */
		private final int sendDataWhat = 3002;

	}
