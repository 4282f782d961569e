package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

public interface UserInfoCallback {
	void onSuccess(UserInfo2 userInfo);

	void onFailure(int resultCode, String message);
}
