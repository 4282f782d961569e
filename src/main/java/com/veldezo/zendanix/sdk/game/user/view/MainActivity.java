/*
 * Shows a MainView and refreshes it each time the activity resumes, using two network calls. A
 * task-status query passes its Integer result to setTaskStatus, and a user-info request fills the
 * info text and name views from the returned profile. Both requests identify the user by the login
 * account and session id of GameSdkCore's current user, which must already be set.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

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

public class MainActivity extends Activity {
	MainView mainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = new MainView(this);
		setContentView(mainView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests are issued on every resume, so coming back from another screen reloads the
		// task status and profile.
		loadTaskStatus();
		loadUserInfo();
	}

	private void loadTaskStatus() {
		RequestTask<Integer> request = new RequestTask<Integer>(
				this, null,
				new TaskStatusParser(), new RequestCallback<Integer>() {
					@Override
					public void onSuccess(Integer response) {
						SdkLogger.logVerbose("" + response);
						mainView.setTaskStatus(response);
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
		// The three parameters go out as a GET query string, and not_receiving is always 1.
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
						// A null profile from UserInfoParser counts as an error and shows a Toast
						// instead of updating the view.
						if (response != null) {
							String info = mainView.buildInfoText(response.getNickName(),
									response.getLevel(), response.getCoin(),
									response.getScore());

							mainView.getInfoView().setText(Html.fromHtml(info));

                            // The name view may be absent, so it is checked before the login
                            // account is set on it.
                            if (mainView.getNameView() != null) {
                                mainView.getNameView().setText(response.getLoginAccount());
                            }

						} else {
						    GameSdkCore.showToast(MainActivity.this,
									"获取用户数据错误");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
					    GameSdkCore.showToast(MainActivity.this,
								errorMessage);
					}
				});

		// Credentials are sent as a JSON body. If put throws a JSONException, the failing key is
		// left out and the request is still executed.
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
