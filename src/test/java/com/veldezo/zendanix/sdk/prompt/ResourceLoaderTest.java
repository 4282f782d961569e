package com.veldezo.zendanix.sdk.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.veldezo.zendanix.sdk.game.activity.login.BackgroundLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    @Test
    public void shippedImagesLoadFromTheClasspathWithoutContext() {
        Drawable tick = ResourceLoader.getBitmapDrawable("gou.png");
        assertTrue(tick.getIntrinsicWidth() > 0);
        // a raw .9.png has no compiled nine-patch chunk and comes back as a plain bitmap
        Drawable card = ResourceLoader.getNinePatchDrawable("login_bg.9.png");
        assertTrue(card.getIntrinsicWidth() > 0);
    }

    @Test
    public void absentAssetGivesNullAndTheBackgroundStaysTransparent() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ResourceLoader.getBitmapDrawableFromAssets(context, "no_such_background.png"));
        BackgroundLayout layout = new BackgroundLayout(context, "");
        assertEquals(0, ((ColorDrawable) layout.getBackground()).getColor());
    }
}
