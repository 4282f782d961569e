/*
 * Receives the outcome of SDK initialisation: a result on success, or a code and message on
 * failure.
 */
package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.InitializeResult;

public interface InitializeCallback {
	void onSuccess(InitializeResult result);
	
	void onFailure(int resultCode, String message);
}
