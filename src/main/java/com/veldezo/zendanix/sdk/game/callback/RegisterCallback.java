package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

public interface RegisterCallback {
	void onSuccess(UserInfo2 loginInfo);

	void onFailure(int resultCode, String message);
}
