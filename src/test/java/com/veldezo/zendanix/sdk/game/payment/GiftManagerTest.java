/*
 * Checks how GiftManager and the web bridge reach the companion app whose package is COMPANION.
 * Without that package, opening the recharge centre shows an ActivatePromptDialog. Its install
 * button opens ProhibitionLoginLoadActivity and reports the guide request with the current view
 * id, and the bridge's onGetIntegralGift returns 0. With the package registered in Robolectric's
 * package manager, each entry point starts the companion's action intent with PAGE, ID and TYPE
 * extras, which assertCompanion checks.
 */
package com.veldezo.zendanix.sdk.game.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.dialog.ActivatePromptDialog;
import com.veldezo.zendanix.sdk.game.dialog.InstallPromptDialog;
import com.veldezo.zendanix.sdk.game.ui.page.WebPageView;
import com.veldezo.zendanix.sdk.game.user.view.GeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.JSUserInterface;
import com.veldezo.zendanix.sdk.game.user.view.ProhibitionLoginLoadActivity;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * GiftManager's pages in the companion app 万精游: opened when it is installed, otherwise a prompt
 * whose install button reports the guide and leads to the app's download page.
 */
public class GiftManagerTest extends SdkTestCase {

    private static final String COMPANION = "mobi.zendanix.wanjingyou";

    /** The bridge that the SDK's web pages call. */
    private JSUserInterface webBridge() {
        // A GeneralWebActivity is built only to reach its WebPageView, the first child of the
        // content frame, whose WebView holds the bridge.
        GeneralWebActivity web = Robolectric.buildActivity(GeneralWebActivity.class).setup().get();
        WebPageView page = (WebPageView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The bridge is looked up by the JavaScript name it is registered under.
        return (JSUserInterface) shadowOf(page.webView).getJavascriptInterface("zendanix_sdk_wangjinyou");
    }

    @Test
    public void withoutTheCompanionAppAPromptLeadsToItsDownload() throws Exception {
        startGame();
        // The install reports received so far are saved, so only the part added after the click is
        // checked below.
        String reported = received("/api/guide/install");
        // The view id is set before the click so the new report can be matched to 7.
        AppStatReporter.requireInstance().setViewId(7);
        GiftManager.openRechargeCenter(game);
        ActivatePromptDialog prompt = (ActivatePromptDialog) ShadowDialog.getLatestDialog();
        click(prompt.getWindow().getDecorView(), "安装");
        assertFalse(prompt.isShowing());
        assertEquals(ProhibitionLoginLoadActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        settle();
        String report = received("/api/guide/install").substring(reported.length());
        assertTrue(report, report.contains("view_id=7") && report.contains("type=2"));

        // Without the companion app the bridge call returns 0, and once the main thread settles an
        // InstallPromptDialog is shown instead.
        assertEquals(0, webBridge().onGetIntegralGift("9"));
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallPromptDialog);
    }

    @Test
    public void withTheCompanionAppItOpensAtThePageAsked() throws Exception {
        PackageInfo companion = new PackageInfo();
        companion.packageName = COMPANION;
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = COMPANION;
        // Registering the package before startGame makes the companion appear installed for the
        // whole test.
        shadowOf(app.getPackageManager()).installPackage(companion);
        startGame();

        GiftManager.openDetail(game, 5, 2);
        // openDetail's id and type arrive as the ID and TYPE extras, with PAGE set to "detail".
        assertCompanion(shadowOf(game).getNextStartedActivity(), "detail", 5, 2);
        assertEquals(1, webBridge().onGetIntegralGift("9"));
        settle();
        // The bridge starts its intent from the application context, so it is read from app rather
        // than game.
        assertCompanion(shadowOf(app).getNextStartedActivity(), "get_integral_gift", 9, 1);
        ActivityLauncher.launchWanjingyou(game);
        // A plain launch sends no PAGE, and the absent ID and TYPE read as 0.
        assertCompanion(shadowOf(game).getNextStartedActivity(), null, 0, 0);
    }

    /**
     * Checks one companion intent. A page of null and an id or type of 0 stand for extras that
     * were not set, since getIntExtra falls back to 0.
     */
    private static void assertCompanion(Intent intent, String page, int id, int type) {
        assertEquals("mobi.zendanix.wanjingyou.SkipForMainPropose", intent.getAction());
        assertEquals(COMPANION, intent.getPackage());
        assertEquals(page, intent.getStringExtra("PAGE"));
        assertEquals(id, intent.getIntExtra("ID", 0));
        assertEquals(type, intent.getIntExtra("TYPE", 0));
    }
}
