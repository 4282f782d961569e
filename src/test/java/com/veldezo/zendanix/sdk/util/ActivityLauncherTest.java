package com.veldezo.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.user.view.GameUpdateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The old update page that ActivityLauncher.openGameUpdate opens: update opens the game's page,
 * later closes it.
 */
public class ActivityLauncherTest extends SdkTestCase {

    @Test
    public void gameUpdatePageOpensTheUpdateUrlOrClosesLater() throws Exception {
        startGame();
        ActivityLauncher.openGameUpdate(game, 1);
        GameUpdateActivity page = startNext(game, GameUpdateActivity.class);
        click(page.getWindow().getDecorView(), "立即更新");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.gameportal.example/game?game_id=1", view.getDataString());
        assertTrue(page.isFinishing());

        ActivityLauncher.openGameUpdate(game, 1);
        GameUpdateActivity later = startNext(game, GameUpdateActivity.class);
        click(later.getWindow().getDecorView(), "下次再说");
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
