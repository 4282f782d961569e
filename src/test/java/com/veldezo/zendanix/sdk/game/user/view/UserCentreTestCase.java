package com.veldezo.zendanix.sdk.game.user.view;

import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldezo.zendanix.sdk.SdkTestCase;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Tests of the float box, the user centre and its pages: a player logged in through the example
 * game's login button, then the float icon that the SDK hangs on the game.
 */
@Config(shadows = UserCentreTestCase.PostingWebView.class)
public abstract class UserCentreTestCase extends SdkTestCase {

    /** Static state the pages leave: the send-code countdown that all such buttons share, the voucher bars. */
    @After
    public void setBackPageState() {
        CountdownButton.remainingSeconds = 0;
        PersonGeneralWebActivity.isChit = false;
    }

    /** Starts the game and logs a fresh account in through the login screen; returns the account. */
    protected String loggedIn() throws Exception {
        startGame();
        return logIn(registeredAccount("pass1234"));
    }

    /** A fresh account on the stand-in named by a mobile number, which has that phone bound. */
    protected static String phoneAccount() throws Exception {
        String phone = "15" + newAccount().substring(1, 10);
        standIn("/api/v1/register?login_account=" + phone + "&password=pass1234");
        return phone;
    }

    /** Logs the account in through the started game's login button. */
    protected String logIn(String account) throws Exception {
        settle();
        press("登录");
        logInOnScreen(game, account, "pass1234");
        waitForGame("onLoginSuccess");
        return account;
    }

    /** The float icon over the game, or null: the view the SDK added to the game's decor view. */
    protected View floatIcon() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        return decor.getChildCount() > 1 ? decor.getChildAt(decor.getChildCount() - 1) : null;
    }

    /** Taps the float icon and shows the user centre once its user data has come. */
    protected PersonCenterActivity openUserCentre() throws Exception {
        press("显示浮标");
        floatIcon().performClick();
        PersonCenterActivity centre = startNext(game, PersonCenterActivity.class);
        waitFor("the user centre", () -> centre.centerView.getContentLayout().getChildCount() > 0);
        return centre;
    }

    /** Keeps what a page posts, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        private String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + "?" + new String(postData);
        }
    }

    /** The JSON that the web view posted to the URL, as p= and Base64. */
    protected static JSONObject posted(WebView webView, String url) throws Exception {
        String posted = ((PostingWebView) Shadow.extract(webView)).posted;
        assertTrue(posted, posted.startsWith(url + "?p="));
        return new JSONObject(new String(Base64.decode(posted.substring(url.length() + 3), Base64.DEFAULT), "UTF-8"));
    }

    /** The first view of the type under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
