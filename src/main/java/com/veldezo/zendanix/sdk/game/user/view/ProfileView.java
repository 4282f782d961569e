/*
 * Shows the logged-in user's account, level, coin and score, and lets the nickname be changed. The
 * constructor builds the layout before it starts loadUserInfo, because the request callback writes
 * into infoView and nickNameInput and needs userInfo already set. Saving posts the trimmed
 * nickname through RequestUtil.postUserChange, and the Runnable given to it closes the activity.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.UserProfile;
import com.veldezo.zendanix.sdk.game.model.request.UserInfoParser;
import com.veldezo.zendanix.sdk.game.title.TitleBarLayout;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.ui.button.PrimaryButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.RequestUtil;

import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面：显示用户资料，修改昵称。
 */
public class ProfileView extends TitleBarLayout {

	private Activity activity;
	private LoginInfo userInfo;
	private TextView infoView;
	private InputRowView nickNameInput;
	private Button saveButton;

	public ProfileView(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		buildLayout();
		loadUserInfo();
	}

	protected void buildLayout() {
		setTitle("个人信息");
		int margin = DisplayUtil.getDip(getContext(), 5);
		contentLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		// Needs a logged-in user. Its account is shown right away, before the server answer
		// arrives.
		userInfo = GameSdkCore.requireInstance().getUserInfo();

		infoView = new TextView(getContext());
		infoView.setText("账号：" + userInfo.getLoginAccount());
		infoView.setTextColor(0xFF333333);
		infoView.setTextSize(16);
		infoView.setLineSpacing(0, 1.3f);
		contentLayout.addView(infoView, new LinearLayout.LayoutParams(-1, -2));

		nickNameInput = new InputRowView(getContext());
		nickNameInput.getLabel().setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_user_account.png"));
		nickNameInput.getEditText().setHint("请输入昵称");
		contentLayout.addView(nickNameInput);

		saveButton = new PrimaryButton(getContext());
		LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(-1, -2);
		saveParams.setMargins(0, margin, 0, 0);
		saveButton.setText("保存");
		saveButton.setPadding(0, margin * 2, 0, margin * 2);
		saveButton.setTextColor(Color.WHITE);
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		saveButton.setOnClickListener(this);
		contentLayout.addView(saveButton, saveParams);
	}

	private void loadUserInfo() {
		// No progress callback is given, so nothing is shown while loading. UserInfoParser turns
		// the body into a UserProfile, and a null parse reaches onFailure.
		HttpRequest<UserProfile> request = new HttpRequest<UserProfile>(getContext(), null,
				new UserInfoParser(), new RequestCallback<UserProfile>() {

					@Override
					public void onSuccess(UserProfile result) {
						// Replaces the account-only text set in buildLayout. For example, level 3,
						// coin 50 and score 120 give four lines: the account, 等级：3, 万游币：50 and
						// 积分：120.
						infoView.setText("账号：" + result.getLoginAccount() + "\n等级：" + result.getLevel()
								+ "\n万游币：" + result.getCoin() + "\n积分：" + result.getScore());
						// Fills the field with the server nickname, replacing anything typed
						// before the answer arrived.
						nickNameInput.getEditText().setText(result.getNickName());
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// A transport error, a non-200 status or an unparsable body all land here.
						// The account-only text stays.
						GameSdkCore.showToast(getContext(), "获取用户数据错误");
					}
				});
		JSONObject jsonObj = new JSONObject();
		// The keys are literals, so the catch is not expected to run. A null value makes
		// JSONObject drop that key instead of storing it.
		try {
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Because a body is passed, HttpRequest sends a POST with this JSON encoded as UTF-8.
		request.execute("http://www.sdk-service.example/api/v3/user_info", jsonObj.toString());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view != saveButton) {
			return;
		}
		// Trimmed, so a name made only of spaces counts as empty and is not sent.
		String nickName = nickNameInput.getEditText().getText().toString().trim();
		if (StringUtil.isEmpty(nickName)) {
			GameSdkCore.showToast(getContext(), "请输入昵称");
			return;
		}
		// activity.finish is called only from the Runnable, so the screen stays open until
		// postUserChange runs it.
		RequestUtil.postUserChange(getContext(), userInfo, "http://www.sdk-service.example/api/v3/update_user_info",
				new Runnable() {

					@Override
					public void run() {
						activity.finish();
					}
				}, "nick_name", nickName);
	}
}
