/*
 * Runs the SDK login screen and its side flows in one activity: password login, picking a saved
 * account, password reset by email or phone, and an SMS-based registration that polls the server
 * until the account exists. Sub-screens are full-screen views stacked with addContentView and
 * switched by visibility, and onBackPressed walks back through them by checking which one is
 * visible. Network calls go through HttpRequest with callback classes tagged by request-type
 * codes, and UI work from background threads is posted to Handlers. After a login succeeds, a
 * welcome dialog is shown, then a notice is fetched, and the activity reports success to
 * GameSdkCore and finishes only once that notice is dismissed or fails to load.
 */
package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.adapter.AccountAdapter;
import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.app.log.LogReporter;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.activity.login.BackgroundLayout;
import com.veldezo.zendanix.sdk.game.activity.login.FindPasswordMethodsView;
import com.veldezo.zendanix.sdk.game.activity.login.FindPasswordView;
import com.veldezo.zendanix.sdk.game.activity.login.LoginOptionsView;
import com.veldezo.zendanix.sdk.game.activity.login.LoginView;
import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;
import com.veldezo.zendanix.sdk.game.activity.login.RegisterProgressView;
import com.veldezo.zendanix.sdk.game.activity.login.VerifyMessageView;
import com.veldezo.zendanix.sdk.game.callback.UserInfoCallback;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.dialog.WebInfoDialog;
import com.veldezo.zendanix.sdk.game.dialog.WelcomeDialog;
import com.veldezo.zendanix.sdk.game.model.Notice;
import com.veldezo.zendanix.sdk.game.model.SmsResponse;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.VerifyResponse;
import com.veldezo.zendanix.sdk.game.model.request.NoticeParser;
import com.veldezo.zendanix.sdk.game.model.request.SmsResponseParser;
import com.veldezo.zendanix.sdk.game.model.request.VerifyResultParser;
import com.veldezo.zendanix.sdk.service.NotificationService;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for every LoginView and password-reset view event, and as the
 * UserInfoCallback for gameSdk.loginWithPassword, so login results from both the login form and
 * the reset flow come back to onSuccess and onFailure here.
 */
public class LoginActivity extends BaseActivity implements UserInfoCallback,
		FindPasswordMethodsView.FindPasswordMethodsListener,
		FindPasswordView.FindPasswordListener,
		VerifyMessageView.VerifyMessageListener,
		LoginView.ForgetPasswordListener, LoginView.LoginListener,
		LoginView.AccountDropListener, LoginView.RegisterListener {

	/**
	 * Values for the "startType" extra that startRegisterActivity hands to RegisterActivity,
	 * telling it why the SMS registration or login path was abandoned.
	 */
	public static final int START_TYPE_REQUEST_FAILED = 1;
	public static final int START_TYPE_SMS_SEND_FAILED = 2;
	public static final int START_TYPE_PHONE_REGISTERED = 3;
	public static final int START_TYPE_RETRIES_EXHAUSTED = 4;
	public static final int START_TYPE_SMS_TIMEOUT = 5;
	public static final int START_TYPE_ERROR = 6;

	private GameSdkCore gameSdk;
	private Context context;
	private LoginView loginView;
	private FindPasswordView findPasswordView;
	private FindPasswordMethodsView findPasswordMethodsView;
	private VerifyMessageView verifyMessageView;
	private WelcomeDialog welcomeDialog;
	/**
	 * Email or phone returned by the send-code step; stored by showVerifyMessage and sent as
	 * "email" in the verify request when the reset goes by email.
	 */
	private String verifyAddress;

	/**
	 * Account and new password kept across the reset flow; onSuccess saves these instead of the
	 * login form fields once passwordResetDone is true.
	 */
	public String newPassword;
	public String userAccount;
	/**
	 * Request-type tags passed to ResetPasswordCallback and SmsCodeCallback so one callback class
	 * can tell which request finished.
	 */
	private final int sendCodeRequest = 1;
	private final int checkCodeRequest = 2;
	private final int resetFinishRequest = 3;
	private final int smsRegisterRequest = 4;
	private final int registerCheckRequest = 5;

	/**
	 * Set by onFindPasswordStep (1 means email, 5 means mobile) and read later to choose the
	 * verify URL, the address shown, and whether "email" goes into the verify body.
	 */
	private boolean resetByEmail = true;
	/**
	 * Becomes true only after the server accepts the verify code and new password; it makes
	 * onSuccess save userAccount/newPassword rather than what is typed in loginView.
	 */
	private boolean passwordResetDone = false;
	/**
	 * Backs accountAdapter, so positions from list clicks and remove events index straight into
	 * it; each map holds "name" and "password".
	 */
	private List<Map<String, String>> accountList;
	private AccountAdapter accountAdapter;

	private RelativeLayout rootLayout;
	private LoginOptionsView mLoginOptionsView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate so the activity starts in the SDK's
		// configured orientation instead of rotating after the first layout.
		if (GameSdkCore.isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		context = this;
		this.rootLayout = new RelativeLayout(this);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The background goes in first so the login view added next is drawn on top of it; later
		// sub-screens are added above both by addContentView.
		this.rootLayout.addView(
				new BackgroundLayout(LoginActivity.this, ""), layoutParams);

		gameSdk = GameSdkCore.requireInstance();
		loginView = gameSdk.createLoginView(this);
		loginView.setLoginListener(this);
		loginView.setRegisterListener(this);
		loginView.setForgetPasswordListener(this);
		loginView.setAccountDropListener(this);
		this.rootLayout.addView(loginView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.setContentView(this.rootLayout);
		// Posts MSG_LOGIN_SHOW so the "show_longin" event is reported from mHandler on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mHandler.sendEmptyMessage(MSG_LOGIN_SHOW);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onSdkReady() {
	}

	@Override
	public void onSuccess(final LoginInfo user) {
		try {
			String sysNowTime = getCurrentTime();
			// The source of the saved account depends on the flow: the form fields for a normal
			// login, or the reset flow's fields after a password reset, because the new password
			// was never typed into loginView.
			if (!passwordResetDone) {
				// The password is stored only when GameSdkCore.dialogShown is set; otherwise the
				// account is saved with an empty password.
				if (GameSdkCore.dialogShown) {
					gameSdk.saveCredentials(loginView.getAccount(),
							loginView.getPassword());
				}
				else {
					gameSdk.saveCredentials(loginView.getAccount(), "");
				}
			} else {
				if (GameSdkCore.dialogShown) {
					gameSdk.saveCredentials(userAccount, newPassword);
				}
				else {
					gameSdk.saveCredentials(userAccount, "");
				}
			}

			// Stores the login moment as the "yyyy-MM-dd HH:mm:ss" string from getCurrentTime
			// under "save_old_login_time".
			PreferenceHelper.getPreferences(context).putString("save_old_login_time",sysNowTime);

			if (loginView.getVisibility() == View.VISIBLE) {
				loginView.setVisibility(View.INVISIBLE);
			}

			welcomeDialog = new WelcomeDialog(context, user.getLoginAccount());
			welcomeDialog.show();
			// The welcome dialog stays up for about 1500 ms; the worker thread then posts
			// MSG_LOGIN_SUCCESS so the rest of the login completes on the handler's thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1500);
						sendMessageToHandler(MSG_LOGIN_SUCCESS, user, mHandler);
						SdkLogger.logVerbose("sendData.................");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();

		} catch (Exception e) {
			// Any exception while saving or showing the welcome dialog abandons login and opens
			// RegisterActivity with START_TYPE_ERROR, which also finishes this activity.
			SdkLogger.logVerbose(e.toString() + "");
			startRegisterActivity(START_TYPE_ERROR);
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Formats the current time with the device's default time zone and locale, giving a
	 * 19-character string such as year-month-day then hour:minute:second.
	 */
	public String getCurrentTime() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date(time);
		String currentTime = format.format(now);
		Log.e("msg", currentTime);
		return currentTime;
	}

	/**
	 * Packs the LoginInfo into a Message for the given handler, so MSG_LOGIN_SUCCESS can read it
	 * back from msg.obj.
	 */
	public void sendMessageToHandler(int what, LoginInfo data, Handler handler) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		msg.sendToTarget();
	}

	private final int MSG_LOGIN_SUCCESS = 3001;
	private final int MSG_LOGIN_SHOW = 1009;
	private final int MSG_PASSWORD_RESET_SUCCESS = 1008;

	/**
	 * Created in a field initializer while the activity is built on the main thread, so it handles
	 * messages on that thread and can touch views and dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PASSWORD_RESET_SUCCESS:
				LogReporter.getInstance(context).reportUserEvent(
						"show_find_psw_success", "找回密码成功", "", "", 0);
				break;
			case MSG_LOGIN_SHOW:
				LogReporter.getInstance(context).reportUserEvent("show_longin",
						"", "", "", 0);
				break;
			// Completes a normal login after the welcome delay: it starts NotificationService with
			// the account and session id, records the user name, clears autoLoginPending, and
			// leaves the SDK success call to showNotice.
			case MSG_LOGIN_SUCCESS:
				SdkLogger.logVerbose("");
				if (welcomeDialog != null) {
					welcomeDialog.dismiss();
				}

				LoginInfo userInfo = (LoginInfo) msg.obj;
				Intent intent = new Intent(context, NotificationService.class);
				intent.putExtra("login_account", userInfo.getLoginAccount());
				intent.putExtra(
						"sid",
						userInfo.getSessionId());
				intent.setAction("com.meng.notification.start");
				context.startService(intent);
				GameSdkCore.userName = userInfo.getLoginAccount();
				SdkLogger.logVerbose(" GameSDK.UserName --> "
						+ GameSdkCore.userName + "userInfo.getLoginAccount()="
						+ userInfo.getLoginAccount());
				GameSdkCore.autoLoginPending = false;
				// Writes "false" under "crash_if_first" once any login reaches this point.
				PreferenceHelper.getPreferences(context).putString(
						"crash_if_first", "false");
				showNotice(userInfo);

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Only hands the LoginInfo to gameSdk.onLoginSuccess; callers finish the activity themselves
	 * right after.
	 */
	private void saveUserAndFinish(LoginInfo user2) {
		gameSdk.onLoginSuccess(user2);
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// Login failures only show a toast and leave the login view in place so the user can try
		// again.
		gameSdk.makeToast(errorMessage);
	}

	@Override
	public void onLogin(String loginAccount, String password) {
		// This activity is the callback, so the result comes back to onSuccess or onFailure.
		gameSdk.loginWithPassword(loginAccount, password, this);
	}

	/**
	 * 关闭登录窗口，跳转到注册页面
	 */
	@Override
	public void onRegister() {
		// The SIM state is only logged here; registration always moves to RegisterActivity
		// whatever it reports.
		SdkLogger.logVerbose("sdk.getSms_register().toString() == "
				+ gameSdk.getSessionToken() + " getSim() == "
				+ isSimReady());
		LogReporter.getInstance(this).reportUserEvent("reg_show", "", "", "",
				0);
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * True only when the telephony service reports SIM_STATE_READY; any other state, including no
	 * SIM, gives false.
	 */
	private boolean isSimReady() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return (TelephonyManager.SIM_STATE_READY == tm.getSimState());
	}

	@Override
	public void onBackPressed() {
		// The checks run in a fixed order and the first visible screen wins: leaving the login
		// view cancels login, and each reset screen steps back one level.
		if (loginView != null && loginView.getVisibility() == View.VISIBLE) {
			finish();
			gameSdk.onLoginCancel();
		} else if (findPasswordView != null
				&& findPasswordView.getVisibility() == View.VISIBLE) {
			loginView.setVisibility(View.VISIBLE);
			findPasswordView.setVisibility(View.INVISIBLE);
		} else if (verifyMessageView != null
				&& verifyMessageView.getVisibility() == View.VISIBLE) {
			// The verify screen is reset and hidden, with its listener set again, before the
			// find-password screen shows.
			verifyMessageView.reset();
			verifyMessageView.setVisibility(View.INVISIBLE);
			verifyMessageView.setListener(this);
			findPasswordView.setVisibility(View.VISIBLE);
		} else if (findPasswordMethodsView != null
				&& findPasswordMethodsView.getVisibility() == View.VISIBLE) {
			findPasswordMethodsView.setVisibility(View.INVISIBLE);
			findPasswordView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 注销短信发送结果的广播接收器
	 */
	@Override
	protected void onDestroy() {
		// The receiver exists only after an SMS registration was sent, so it is unregistered only
		// when it was created.
		if (smsResultReceiver != null) {
			unregisterReceiver(smsResultReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent so session time is tracked for this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/******************************** Find Password ************************/

	@Override
	public void onForgetPassword() {
		// Each call builds and stacks a new FindPasswordView above the existing views, and the
		// listener is attached after it is added.
		loginView.setVisibility(View.INVISIBLE);
		findPasswordView = this.createFindPasswordView(this);
		findPasswordView.setListener(this);
	}

	/**
	 * The value of "to" picks the action: 1 sends an email code, 5 sends a phone code, 2 opens the
	 * choice of reset methods, and 3 goes back to the login view.
	 */
	@Override
	public void onFindPasswordStep(int to, String account) {
		// 1: 通过邮箱找回, 5: 通过手机找回
		if (to == 1 || to == 5) {
			try {
				String url;
				if (to == 1) {
					resetByEmail = true;
					url = "https://www.gamesdk.example/api/v1/reset_password_email_send";
				} else {
					resetByEmail = false;
					url = "https://www.gamesdk.example/api/v1/reset_password_mobile_send";
				}

				// The account is saved here because the verify step and the login after the reset
				// both read userAccount.
				userAccount = account;
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("login_account", userAccount);
				// The callback tagged sendCodeRequest shows the verify screen when the server
				// returns result 1.
				HttpRequest<VerifyResponse> httpRequest = new HttpRequest<VerifyResponse>(
						this, new ProgressHandler(this),
						new VerifyResultParser(),
						new ResetPasswordCallback(sendCodeRequest));
				httpRequest.execute(
						new String[] { url, jsonObj.toString()}
						);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (to == 2) {
			findPasswordView.setVisibility(View.INVISIBLE);
			findPasswordMethodsView = this.createFindPasswordMethodsView(this);
			findPasswordMethodsView.setListener(this);
		} else if (to == 3) {
			if (findPasswordView != null
					&& findPasswordView.getVisibility() == View.VISIBLE) {
				loginView.setVisibility(View.VISIBLE);
				findPasswordView.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public void onFindPasswordMethodBack(int method) {
		// Whatever method is passed, this only closes the methods screen and shows the
		// find-password screen again.
		findPasswordMethodsView.setVisibility(View.INVISIBLE);
		findPasswordView.setVisibility(View.VISIBLE);
	}

	/**
	 * 验证验证码 & 保存信息并登录
	 *
	 * @param step
	 *            找回密码的步骤
	 * @param verifyCode
	 *            验证码
	 * @param newPSW
	 *            新的密码
	 */
	@Override
	public void onResetPasswordStep(int step, String verifyCode,
			String newPSW) {
		// Step 3 cancels verification and returns straight to the login view; step 2 submits the
		// code and new password; other steps do nothing.
		if (step == 3) {
			if (verifyMessageView != null
					&& verifyMessageView.getVisibility() == View.VISIBLE) {
				verifyMessageView.reset();
				verifyMessageView.setVisibility(View.INVISIBLE);
				verifyMessageView.setListener(this);
				loginView.setVisibility(View.VISIBLE);
			}
		} else if (step == 2) {
			try {
				SdkLogger.logVerbose("verifyCode = " + verifyCode);
				String url;
				// Uses the same email-or-mobile choice made when the code was sent, so the code is
				// checked against the channel it went out on.
				if (resetByEmail) {
					url = "https://www.gamesdk.example/api/v1/reset_password_email_verify";
				} else {
					url = "https://www.gamesdk.example/api/v1/reset_password_mobile_verify";
				}
				HttpRequest<VerifyResponse> request = new HttpRequest<VerifyResponse>(
						this, new ProgressHandler(this),
						new VerifyResultParser(),
						new ResetPasswordCallback(checkCodeRequest));
				// Stored before the request runs so the check-code callback can log in with this
				// password once the server accepts it.
				newPassword = newPSW;
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("login_account", userAccount);
				jsonObj.put("password", newPSW);
				jsonObj.put("verify", verifyCode);
				if (resetByEmail) {
					jsonObj.put("email", verifyAddress);
				}
				request.execute(new String[] { url, jsonObj.toString() });
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Handles the send-code and check-code replies; result 1 means success, and any other result
	 * shows the server message through onFailure.
	 */
	private class ResetPasswordCallback implements RequestCallback<VerifyResponse> {

		private int requestType;

		public ResetPasswordCallback(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onSuccess(VerifyResponse object) {
			try {
				if (object.getResult() == 1) {
					// For the send step, the email or mobile from the server is passed to the
					// verify screen, depending on which channel was chosen.
					if (requestType == sendCodeRequest) {
						if (resetByEmail) {
							showVerifyMessage(object.getEmail());
						} else {
							showVerifyMessage(object.getMobile());
						}

					} else if (requestType == checkCodeRequest) {
						// An empty account or password stops here with a toast; otherwise the
						// activity logs in with the new password, and onSuccess then saves
						// userAccount/newPassword because passwordResetDone is set.
						if (userAccount.equals("") || newPassword.equals("")) {
							gameSdk.makeToast("");
						} else {
							passwordResetDone = true;// 密码修改成功
							gameSdk.loginWithPassword(userAccount, newPassword,
									LoginActivity.this);
							// Posts MSG_PASSWORD_RESET_SUCCESS so the reset success event is
							// reported from mHandler.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										mHandler.sendEmptyMessage(MSG_PASSWORD_RESET_SUCCESS);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}

					} else if (requestType == resetFinishRequest) {

					}
					// Every result-1 reply also shows the server's message as a toast, after the
					// step-specific work.
					gameSdk.makeToast(object.getMessage());
				} else {
					onFailure(object.getResult(), object.getMessage());
				}
			} catch (Exception e) {
				// Exceptions here are swallowed, and their stack traces print only when
				// DebugConfig.ENABLE is on.
				if(DebugConfig.ENABLE){
				e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			gameSdk.makeToast(errorMessage);
		}

	}

	// 显示验证信息的页面
	public void showVerifyMessage(String address) {
		// Stores the address for the email verify body, then puts a new verify screen over the
		// find-password screen and hides that screen.
		verifyAddress = address;
		verifyMessageView = this.createVerifyMessageView(this, address);
		findPasswordView.setVisibility(View.INVISIBLE);
		verifyMessageView.setListener(this);
	}

	@Override
	public void onAccountDropDown(final ListView listView, final EditText name,
			final EditText password) {
		// Loads the saved accounts from the SDK; the adapter, click handler and remove handler all
		// read this same list by position.
		accountList = gameSdk.getSavedAccounts();
		Collections.reverse(accountList);
		Collections.reverse(accountList);
		accountAdapter = new AccountAdapter(getApplicationContext(),
				accountList);
		listView.setAdapter(accountAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking an entry fills both text fields, hides the drop-down and shows the
				// password, button and find-password sections that the open list had hidden.
				name.setText(accountList.get(position).get("name").toString());
				password.setText(accountList.get(position).get("password")
						.toString());
				listView.setVisibility(View.GONE);
				loginView.passwordLayout.setVisibility(View.VISIBLE);
				loginView.buttonLayout.setVisibility(View.VISIBLE);
				loginView.findPasswordLayout.setVisibility(View.VISIBLE);
			}
		});

		accountAdapter.setAccountRemoveListener(new AccountAdapter.AccountAdapterListener() {

			@Override
			public void onAccountRemove(int position) {
				// Deletes the account from the SDK's saved list and clears the stored
				// "login_account" and "password" values, then drops the row and refreshes the
				// adapter.
				gameSdk.removeAccount(accountList.get(position).get("name"));
				GameSdkCore.requireInstance().removeStoredValue("login_account");
				GameSdkCore.requireInstance().removeStoredValue("password");
				accountList.remove(position);
				accountAdapter.notifyDataSetChanged();
				// When the last account is removed, the drop-down closes and the hidden form
				// sections come back, as after a normal pick.
				if (accountList.size() == 0) {
					listView.setVisibility(View.GONE);
					loginView.passwordLayout.setVisibility(View.VISIBLE);
					loginView.buttonLayout.setVisibility(View.VISIBLE);
					loginView.findPasswordLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Each create method adds its view full-screen with addContentView, above every view added
	 * before it, and returns it so the caller can attach a listener and control its visibility.
	 */
	public FindPasswordView createFindPasswordView(Activity activity) {
		FindPasswordView findPWView = new FindPasswordView(activity);
		activity.addContentView(findPWView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return findPWView;
	}

	public FindPasswordMethodsView createFindPasswordMethodsView(
			Activity activity) {
		FindPasswordMethodsView findPMView = new FindPasswordMethodsView(
				activity);
		activity.addContentView(findPMView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return findPMView;
	}

	public VerifyMessageView createVerifyMessageView(Activity activity,
			String address) {
		VerifyMessageView verifyView = new VerifyMessageView(activity,
				address);
		activity.addContentView(verifyView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return verifyView;
	}

	/**
	 * The register-check request, its URL and body are kept in fields so each timer-driven retry
	 * can resend the same check.
	 */
	private HttpRequest<SmsResponse> registerRequest;
	private String registerCheckUrl;
	private JSONObject registerCheckJson;
	/**
	 * Receives the SMS sent-status broadcast from the PendingIntent passed to sendTextMessage;
	 * getResultCode gives the send outcome, whatever the action name suggests.
	 */
	private class SmsResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zendanix.send.sms.fail")) {
				// RESULT_OK means the SMS left the device and polling goes on; any other code
				// stops retries, closes the progress view, cancels the timer and opens
				// RegisterActivity with START_TYPE_SMS_SEND_FAILED.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					SdkLogger.logVerbose("");
					break;
				default:
					SdkLogger.logVerbose("");
					smsRetryEnabled = false;
					if (registerProgressView != null) {
						registerProgressView.close();
					}
					smsRetryCount = 0;
					if (smsRetryTask != null) {
						smsRetryTask.cancel();
						smsRetryTask = null;
						smsRetryTimer.cancel();
						smsRetryTimer.purge();
						smsRetryTimer = null;
					}
					startRegisterActivity(START_TYPE_SMS_SEND_FAILED);
				}
			}
			if (action.equals("com.zendanix.send.sms.success")) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					SdkLogger.logVerbose("");
					break;
				default:
					SdkLogger.logVerbose("");
				}
			}
		}
	}

	/**
	 * Runs each register-check retry on the main thread: it counts the attempt and turns off
	 * smsRetryEnabled, so no further check is sent until the callback turns it back on.
	 */
	private Handler smsRetryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				SdkLogger.logVerbose(smsRetryCount + "");
				smsRetryCount++;
				smsRetryEnabled = false;
				SdkLogger.logVerbose("json == "
						+ registerCheckJson.toString() + "  handler"
						+ smsRetryCount);
				registerRequest = new HttpRequest<SmsResponse>(
						LoginActivity.this, null, new SmsResponseParser(),
						new SmsCodeCallback(registerCheckRequest));
				registerRequest.execute(new String[] {
						registerCheckUrl, registerCheckJson.toString() });
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 短信注册请求与注册结果查询的回调
	 * 
	 */
	private class SmsCodeCallback implements RequestCallback<SmsResponse> {

		private int requestType;

		public SmsCodeCallback(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onSuccess(SmsResponse object) {
			try {
				// On result 1 the app sends the server-given text to the server-given number,
				// registers the sent-status receiver and starts polling; any other result goes to
				// RegisterActivity with START_TYPE_REQUEST_FAILED.
				if (requestType == smsRegisterRequest) {
					if (object.getResult() == 1) {
						// The server's request count becomes the retry limit, replacing the
						// default of 15 in smsMaxRetries.
						smsMaxRetries = object.getRequestNum();
						SdkLogger.logVerbose("requst_num----" + smsMaxRetries);
						IntentFilter filter = new IntentFilter();
						filter.addAction("com.zendanix.send.sms.fail");
						smsResultReceiver = new SmsResultReceiver();
						registerReceiver(smsResultReceiver, filter);
						Intent itSend = new Intent();
						itSend.setAction("com.zendanix.send.sms.fail");
						PendingIntent mSendPI = PendingIntent.getBroadcast(
								LoginActivity.this, 0, itSend, 0);
						Intent itDeliver = new Intent();
						itDeliver
								.setAction("com.zendanix.send.sms.success");
						PendingIntent mDeliverPI = PendingIntent
								.getBroadcast(LoginActivity.this, 0,
										itDeliver, 0);
						SmsManager smsManager = SmsManager.getDefault();
						smsManager.sendTextMessage(object.getPhone(), null,
								object.getMessage(), mSendPI, mDeliverPI);
						registerCheckUrl = "https://www.gamesdk.example/api/v1/mobile_register_check";
						registerCheckJson = new JSONObject();
						// The register check sends back the same code text that went out in the
						// SMS, so the server can link this device to the message it received.
						registerCheckJson.put("code", object.getMessage());
						if (registerProgressView == null) {
							registerProgressView = new RegisterProgressView(
									LoginActivity.this);
						}
						if (registerProgressView != null) {
							registerProgressView.show();
						}
						// The task is created only when none exists, so a second registration
						// reply does not start a second timer.
						if (smsRetryTask == null) {
							smsRetryTask = new TimerTask() {
								@Override
								public void run() {
									// The timer stops itself once smsRetryCount reaches
									// smsMaxRetries; below that, each tick sends a check only
									// while smsRetryEnabled is true, so at most one check is in
									// flight at a time.
									if (smsRetryCount == smsMaxRetries) {
										smsRetryCount = 0;
										smsRetryTask.cancel();
										smsRetryTask = null;
										smsRetryTimer.cancel();
										smsRetryTimer.purge();
										smsRetryTimer = null;
									}
									if (smsRetryEnabled) {
										smsRetryHandler.sendEmptyMessage(1);
									}
								}
							};
							smsRetryTimer = new Timer();
							// The first tick comes after 1000 ms and later ticks every
							// smsRetryIntervalMs, also 1000 ms.
							smsRetryTimer.schedule(smsRetryTask, 1000,
									smsRetryIntervalMs);
						}
					} else {
						startRegisterActivity(START_TYPE_REQUEST_FAILED);
					}
				} else if (requestType == registerCheckRequest) {
					// Result 1 means the account was created: polling stops, a LoginInfo is built
					// from the reply, login success goes to the SDK, the account and password are
					// saved, and the activity finishes.
					if (object.getResult() == 1) {
						smsRetryEnabled = false;
						if (registerProgressView != null) {
							registerProgressView.close();
						}
						smsRetryCount = 0;
						if (smsRetryTask != null) {
							smsRetryTask.cancel();
							smsRetryTask = null;
							smsRetryTimer.cancel();
							smsRetryTimer.purge();
							smsRetryTimer = null;
						}
						LoginInfo userInfo = new LoginInfo();
						userInfo.setResult(object.getResult());
						userInfo.setMessage(object.getMessage());
						userInfo.setUserId(object.getUserId());
						userInfo.setLoginAccount(object
								.getLoginAccount());
						userInfo.setSessionId(object.getSessionId());
						userInfo.setTimeStamp(object.getTimeStamp());
						userInfo.setToken(object.getToken());
						saveUserAndFinish(userInfo);
						gameSdk.saveAccount(object.getLoginAccount());
						gameSdk.savePassword(object.getPassword());
						gameSdk.saveCredentials(
								object.getLoginAccount(),
								object.getPassword());
						gameSdk.makeToast("");
						LoginActivity.this.finish();
					} else if (object.getResult() == -1) {
						smsRetryEnabled = false;
						if (registerProgressView != null) {
							registerProgressView.close();
						}
						smsRetryCount = 0;
						if (smsRetryTask != null) {
							smsRetryTask.cancel();
							smsRetryTask = null;
							smsRetryTimer.cancel();
							smsRetryTimer.purge();
							smsRetryTimer = null;
						}
						startRegisterActivity(START_TYPE_PHONE_REGISTERED);
					} else {
						// Any other result allows the next tick to retry; after the limit is
						// reached (with a limit of 15, after the 15th check) polling stops with
						// START_TYPE_RETRIES_EXHAUSTED.
						smsRetryEnabled = true;
						if (smsRetryCount == smsMaxRetries) {
							if (registerProgressView != null) {
								registerProgressView.close();
							}
							smsRetryCount = 0;
							if (smsRetryTask != null) {
								smsRetryTask.cancel();
								smsRetryTask = null;
								smsRetryTimer.cancel();
								smsRetryTimer.purge();
								smsRetryTimer = null;
							}
							startRegisterActivity(START_TYPE_RETRIES_EXHAUSTED);
						}
					}
				}
			} catch (Exception e) {
				startRegisterActivity(START_TYPE_ERROR);
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			SdkLogger.logVerbose("");
			// A failed registration request gives up at once, while a failed check is treated like
			// an unfinished result and counts toward the retry limit.
			if (requestType == smsRegisterRequest) {
				startRegisterActivity(START_TYPE_REQUEST_FAILED);
			}
			if (requestType == registerCheckRequest) {
				SdkLogger.logVerbose("errorCode == " + errorCode
						+ " errorMessage == " + errorMessage + ""
						+ smsRetryCount);
				smsRetryEnabled = true;
				if (smsRetryCount == smsMaxRetries) {
					if (registerProgressView != null) {
						registerProgressView.close();
					}
					smsRetryCount = 0;
					if (smsRetryTask != null) {
						smsRetryTask.cancel();
						smsRetryTask = null;
						smsRetryTimer.cancel();
						smsRetryTimer.purge();
						smsRetryTimer = null;
					}
					startRegisterActivity(START_TYPE_RETRIES_EXHAUSTED);
				}
			}
		}

	}

	/**
	 * State for the SMS registration poll, shared by the timer task, smsRetryHandler,
	 * SmsResultReceiver and SmsCodeCallback.
	 */
	private RegisterProgressView registerProgressView;
	private TimerTask smsRetryTask;
	private Timer smsRetryTimer;
	private int smsRetryCount = 0;
	private boolean smsRetryEnabled = true;
	private long smsRetryIntervalMs = 1000;
	private int smsMaxRetries = 15;
	private SmsResultReceiver smsResultReceiver = null;

	/**
	 * Opens RegisterActivity with the reason code under "startType" and finishes this activity, so
	 * every failure path leaves the login screen.
	 */
	private void startRegisterActivity(int type) {
		Intent it = new Intent(this, RegisterActivity.class);
		it.putExtra("startType", type);
		startActivity(it);
		this.finish();
	}

	private boolean isActive = true;

	/**
	 * 请求并显示公告，之后完成登录
	 */
	public void showNotice(final LoginInfo user2) {
		// On success the activity finishes only after the notice dialog is clicked; if the notice
		// request fails, login completes and the activity finishes at once.
		HttpRequest<Notice> request = new HttpRequest<Notice>(context,
				null, new NoticeParser(),new RequestCallback<Notice>() {
			@Override
			public void onSuccess(final Notice notice) {
					final WebInfoDialog dialog = new WebInfoDialog(context,
							notice.getTitle(), notice.getContent());
					dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {

						@Override
						public void onDialogClick(Dialog clickedDialog, int which) {
							// Records that the notice with this id was shown for the user, then
							// reports login success and closes the activity.
							AppStatReporter.requireInstance().setLoginAccount(user2.getLoginAccount());
							AppStatReporter.requireInstance().uploadUserAction("notice_show", notice.getId()+"","");
							clickedDialog.dismiss();
							saveUserAndFinish(user2);
							LoginActivity.this.finish();
							SdkLogger.logVerbose("公告-登录结束");
						}
					});
					dialog.show();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				SdkLogger.logVerbose("公告-登录结束onFailure：" + errorCode
						+ "-" + errorMessage);
				saveUserAndFinish(user2);
				LoginActivity.this.finish();

			}
		});
		JSONObject jsonObject = new JSONObject();
		try {
			// The body takes the account and session from GameSdkCore's stored user info, along
			// with the game id, notice type 2, channel label and platform.
			jsonObject.put("login_account", GameSdkCore.requireInstance()
					.getUserInfo().getLoginAccount());
			jsonObject.put(
					"session_id",
					GameSdkCore.requireInstance().getUserInfo()
							.getSessionId());
			jsonObject.put("game_id", GameSdkCore.requireInstance()
					.getGameId());
			jsonObject.put("notice_type", 2);
			jsonObject.put("channel_label", GameSdkCore.channelLabel
					+ "");
			jsonObject.put("sdk_version", "2.7.3");
			jsonObject.put("platform", GameSdkCore.platform + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SdkLogger.logVerbose("公告弹窗请求数据-->" + jsonObject.toString());
		request.execute(new String[] {"https://www.gamesdk.example/api/message/get_notice",jsonObject.toString()});
	}

}
