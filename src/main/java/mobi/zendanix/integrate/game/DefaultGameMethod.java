/*
 * Declares the SDK surface a game calls: a lifecycle set starting with applicationInit, then
 * login, logout, exit, pay, role saving and the channel and version queries, all left to a
 * subclass. The game registers its listeners through the setters before calling the matching
 * action, and a listener it never sets stays null. The fields are protected so the subclass
 * reports results through them. Only the float button, game-coin and logging methods have bodies
 * here.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * 游戏调用的 SDK 接口。游戏在调用对应方法之前设置各个监听。
 */
public abstract class DefaultGameMethod {

	/**
	 * Static slot for the implementation; nothing in this class assigns it. The test base clears
	 * it to null by reflection between tests.
	 */
	protected static DefaultGameMethod instance;

	protected InitListener initListener;
	protected LoginListener loginListener;
	protected PayListener payListener;
	protected LogoutListener logoutListener;
	protected ExitListener exitListener;

	/** 当前浮标是否显示 */
	protected boolean floatButtonShown;

	/**
	 * The context is accepted but not stored by this base constructor.
	 */
	protected DefaultGameMethod(Context context) {
	}

	public interface InitListener {
		void onInitSuccess();

		void onInitFailed(int code, String msg);
	}

	public interface LoginListener {
		void onLoginSuccess(UserInfo userInfo);

		void onLoginCancel();

		void onLoginFailed(int code, String msg);
	}

	public interface PayListener {
		void onPaySuccess();

		void onPayFailed(int code, String msg);
	}

	public interface LogoutListener {
		void onLogoutSuccess();

		void onLogoutFailed(int code, String msg);
	}

	public interface ExitListener {
		void onExit(int code, String msg);

		void onCancel(int code, String msg);
	}

	public void setInitListener(InitListener initListener) {
		this.initListener = initListener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	/** 在 Application.onCreate 中调用，必须最先调用 */
	public abstract void applicationInit(Context context);

	public abstract void onCreate(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void login(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void exit(Activity activity);

	public abstract void pay(Activity activity, PayInfo payInfo);

	public abstract void saveRoleInfo(Activity activity, RoleInfo roleInfo);

	public abstract String getChannelLabel();

	public abstract String getVersion();

	/**
	 * The base version only records the flag; it shows or hides nothing.
	 */
	public void showFloatButton(Activity activity, boolean isShow) {
		floatButtonShown = isShow;
	}

	/**
	 * The base version just logs the coin info through its toString, and consumeGameCoin below
	 * does the same.
	 */
	public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		logInfo("gainGameCoin:" + gameCoinInfo);
	}

	public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		logInfo("consumeGameCoin:" + gameCoinInfo);
	}

	/**
	 * Concatenating with "" passes a null msg to Log as the text "null".
	 */
	public void logInfo(String msg) {
		Log.i(Constants.TAG, "" + msg);
	}

	public void logDebug(String msg) {
		Log.d(Constants.TAG, "" + msg);
	}
}
