/*
 * Receives a registration outcome: the logged-in user's info, or a code and message.
 */
package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.LoginInfo;

public interface RegisterCallback {
	void onSuccess(LoginInfo loginInfo);

	void onFailure(int resultCode, String message);
}
