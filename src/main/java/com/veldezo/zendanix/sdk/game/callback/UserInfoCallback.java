/*
 * Receives a user-info lookup outcome: the user's LoginInfo, or a code and message.
 */
package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.LoginInfo;

public interface UserInfoCallback {
	void onSuccess(LoginInfo userInfo);

	void onFailure(int resultCode, String message);
}
