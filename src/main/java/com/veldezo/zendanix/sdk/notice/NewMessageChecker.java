/*
 * Asks the server whether the logged-in user has new messages and reflects the answer in the
 * static hasNewMessage flag and the float box's message dot. The instance serves as its own
 * request callback.
 */
package com.veldezo.zendanix.sdk.notice;

import android.content.Context;

import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.model.MessageStatus;
import com.veldezo.zendanix.sdk.game.model.request.MessageStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageChecker implements RequestCallback<MessageStatus> {

	/**
	 * Shared static state, changed only by a successful reply. A failed request keeps the previous
	 * value.
	 */
	public static boolean hasNewMessage = false;

	public void requestNewMessages(Context context) {
		// The application context is used so the request does not hold the caller's activity.
		context = context.getApplicationContext();
		GameSdkCore sdk = GameSdkCore.getInstance(context);
		JSONObject jo = new JSONObject();
		try {
			// getUserInfo() has no null check here, so a call before login throws at this point.
			jo.put("login_account", sdk.getUserInfo().getLoginAccount());
			jo.put("session_id", sdk.getUserInfo().getSessionId());
			jo.put("game_id", sdk.getGameId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest<MessageStatus> request = new HttpRequest<MessageStatus>(
				context, null, new MessageStatusParser(), this);
		request.execute(new String[] { "https://www.gamesdk.example/api/if_have_new_msg", jo.toString() });
	}

	@Override
	public void onSuccess(MessageStatus status) {
		if (status.hasNewMessage()) {
			hasNewMessage = true;
			try {
				// A float box error is caught and only logged; the flag above is already true by
				// then.
				FloatBoxManager.getInstance().showMessageDot();
				SdkLogger.logVerbose("显示小红点");
			} catch (Exception e) {
				SdkLogger.logVerbose("FloatBox尚未初始化，在初始化后会自动显示红点提示");
			}
		} else {
			try {
				// Set before hiding so the flag is false even when the float box call throws.
				hasNewMessage = false;
				FloatBoxManager.getInstance().hideMessageDot();
				SdkLogger.logVerbose("隐藏小红点");
			} catch (Exception e) {
				SdkLogger.logVerbose("FloatBox尚未初始化");
			}
		}
	}

	@Override
	public void onFailure(int errCode, String msg) {
	}

}
