/*
 * Maps the shared DefaultGameMethod calls onto ZendaNixSDKManager. This covers lifecycle, login,
 * logout, payment, exit, the float button, role creation and coin gain or spend reports. onCreate
 * must run first, because initSdk stores the manager in a field that onResume, onPause and
 * onDestroy use. It also registers sdkListener, which turns the SDK's StateCodes results into
 * calls on the inherited init, login, logout and pay listeners. Exit results come back through one
 * shared ExitCallback, and the object is a lazily built singleton held in the inherited instance
 * field.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.game.ExitCallback;
import com.veldezo.zendanix.sdk.game.StateCodes;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.integrate.config.SdkConfig;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手盟游戏SDK功能方法
 */
public class GameMethod extends DefaultGameMethod {
	/**
	 * Returned by getVersion; nothing else in this class reads it.
	 */
	private final static String SDK_VERSION = "2.7.3";

	/**
	 * 手盟sdk管理器
	 */
	private ZendaNixSDKManager sdkManager;

	/**
	 * Passed both to setExitCallback at startup and to exit later, so confirm and cancel arrive here in
	 * both cases; a null exitListener drops them.
	 */
	private ExitCallback exitCallback = new ExitCallback() {

		@Override
		public void onExit() {
			logInfo("确定退出");
			if (exitListener != null) {
				exitListener.onExit(Constants.EXIT_CONFIRM, "exit");
			}
		}

		@Override
		public void onCancel() {
			logInfo("退出取消");
			if (exitListener != null) {
				exitListener.onCancel(Constants.EXIT_CANCEL, "cancel");
			}
		}

	};

	/**
	 * 构造方法(私有)
	 */
	private GameMethod(Context context) {
		super(context);
	}

	/**
	 * The first call builds the object from its context. Later calls return that same object and
	 * ignore their argument.
	 */
	public static DefaultGameMethod getInstance(Context context) {
		if (instance == null) {
			instance = new GameMethod(context);
		}
		return instance;
	}

	@Override
	public void pay(Activity activity, PayInfo payInfo) {
		startPay(activity, payInfo);
	}

	@Override
	public String getChannelLabel() {
		// sdkListener.onLogin copies this label into every successful UserInfo.
		return "zendanix";
	}

	@Override
	public String getVersion() {
		return SDK_VERSION;
	}

	@Override
	public void applicationInit(Context context) {
		GameApplication.init(context);
	}

	/**
	 * Order matters: the manager is stored before sdkInit so lifecycle calls can use it. The exit
	 * callback is registered after init.
	 */
	private void initSdk(Activity activity) {
		sdkManager = ZendaNixSDKManager.getInstance(activity);
		SDKInitInfo initInfo = new SDKInitInfo();
		initInfo.setContext(activity);
		initInfo.setDebug(SdkConfig.isDebug);
		initInfo.setSdkListener(sdkListener);

		JSONObject json = new JSONObject();
		try {
			// The value is true only when SCREENT_ORIENT equals LANDSCAPE. The default 2 gives
			// {"sdkIslandspace":true}, while PORTRAIT (1) or AUTO_SCREENT (4) gives false.
			json.put("sdkIslandspace",
					Constants.LANDSCAPE == Constants.SCREENT_ORIENT);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initInfo.setExtStr(json.toString());
		// sdkListener, attached to initInfo above, holds the onInit handler that maps the SDK's
		// result to initListener.
		sdkManager.sdkInit(initInfo);

		// 退出接口
		sdkManager.setExitCallback(activity, exitCallback);
	}

	/**
	 * Fetches the manager by getInstance instead of the stored field. The login outcome is handled
	 * in sdkListener.onLogin.
	 */
	private void startLogin(Activity activity) {

		SDKLoginInfo sdkLoginInfo = new SDKLoginInfo();
		sdkLoginInfo.setActivity(activity);

		ZendaNixSDKManager.getInstance(activity).sdkLogin(sdkLoginInfo);

	}

	/**
	 * 登出实现方法
	 * 
	 * @param activity
	 *            上下文
	 */
	private void startLogout(Activity activity) {
		ZendaNixSDKManager sdkManager = ZendaNixSDKManager
				.getInstance(activity);
		sdkManager.sdkLogout();
	}

	/**
	 * 通过底层sdk设置浮标
	 * 
	 * @param activity
	 * @param isShow
	 */
	private void setFloatButtonVisible(Activity activity, boolean isShow) {
		ZendaNixSDKManager sdkManager = ZendaNixSDKManager
				.getInstance(activity);
		sdkManager.sdkFloat(isShow);
	}

	@Override
	public void showFloatButton(Activity activity, boolean isShow) {
		// 更新当前浮标显示信息
		super.showFloatButton(activity, isShow);
		// 设置浮标显示信息
		setFloatButtonVisible(activity, isShow);
	}

	@Override
	public void onCreate(Activity activity) {
		initSdk(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		// Needs onCreate to have run, since sdkManager is only assigned in initSdk. onResume and
		// onPause below share this precondition.
		sdkManager.sdkDestroy();
	}

	@Override
	public void onResume(Activity activity) {
		sdkManager.onSdkResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		sdkManager.onSdkPause(activity);
	}

	@Override
	public void login(Activity activity) {
		startLogin(activity);
	}
	private void startPay(Activity activity, PayInfo payInfo) {
		SDKPaymentInfo paymentInfo = new SDKPaymentInfo();

		paymentInfo.setCpOrderId(payInfo.getCpOrderId());
		// The coin name fills both the game-gold and the product-name fields.
		paymentInfo.setGameGold(payInfo.getCoinName());
		paymentInfo.setMoney(payInfo.getTotalFee());
		paymentInfo.setRate(payInfo.getRatio());
		// isChange true maps to pay type 0 and false maps to 1.
		paymentInfo.setPayType(payInfo.isChange() ? 0 : 1);
		paymentInfo.setProductName(payInfo.getCoinName());
		paymentInfo.setRoleId("4104");
		paymentInfo.setRoleName("无名");
		JSONObject json = new JSONObject();
		try {
			// The server id is sent as text inside a JSON string; for example, server 12 becomes
			// {"serverId":"12"}.
			json.put("serverId", String.valueOf(payInfo.getGameServerId()));
		} catch (JSONException e) {
		}

		paymentInfo.setExtStr(json.toString());

		ZendaNixSDKManager sdkManager = ZendaNixSDKManager
				.getInstance(activity);
		sdkManager.sdkPay(paymentInfo);
	}

	private OnSDKListener sdkListener = new OnSDKListener() {

		@Override
		public void onPay(int stateCode) {
			// Only PAYMENT_SUCCESS counts as success. PAYMENT_CONFIRMATION and every other code,
			// including a cancel, go to onPayFailed with the raw SDK code.
			if (stateCode == StateCodes.PAYMENT_SUCCESS) {
				logInfo("onPay支付结果：支付成功->" + stateCode);
				payListener.onPaySuccess();
			} else if (StateCodes.PAYMENT_CONFIRMATION == stateCode) {
				logInfo("onPay支付结果：待确认->" + stateCode);
				payListener.onPayFailed(stateCode, "待确认");
			} else {
				logInfo("onPay支付结果：支付失败或取消支付->" + stateCode);
				payListener.onPayFailed(stateCode, "支付失败或取消支付");
			}
		}

		@Override
		public void onLogout(int stateCode) {
			if (stateCode == StateCodes.LOGOUT_SUCCESS) {
				logoutListener.onLogoutSuccess();
			} else {
				logoutListener.onLogoutFailed(stateCode, "登出失败");
			}
		}

		@Override
		public void onLogin(CallbackInfo info, int stateCode) {
			// A success with a null info, or a code other than the three checked here, reaches no
			// listener.
			if (stateCode == StateCodes.LOGIN_SUCCESS) {
				if (info != null) {
					UserInfo userInfo = new UserInfo();
					userInfo.setLoginAccount(info.getUserAccount());
					userInfo.setChannelLabel(instance.getChannelLabel());
					// The SDK's token info becomes the session id that the game later verifies.
					userInfo.setSessionId(info.getTokenInfo());
					loginListener.onLoginSuccess(userInfo);
				}
			} else if (StateCodes.LOGIN_CANCEL == stateCode) {
				loginListener.onLoginCancel();
			} else if (StateCodes.LOGIN_FAIL == stateCode) {
				loginListener.onLoginFailed(stateCode, "登录失败");
			}
		}

		@Override
		public void onInit(int stateCode) {
			if (stateCode == StateCodes.INIT_SUCCESS) {
				initListener.onInitSuccess();
			} else {
				// Init failures carry the SDK code and an empty message.
				initListener.onInitFailed(stateCode, "");
			}
		}
	};

	@Override
	public void logout(Activity activity) {
		startLogout(activity);
	}

	@Override
	public void exit(Activity activity) {
		ZendaNixSDKManager sdkManager = ZendaNixSDKManager
				.getInstance(activity);
		// Passes the same exitCallback registered in initSdk, so confirm and cancel go to one
		// handler.
		sdkManager.exit(activity, exitCallback);
	}


	@Override
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
		saveRoleToSdk(activity, roleInfo);
	}

	//角色信息上报逻辑处理
	private void saveRoleToSdk(Activity activity, RoleInfo roleInfo) {
		// Both null checks log and return without calling the SDK.
		if (activity == null) {
			logDebug("saveRoleInfo() activty is null");
			return;
		}

		if (roleInfo == null) {
			logDebug("saveRoleInfo() roleInfo is null");
			return;
		}
		logDebug("saveRoleInfo():" + roleInfo.toString());

		String roleType = roleInfo.getRoleType();
		long roleCreateTime = roleInfo.getRoleCreateTime();
		// A report is sent only when a role type is present and the create time is not 0.
		// Otherwise the call is only logged.
		if (!TextUtils.isEmpty(roleType) && roleCreateTime != 0) {
			if (roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
				GameRoleInfo gameRoleInfo = new GameRoleInfo();
				gameRoleInfo.setCreationTime(getTime(roleCreateTime));
				gameRoleInfo.setRoleName(roleInfo.getRoleName());
				// areaId is what the SDK receives as the server id.
				gameRoleInfo.setServerId(roleInfo.getAreaId());
				ZendaNixSDKManager sdkManager = ZendaNixSDKManager
						.getInstance(activity);
				sdkManager.sdkRoleInfo(gameRoleInfo);
				logInfo("角色创建接口已调用");
			} else {
				logInfo("不是角色创建场景");
			}

		} else {
			logInfo("1.3.2及之前旧版融合sdk,不需调用手盟sdk角色接口");
		}
	}

	/**
	 * Treats time as seconds: 1 becomes 1000 ms, which formats as "1970-01-01 00:00:01" in UTC.
	 * The result uses the device's default time zone and is also logged at error level.
	 */
	public String getTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time * 1000);
		String formatted = formatter.format(date);
		Log.e("msg", formatted);
		return formatted;
	}

	@Override
	public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		// The superclass runs first, then the event goes to the SDK.
		super.gainGameCoin(activity, gameCoinInfo);

		reportGainCoin(activity, gameCoinInfo);
	}

	private void reportGainCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		GainGameGold gainGameGold = new GainGameGold();
		gainGameGold.setGainGameGoldTime(getTime(gameCoinInfo.getCoinTime()));
		gainGameGold.setGainGameGoldnumber(gameCoinInfo.getCoinNumber());
		gainGameGold.setRoleName(gameCoinInfo.getRoleName());
		gainGameGold.setServerId(gameCoinInfo.getServerId());
		// Stays 0 when parsing fails: "12" gives 12, while null or "abc" prints a stack trace and
		// leaves 0.
		int roleLevel = 0;
		try {
			roleLevel = Integer.parseInt(gameCoinInfo.getRoleLevel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		gainGameGold.setRoleLevel(roleLevel);
		ZendaNixSDKManager sdkManager = ZendaNixSDKManager.getInstance(activity);
		sdkManager.sdkGainGameGold(gainGameGold);
	}

	@Override
	public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		super.consumeGameCoin(activity, gameCoinInfo);

		reportConsumeCoin(activity, gameCoinInfo);
	}

	/**
	 * Mirrors reportGainCoin field for field, but sends the data through sdkCsptGameGold.
	 */
	private void reportConsumeCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		ConsumptionGameGold csptGameGold = new ConsumptionGameGold();
		csptGameGold.setCsptGameGoldTime(getTime(gameCoinInfo.getCoinTime()));
		csptGameGold.setCsptGameGoldnumber(gameCoinInfo.getCoinNumber());
		csptGameGold.setRoleName(gameCoinInfo.getRoleName());
		csptGameGold.setServerId(gameCoinInfo.getServerId());
		int roleLevel = 0;
		try {
			roleLevel = Integer.parseInt(gameCoinInfo.getRoleLevel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		csptGameGold.setRoleLevel(roleLevel);
		ZendaNixSDKManager sdkManager = ZendaNixSDKManager.getInstance(activity);
		sdkManager.sdkCsptGameGold(csptGameGold);
	}
}
