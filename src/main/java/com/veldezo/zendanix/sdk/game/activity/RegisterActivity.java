/*
 * Quick-registration screen that suggests a random account name and registers through GameSdkCore,
 * which reports back through the RegisterCallback methods. On success it saves the credentials,
 * signals login success, records the account locally, logs an event and finishes. On failure it
 * shows a toast, logs the error and stays open for another try. Cancel or back returns to
 * LoginActivity. showBindEmailDialog offers an email-binding request whose every outcome ends in
 * finishRegistration.
 */
package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.app.log.LogReporter;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.activity.login.BackgroundLayout;
import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;
import com.veldezo.zendanix.sdk.game.activity.login.RegisterView;
import com.veldezo.zendanix.sdk.game.callback.RegisterCallback;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.VerifyResponse;
import com.veldezo.zendanix.sdk.game.model.request.VerifyResultParser;
import com.veldezo.zendanix.sdk.util.AccountStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.zendanix.sdk.util.RandomGenerator;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements RegisterCallback,
		RegisterView.OnRegisterCancelListener, RegisterView.OnRegisterListener {

	private GameSdkCore gameSdk;

	private RegisterView registerView;
	private Context context;
	/**
	 * Written in onFailure before the worker thread starts, so the handler reads the current
	 * message; Thread.start orders the write before the read.
	 */
	private String errorMessage;
	/**
	 * What codes posted to mHandler by the short-lived threads in onSuccess and onFailure.
	 */
	private final int MSG_REGISTER_SUCCESS = 1008;
	private final int MSG_REGISTER_FAIL = 1009;

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * event reports run on the main looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_SUCCESS:
				LogReporter.getInstance(context).reportUserEvent(
						"show_register_success", "\u5feb\u901f\u6ce8\u518c\u6210\u529f\u5e76\u767b\u5f55\u6210\u529f", "", "", 0);
				break;
			case MSG_REGISTER_FAIL:
				// 失败信息
				LogReporter.getInstance(context).reportUserEvent(
						"show_register_fail", "", "" + errorMessage, "", 0);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for mHandler, which reports through LogReporter after the callbacks return.
		context = this;
		if (GameSdkCore.isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The background is set first and the register view is then layered over it by
		// createRegisterView.
		BackgroundLayout background = new BackgroundLayout(this, "");
		setContentView(background);

		gameSdk = GameSdkCore.getInstance(this);
		registerView = createRegisterView(this);
		registerView.setOnRegisterListener(this);
		registerView.setOnRegisterCancelListener(this);

		// A game id of 0 is treated as 1. The id picks a prefix from ACCOUNT_PREFIXES, and an id
		// beyond the array gives an empty prefix. For example, id 2 with four prefixes uses
		// ACCOUNT_PREFIXES[2] followed by RandomGenerator.getRandomNumber(8).
		int gameId = gameSdk.getGameId();
		if (gameId == 0) {
			gameId = 1;
		}

		String gameChannelCodes[] = SdkConstants.ACCOUNT_PREFIXES;
		String accountPrefix = (gameId < gameChannelCodes.length ? gameChannelCodes[gameId]
				: "");

		String accountName = accountPrefix
				+ RandomGenerator.getRandomNumber(8);

		registerView.setLoginAccount(accountName);
		registerView.setPassword("");
		registerView.setConfirmPassword("");	
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// A missing startType reads as 5 and goes to whichever case matches 5, or else to
			// default. Every branch toasts the generated account name.
			int startType = intent.getExtras().getInt("startType", 5);
			switch (startType) {
			case LoginActivity.START_TYPE_SMS_SEND_FAILED:
				SdkLogger.logVerbose("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u968f\u673a\u751f\u6210\u5e10\u53f7");
				gameSdk.makeToast("\u624b\u673a\u53f7\u6ce8\u518c\u5931\u8d25\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\uff1a"
						+ accountName);
				break;
			case LoginActivity.START_TYPE_PHONE_REGISTERED:
				SdkLogger.logVerbose("\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7");
				gameSdk.makeToast("\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\uff1a"
						+ accountName);
				break;
			case LoginActivity.START_TYPE_RETRIES_EXHAUSTED:
				SdkLogger.logVerbose("");
				gameSdk.makeToast("\u624b\u673a\u53f7\u6ce8\u518c\u5931\u8d25\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\uff1a"
						+ accountName);
				break;
			case LoginActivity.START_TYPE_ERROR:
				SdkLogger.logVerbose("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u968f\u673a\u751f\u6210\u5e10\u53f7");
				gameSdk.makeToast("\u624b\u673a\u53f7\u6ce8\u518c\u5931\u8d25\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\uff1a"
						+ accountName);
				break;
			case LoginActivity.START_TYPE_REQUEST_FAILED:
				SdkLogger.logVerbose("");
				gameSdk.makeToast("\u968f\u673a\u751f\u6210\u5e10\u53f7\uff1a" + accountName);
				break;
			default:
				SdkLogger.logVerbose("");
				gameSdk.makeToast("\u968f\u673a\u751f\u6210\u5e10\u53f7\uff1a" + accountName);
			}
	     }else{
		    // With no extras the generated name is still shown.
		    gameSdk.makeToast("\u968f\u673a\u751f\u6210\u5e10\u53f7\uff1a" + accountName);
	        }
	    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onRegister(String username, String password) {
		// This activity is the callback, so the outcome arrives in onSuccess or onFailure.
		gameSdk.register(username, password, this);
	}

	@Override
	public void onBackPressed() {
		// super is not called; onCancel both opens LoginActivity and finishes.
		onCancel();
	}

	@Override
	public void onCancel() {
		Intent intent = new Intent(RegisterActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSuccess(LoginInfo userInfo) {
		// Account and password are read from the view at callback time and saved three ways before
		// the SDK is told of the login.
		gameSdk.saveAccount(registerView.getLoginAccount());
		gameSdk.savePassword(registerView.getPassword());
		gameSdk.saveCredentials(registerView.getLoginAccount(),
				registerView.getPassword());
		gameSdk.onLoginSuccess(userInfo);

		// 保持用户信息
		List<String> users = new ArrayList<String>();
		users.add("");
		users.add("" + userInfo.getLoginAccount());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		users.add("" + sdf.format(new Date()));
		AccountStore.addRegisteredAccount(users);

		// The thread only posts a message; the report itself runs on the main looper, and the
		// message is still handled after finish().
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mHandler.sendEmptyMessage(MSG_REGISTER_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

		finish();
	}

	@Override
	public void onFailure(int resultCode, String message) {
		// The activity stays open so the user can submit again.
		gameSdk.makeToast(message);
		errorMessage = message;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mHandler.sendEmptyMessage(MSG_REGISTER_FAIL);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Same credential saving and login signal as onSuccess, without the local account record or
	 * event report; every email-binding path ends here.
	 */
	public void finishRegistration(LoginInfo userInfo) {
		gameSdk.saveAccount(registerView.getLoginAccount());
		gameSdk.savePassword(registerView.getPassword());
		gameSdk.saveCredentials(registerView.getLoginAccount(),
				registerView.getPassword());
		gameSdk.onLoginSuccess(userInfo);
		finish();
	}

	/**
	 * The view is added full-size on top of the current content and returned for wiring.
	 */
	public RegisterView createRegisterView(Activity activity) {
		RegisterView registerView = new RegisterView(activity);
		activity.addContentView(registerView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return registerView;
	}

	public void showBindEmailDialog(final LoginInfo userInfo) {
		// Confirming posts a bind request that sends the login account as both login_account and
		// email. An exception before sending skips binding and finishes registration, and
		// declining finishes it directly.
		new AlertDialog.Builder(RegisterActivity.this)
				.setTitle("")
				.setMessage("\u662f\u5426\u7ed1\u5b9a\u90ae\u7bb1?\u65b9\u4fbf\u60a8\u65e5\u540e\u627e\u56de\u5bc6\u7801.")
				.setPositiveButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							String url = "https://www.sdk-host.example/api/v1/bind_email_send";
							HttpRequest<VerifyResponse> request = new HttpRequest<VerifyResponse>(
									RegisterActivity.this,
									new ProgressHandler(
											RegisterActivity.this),
									new VerifyResultParser(),
									new BindEmailCallback(userInfo));

							JSONObject jsonObj = new JSONObject();
							jsonObj.put("sdk_version", "1.9");
							jsonObj.put("login_account",
									userInfo.getLoginAccount());
							jsonObj.put("email",
									userInfo.getLoginAccount());
							jsonObj.put("session_id",
									userInfo.getSessionId());

							request.execute(url, jsonObj.toString());
						} catch (Exception e) {
							finishRegistration(userInfo);
						}

					}
				}).setNegativeButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishRegistration(userInfo);
					}
				}).show();

	}

	/**
	 * Holds the LoginInfo so every response path can end in finishRegistration.
	 */
	class BindEmailCallback implements RequestCallback<VerifyResponse> {

		private LoginInfo userInfo;

		public BindEmailCallback(LoginInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void onSuccess(VerifyResponse object) {
			// A result code of 1 counts as sent and shows the server message and the target
			// address. Any other code goes to this class's own onFailure, which also finishes.
			if (object.getResultCode() == 1) {
				gameSdk.makeToast(object.getMessage());
				gameSdk.makeToast("\u94fe\u63a5\u5df2\u53d1\u9001\u5230"
						+ object.getEmail() + "");
				finishRegistration(userInfo);
			} else {
				onFailure(object.getResultCode(), object.getMessage());
			}
		}

		@Override
		public void onFailure(int resultCode, String message) {
			gameSdk.makeToast(message);
			finishRegistration(userInfo);
		}

	}
}
