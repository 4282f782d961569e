/*
 * Drives the exit flow from a running game: pressing the game's 退出 button shows an ExitDialog, and
 * the tests check its ad image, confirm and close controls, companion-app tiles and shared
 * instance. openExit is the common setup. It stores the latest dialog in the dialog field and
 * waits until the ad view shows the very bitmap held in GameSdkCore's exitImage, so every test
 * that calls it starts with the ad loaded. Outcomes are read from the game's log, Robolectric's
 * shadows of dialogs and started activities, and the requests the server received.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.user.view.ProhibitionLoginLoadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's exit through GameMethod.exit: the exit dialog, its ad and its buttons.
 */
public class ExitDialogTest extends SdkTestCase {

    private ExitDialog dialog;

    private View openExit() throws Exception {
        startGame();
        press("退出");
        dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        // The bitmaps are compared by identity, so the wait ends only once the fetched image is
        // both stored in the core and set on the dialog's ad view. The exitImage null check comes
        // first because with both sides null the identity test would pass too early.
        waitFor("the ad image", () -> GameSdkCore.requireInstance().exitImage != null
                && ((BitmapDrawable) dialog.getAdImage().getDrawable()).getBitmap()
                        == GameSdkCore.requireInstance().exitImage);
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void exitShowsTheAdAndConfirmFinishesTheGame() throws Exception {
        View screen = openExit();
        // The image request body must carry a_class as the JSON string "1", not a number.
        assertTrue(received("/api/sdk/get_img").contains("\"a_class\":\"1\""));
        click(screen, "退出游戏");
        assertTrue(game.isFinishing());
        // Confirming must reach the game's onExit with code 0, which the game writes to its log as
        // a line.
        assertTrue(gameLog(), gameLog().contains("onExit 0 exit"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeReachesOnCancel() throws Exception {
        View screen = openExit();
        ViewGroup titleRow = (ViewGroup) findText(screen, "退出游戏？").getParent();
        // The close control has no text of its own, so it is taken as the last child of the row
        // holding the title; changing that row's order breaks this lookup.
        titleRow.getChildAt(titleRow.getChildCount() - 1).performClick();
        assertTrue(gameLog(), gameLog().contains("onCancel 1 cancel"));
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void theSharedInstanceShowsTheDialog() throws Exception {
        startGame();
        // The shared instance is shown directly, without GameMethod.exit; finding the title proves
        // it carries the same layout.
        ExitDialog shared = ExitDialog.getInstance(game);
        shared.show();
        findText(shared.getWindow().getDecorView(), "退出游戏？");
        shared.dismiss();
    }

    /** The dialog's one Button: a transparent area over the download arrow of its artwork. */
    private static View downloadButton(View view) {
        if (view instanceof Button) {
            return view;
        }
        // Searches depth first in child order. The loop condition also covers non-group views,
        // whose loop then runs zero times. The first Button found wins, and null means there is
        // none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = downloadButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tilesAndAdOpenTheCompanionAppsPromptsAndTheAdsLink() throws Exception {
        View screen = openExit();
        click(screen, "礼包中心");
        InstallPromptDialog install = (InstallPromptDialog) ShadowDialog.getLatestDialog();
        click(install.getWindow().getDecorView(), "取消");
        assertFalse(install.isShowing());

        click(screen, "更多游戏");
        LoadPromptDialog load = (LoadPromptDialog) ShadowDialog.getLatestDialog();
        downloadButton(load.getWindow().getDecorView()).performClick();
        assertFalse(load.isShowing());
        assertEquals(ProhibitionLoginLoadActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // With the ad settings the dialog loaded, a click on the ad opens its link through
        // ACTION_VIEW.
        dialog.getAdImage().performClick();
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://m.gameportal.example", link.getDataString());

        // an ad of result 2 whose LINK is a gift id (LINK_TAXOMONY 1) opens that gift in the companion app
        GameSdkCore core = GameSdkCore.requireInstance();
        // These fields are written straight onto the core, so the next ad click is routed by them
        // without a new request; the gift id is given as the string "5".
        core.payFlag = 2;
        core.type = 1;
        core.noticeContent = "5";
        dialog.getAdImage().performClick();
        // No companion package is registered here, so the gift ends in the install prompt rather
        // than an intent to the app.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallPromptDialog);
    }
}
