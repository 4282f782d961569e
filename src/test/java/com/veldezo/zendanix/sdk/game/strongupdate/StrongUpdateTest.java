/*
 * Drives the forced update from start to finish under Robolectric. Each test sets the version that
 * standIn's /test/set offers, then starts the game and settles. It then follows, through their
 * next started intents, the activities the SDK starts: the game, then GameUpdateActivity, then
 * GameDownloadActivity. The Downloads shadow keeps the last enqueued request, so progress can set
 * its status and sizes and fire the change that GameDownloadActivity observes. After each test the
 * offered version goes back to 0, so no offer reaches the next test.
 */
package com.veldezo.zendanix.sdk.game.strongupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.view.View;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.LoginActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The forced update that init starts when the stand-in offers a newer version than the app's
 * (273, from the manifest): the prompt, the download through DownloadManager, install and exit.
 */
@Config(shadows = StrongUpdateTest.Downloads.class)
public class StrongUpdateTest extends SdkTestCase {

    /** Robolectric's DownloadManager, whose rows also give their sizes through getInt as Android's do. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * The request that GameDownloadActivity enqueued, kept so the test can read its URI and
         * destination and drive its progress; being static, it stays set across tests until the
         * next enqueue.
         */
        static DownloadManager.Request last;

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            last = request;
            return super.enqueue(request);
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // The shadow's rows are rebuilt with just the five columns read here: the title is
            // always APK and the reason 0, whatever was enqueued.
            Cursor rows = super.query(query);
            MatrixCursor copy = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_REASON });
            for (boolean row = rows.moveToFirst(); row; row = rows.moveToNext()) {
                copy.addRow(new Object[] { rows.getInt(rows.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                        rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                        rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                        APK, 0 });
            }
            return copy;
        }
    }

    private static final String APK = "示例游戏_gamecenter(100)_v274.0(274).apk";

    @After
    public void noNewerVersion() throws Exception {
        // 0 is below every version tried here, so no update offer carries into the next test's
        // init.
        standIn("/test/set?VERSION_CODE=0");
    }

    private void startGameOffered(int versionCode) throws Exception {
        standIn("/test/set?VERSION_CODE=" + versionCode);
        startGame();
        // Lets init's version check, and any activity it starts, finish before the test reads the
        // next started activity.
        settle();
    }

    /** The window of the dialog shown last. */
    private static View screen() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void newerVersionPromptsAndDownloadsThenOffersInstall() throws Exception {
        startGameOffered(274);
        GameUpdateActivity prompt = startNext(game, GameUpdateActivity.class);
        findText(screen(), "新版本已发布，请更新后进入游戏。");
        press("登录");
        // Login is held back while the update is pending: pressing it starts nothing and the game
        // never gets onLogin.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(gameLog().contains("onLogin"));

        click(screen(), "立即更新");
        // Accepting finishes the prompt and starts the download page from it.
        assertTrue(prompt.isFinishing());
        GameDownloadActivity download = startNext(prompt, GameDownloadActivity.class);
        // Exactly one download is enqueued, from the update URL into the public Download folder
        // under the APK name.
        assertEquals(1, shadowOf((DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequestCount());
        assertEquals("http://apk.example/upload/game/update.apk", shadowOf(Downloads.last).getUri().toString());
        assertTrue(shadowOf(Downloads.last).getDestination().getPath().endsWith("/Download/" + APK));

        // 50 of 200 bytes is 50 / 200 = 0.25, shown with two decimals as 25.00%.
        progress(download, DownloadManager.STATUS_RUNNING, 50);
        findText(screen(), "25.00%");
        // Success with all 200 bytes marks the download done and starts the installer on the file
        // at once, before any tap.
        progress(download, DownloadManager.STATUS_SUCCESSFUL, 200);
        findText(screen(), "下载完成");
        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/Download/" + APK));
        // The install button starts the same file again.
        click(screen(), "立即安装");
        assertEquals(install.getData(), shadowOf(download).getNextStartedActivity().getData());
    }

    /** What the platform's DownloadManager reports while it downloads the 200 bytes. */
    private static void progress(Activity download, int status, int bytes) {
        // Status and sizes are set before the change is notified, since the activity reads them
        // back through query when notified; idling the main looper then runs that observer and its
        // screen update.
        shadowOf(Downloads.last).setStatus(status);
        shadowOf(Downloads.last).setTotalSize(200);
        shadowOf(Downloads.last).setBytesSoFar(bytes);
        download.getContentResolver().notifyChange(GameDownloadActivity.CONTENT_URI, null);
        shadowOf(download.getMainLooper()).idle();
    }

    @Test
    public void cancelGoesBackToThePromptWhoseExitReachesOnExit() throws Exception {
        startGameOffered(274);
        GameUpdateActivity prompt = startNext(game, GameUpdateActivity.class);
        click(screen(), "立即更新");
        GameDownloadActivity download = startNext(prompt, GameDownloadActivity.class);
        click(screen(), "取消下载");
        // Cancelling finishes the download page, removes its request from DownloadManager and
        // reopens the prompt.
        assertTrue(download.isFinishing());
        assertEquals(0, shadowOf((DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequestCount());
        GameUpdateActivity again = startNext(download, GameUpdateActivity.class);
        click(screen(), "退出游戏");
        assertTrue(again.isFinishing());
        // Leaving from the reopened prompt finishes it and reports onExit to the game with 0.
        assertTrue(gameLog(), gameLog().contains("onExit 0 exit"));
    }

    @Test
    public void anApkAlreadyDownloadedGoesStraightToInstall() throws Exception {
        // A file already at the target path counts as downloaded, even when it is empty.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + APK);
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        startGameOffered(274);
        // With the APK present, init starts the download page straight from the game, skipping the
        // prompt, and shows it complete at 100.00%.
        GameDownloadActivity download = startNext(game, GameDownloadActivity.class);
        findText(screen(), "下载完成");
        findText(screen(), "100.00%");
        click(screen(), "立即安装");
        assertTrue(shadowOf(download).getNextStartedActivity().getData().getPath().endsWith(APK));
    }

    @Test
    public void theSameVersionShowsNothingAndLoginGoesOn() throws Exception {
        // An offered version equal to the app's starts nothing, and login goes on to
        // LoginActivity.
        startGameOffered(273);
        assertNull(shadowOf(game).getNextStartedActivity());
        press("登录");
        startNext(game, LoginActivity.class);
    }
}
