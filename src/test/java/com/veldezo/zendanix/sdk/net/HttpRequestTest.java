package com.veldezo.zendanix.sdk.net;

import static org.junit.Assert.assertEquals;

import com.veldezo.zendanix.sdk.SdkTestCase;

import org.junit.Test;

/**
 * The request layer's error paths, against the stand-in over https and http: a non-200 answer, an
 * answer that the parser cannot read, and a host that cannot be reached.
 */
public class HttpRequestTest extends SdkTestCase {

    /** Runs a GET and gives "ok:<result>" or "fail:<code>:<message>". */
    private String run(ResponseParser parser, String url) throws InterruptedException {
        // An array, so the anonymous callback can set the outcome.
        final String[] outcome = new String[1];
        new HttpRequest<Object>(app, null, parser, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                outcome[0] = "ok:" + result;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                outcome[0] = "fail:" + errorCode + ":" + errorMessage;
            }
        }).execute(url);
        // The callback arrives asynchronously, so the outcome is polled for.
        waitFor(url, () -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        // A non-200 answer gives its status code and reason phrase.
        assertEquals("fail:404:Not Found", run(response -> response, "https://www.gamesdk.example/no/such/path"));
        // A parser that returns null fails with -1 and an empty message.
        assertEquals("fail:-1:", run(response -> null, "http://www.sdk-platform.example/test/code?login_account=x"));
        // a host that the hosts setting does not name cannot be resolved
        assertEquals("fail:-1:", run(response -> response, "http://unreachable.example/").substring(0, 8));
    }
}
