/*
 * Starts activities from any Context: a view intent for a URL, the in-SDK game update page, and
 * the main-app or blocked-login flow, which is delegated as a whole.
 */
package com.veldezo.zendanix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldezo.zendanix.sdk.game.dialog.LoginBlockedDialog;
import com.veldezo.zendanix.sdk.game.user.view.GameUpdateActivity;

/**
 * 打开网页、万精游和游戏更新页。
 */
public class ActivityLauncher {

    /** 游戏在平台上的下载页 */
    private static final String GAME_PAGE_URL = "http://m.gameportal.example/game?game_id=";

    /**
     * 已安装万精游时打开它，否则进入下载页。
     */
    public static void launchWanjingyou(Context context) {
        LoginBlockedDialog.launchMainAppOrProhibition(context);
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openGameUpdate(Context context, int gameId) {
        Intent intent = new Intent(context, GameUpdateActivity.class);
        // The page address is the fixed prefix with the numeric game ID appended.
        intent.putExtra("url", GAME_PAGE_URL + gameId);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context, such as the application, has no task to start into, so NEW_TASK
        // is added; Activity contexts launch into their own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
