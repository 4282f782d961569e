package com.veldezo.zendanix.sdk.game.user.view;

import static org.junit.Assert.assertTrue;

import android.util.Base64;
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
 * Tests of the user centre and its pages: what the pages post, and the static state they leave.
 */
@Config(shadows = UserCentreTestCase.PostingWebView.class)
public abstract class UserCentreTestCase extends SdkTestCase {

    /** Static state the pages leave: the send-code countdown that all such buttons share, the voucher bars. */
    @After
    public void setBackPageState() {
        // The send-code countdown is static and shared by every such button. Zero lets the next
        // test's button start idle.
        CountdownButton.remainingSeconds = 0;
        PersonGeneralWebActivity.isChit = false;
    }

    /** Keeps what a page posts, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Only the last post is kept; each post overwrites it.
         */
        private String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + "?" + new String(postData);
        }
    }

    /** The JSON that the web view posted to the URL, as p= and Base64. */
    protected static JSONObject posted(WebView webView, String url) throws Exception {
        String posted = ((PostingWebView) Shadow.extract(webView)).posted;
        // url.length() + 3 skips "?p=". The rest is Base64 of UTF-8 JSON.
        assertTrue(posted, posted.startsWith(url + "?p="));
        return new JSONObject(new String(Base64.decode(posted.substring(url.length() + 3), Base64.DEFAULT), "UTF-8"));
    }
}
