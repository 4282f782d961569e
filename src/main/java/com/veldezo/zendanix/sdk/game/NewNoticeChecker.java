package com.veldezo.zendanix.sdk.game;

import android.app.Activity;

import com.veldezo.zendanix.sdk.notice.NewGiftChecker;
import com.veldezo.zendanix.sdk.notice.NewMessageChecker;

/**
 * 登录成功后立即查询一次新礼包和新消息，悬浮窗显示时就带上红点；之后由 NotificationService 定时查询。
 */
public class NewNoticeChecker {

    public void checkNewNotices(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new NewMessageChecker().requestNewMessages(activity);
                    new NewGiftChecker().requestNewGifts(activity);
                } catch (Exception e) {
                    SdkLogger.logExceptionIfDebug(e);
                }
            }
        });
    }
}
