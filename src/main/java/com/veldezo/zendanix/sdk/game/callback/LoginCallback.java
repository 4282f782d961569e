package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.InitializeResult;

public interface LoginCallback {
	void onSuccess(InitializeResult loginInfo);
	
	void onFailure(int resultCode, String message);
}
