/*
 * Sends every public entry point through open with a page name, an ID, a type and a prompt kind.
 * When LoginBlockedDialog reports the companion app installed, open starts it with an ACTION_SKIP
 * intent limited to WANJINGYOU_PACKAGE that carries PAGE, ID and TYPE extras. Otherwise it shows
 * one of three dialogs chosen by the prompt kind. getGift and getIntegralGift may be called off
 * the main thread, so they post the open call to the UI thread, where dialogs can be built and
 * shown.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.dialog.ActivatePromptDialog;
import com.veldezo.zendanix.sdk.game.dialog.InstallPromptDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadPromptDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoginBlockedDialog;

/**
 * 礼包、充值、积分商城、任务和更多游戏都在万精游里：已安装时打开万精游的对应页面，
 * 未安装时提示安装（礼包类用安装提示，功能类用激活提示，游戏类用下载提示）。
 */
public class GiftManager {

    /**
     * Passed to setPackage, so the intent resolves only to activities inside that package.
     */
    private static final String WANJINGYOU_PACKAGE = "mobi.zendanix.wanjingyou";
    private static final String ACTION_SKIP = "mobi.zendanix.wanjingyou.SkipForMainPropose";

    /**
     * Prompt kinds for open; a value other than PROMPT_ACTIVATE or PROMPT_LOAD falls back to the
     * install dialog.
     */
    private static final int PROMPT_INSTALL = 0;
    private static final int PROMPT_ACTIVATE = 1;
    private static final int PROMPT_LOAD = 2;

    public static void openGiftCenter(Context context) {
        // Pages without a specific item pass 0 for both id and type.
        open(context, "gift_center", 0, 0, PROMPT_INSTALL);
    }

    public static void openMoreGames(Context context) {
        open(context, "more_games", 0, 0, PROMPT_LOAD);
    }

    /**
     * type 1 是礼包详情，2 是代金券详情。
     */
    public static void openDetail(Context context, int id, int type) {
        open(context, "detail", id, type, PROMPT_INSTALL);
    }

    public static void openDefaultPage(Context context) {
        open(context, "default", 0, 0, PROMPT_LOAD);
    }

    public static void openRechargeCenter(Context context) {
        open(context, "recharge_center", 0, 0, PROMPT_ACTIVATE);
    }

    public static void openPointsShop(Context context) {
        open(context, "points_shop", 0, 0, PROMPT_ACTIVATE);
    }

    public static void openTaskCenter(Context context) {
        open(context, "task_center", 0, 0, PROMPT_ACTIVATE);
    }

    /**
     * 网页里领取礼包，可以在非主线程调用。
     */
    public static void getGift(final Activity activity, final int giftId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type 1 marks a gift, matching the type values documented on openDetail.
                open(activity, "get_gift", giftId, 1, PROMPT_INSTALL);
            }
        });
    }

    /**
     * 网页里领取积分礼包：交给万精游时返回 1，提示安装时返回 0。
     */
    public static int getIntegralGift(final Activity activity, final int giftId) {
        // Checked on the calling thread before posting, so the returned flag shows the install
        // state at call time; open checks again on the UI thread, and the two checks differ if the
        // app is installed or removed in between.
        final boolean installed = LoginBlockedDialog.isMainAppInstalled(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                open(activity, "get_integral_gift", giftId, 1, PROMPT_INSTALL);
            }
        });
        // Returned at once, before the posted open has necessarily run.
        return installed ? 1 : 0;
    }

    private static void open(Context context, String page, int id, int type, int prompt) {
        SdkLogger.logVerbose("万精游页面：" + page + " id=" + id + " type=" + type);
        if (LoginBlockedDialog.isMainAppInstalled(context)) {
            Intent intent = new Intent(ACTION_SKIP);
            intent.setPackage(WANJINGYOU_PACKAGE);
            intent.putExtra("PAGE", page);
            intent.putExtra("ID", id);
            intent.putExtra("TYPE", type);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // every context that is not an Activity gets the flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Once the app has been handed the request, no prompt dialog is shown.
            return;
        }
        // Showing a Dialog needs an Activity window, so callers that can reach this path must pass
        // an Activity as the context.
        Dialog dialog;
        if (prompt == PROMPT_ACTIVATE) {
            dialog = new ActivatePromptDialog(context);
        } else if (prompt == PROMPT_LOAD) {
            dialog = new LoadPromptDialog(context);
        } else {
            dialog = new InstallPromptDialog(context);
        }
        dialog.show();
    }
}
