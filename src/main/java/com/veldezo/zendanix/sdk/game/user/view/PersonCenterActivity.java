/*
 * Shows a UserCenterView. On each resume it queries task status and requests the orientation given
 * by the SDK landscape flag. User info is fetched only when MSG_USER_INFO_REFRESH reaches the
 * handler. Both requests send the current GameSdkCore user's login account and session id; their
 * results are only logged, except that a null profile or a failure shows a Toast. The live
 * activity is exposed through the static instance field.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.request.UserInfoParser;
import com.veldezo.zendanix.sdk.game.model.request.TaskStatusParser;
import com.veldezo.zendanix.sdk.game.model.UserProfile;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.net.RequestTask;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterActivity extends Activity {

	public static Activity instance;
	UserCenterView centerView;

	private final int MSG_USER_INFO_REFRESH = 1001;

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity, the main thread; a message with what == 1001 runs loadUserInfo there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USER_INFO_REFRESH:
				loadUserInfo();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		centerView = new UserCenterView(this);
		setContentView(centerView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The task-status result is only logged and changes nothing on screen.
		loadTaskStatus();
		if (ZendaNixSDKManager.sdkIsLandscape) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still refers to this activity, so a newer instance stays registered.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void loadTaskStatus() {
		RequestTask<Integer> request = new RequestTask<Integer>(
				this, null,
				new TaskStatusParser(), new RequestCallback<Integer>() {
					@Override
					public void onSuccess(Integer response) {
						SdkLogger.logVerbose("" + response);
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {

					}
				});
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_account", GameSdkCore.requireInstance()
				.getUserInfo().getLoginAccount());
		map.put("session_id", GameSdkCore.requireInstance()
				.getUserInfo().getSessionId());
		// not_receiving is always 1 and is sent with the account and session id in the GET query
		// string.
		map.put("not_receiving", "1");
		request.execute("https://w.score.example/score/task/wjy_is_tasked?"
				+ StringUtil2.toQueryString(map));
	}

	private void loadUserInfo() {
		HttpRequest<UserProfile> request = new HttpRequest<UserProfile>(
				this, null, new UserInfoParser(),
				new RequestCallback<UserProfile>() {
					@Override
					public void onSuccess(UserProfile response) {
						if (response != null) {
							// Appending "" turns null fields into the text "null" in the log line
							// rather than failing.
							String userName = response.getLoginAccount() + "";
							String coin = response.getCoin() + "";
							String score = response.getScore() + "";
							SdkLogger.logVerbose("个人中心获取用户数据 userName=" + userName + " wyb=" + coin + " jifen="
									+ score);
						} else {
							// 获取用户数据错误
							GameSdkCore.showToast(PersonCenterActivity.this, "获取用户数据错误");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						GameSdkCore.showToast(PersonCenterActivity.this, errorMessage);
					}
				});

		// Sent as a JSON body; a JSONException leaves out the failing key, and the request still
		// goes out.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("login_account", GameSdkCore.requireInstance()
					.getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSdkCore.requireInstance()
					.getUserInfo().getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.execute("https://www.user.example/api/v3/user_info", jsonObject.toString());
	}
}
