/*
 * Checks what a game sees when the server's switch answer forbids login. blockedDialog sets
 * ALLOW_LOGIN to 0 on the server, starts the game so the switch is fetched, and restores the flag.
 * It then presses 登录 and expects a LoginBlockedDialog instead of a started activity. From that
 * dialog the tests exit the game, or open ProhibitionLoginLoadActivity and follow its download of
 * the companion app to an install intent, or make that download fail by turning off ranged
 * answers.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.user.view.ProhibitionLoginLoadActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login blocked by the server (ALLOW_LOGIN "0"), and the service contacts shown from its dialog.
 */
public class LoginBlockedDialogTest extends SdkTestCase {

    private View blockedDialog() throws Exception {
        // The flag is put back in finally so a failed start cannot leave login forbidden for later
        // tests. The game keeps the blocked state it already fetched, as the press below shows.
        standIn("/test/set?ALLOW_LOGIN=0");
        try {
            startGame();
            // The switch request has to finish before the flag is reset, or the game could read
            // the restored value.
            settle();
        } finally {
            standIn("/test/set?ALLOW_LOGIN=1");
        }
        press("登录");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginBlockedDialog);
        // Null means the login press started no activity at all.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void exitFromTheBlockedDialogReachesTheGame() throws Exception {
        View dialog = blockedDialog();
        findText(serviceContacts(dialog), "客服电话：400-000-0000");
        click(dialog, "退出游戏");
        waitForGame("onExit");
        assertTrue(game.isFinishing());
    }

    @Test
    public void downloadPageFetchesTheAddressAndDownloadsTheApp() throws Exception {
        View dialog = blockedDialog();
        click(dialog, "下载其他游戏");
        ProhibitionLoginLoadActivity page = startNext(game, ProhibitionLoginLoadActivity.class);
        View screen = page.getWindow().getDecorView();
        findText(screen, "正在下载万精游，请稍候……");
        waitFor("the finished download", () -> shows(screen, "下载完成，安装万精游即可下载其他游戏"));
        ProgressBar progress = find(screen, ProgressBar.class);
        // A positive max shows the total size became known, and progress equal to max means every
        // byte was counted.
        assertTrue(progress.getMax() > 0);
        assertEquals(progress.getMax(), progress.getProgress());
        String ranges = received("/upload/wanjingyou/wanjingyou.apk");
        // The log for the APK path must hold a Range header starting at byte 0, so the file is
        // fetched in ranged parts.
        assertTrue(ranges, ranges.contains("bytes=0-"));
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data is a file path; a non-empty file there shows the parts were
        // written to disk.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.length() > 0);
        click(screen, "退出游戏");
        waitForGame("onExit");
    }

    @Test
    public void aDownloadWhosePartsDoNotArriveIsReportedAsFailedAndNotInstalled() throws Exception {
        View dialog = blockedDialog();
        // a download server that answers each part's Range request with the whole file (200)
        standIn("/test/set?RANGES=0");
        try {
            click(dialog, "下载其他游戏");
            ProhibitionLoginLoadActivity page = startNext(game, ProhibitionLoginLoadActivity.class);
            waitFor("the failure toast", () -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
            // A failed download must not be followed by an install intent.
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            standIn("/test/set?RANGES=1");
        }
    }
}
