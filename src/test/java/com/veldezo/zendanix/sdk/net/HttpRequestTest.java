package com.veldezo.zendanix.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.veldezo.zendanix.sdk.game.model.request.IntResultParser;
import com.veldezo.zendanix.sdk.game.strongupdate.StrongUpdateParser;
import com.veldezo.zendanix.sdk.game.strongupdate.StrongUpdateResult;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs a request and gives "ok:<result>" or "fail:<code>:<message>". */
    private String run(ResponseParser parser, String... params) throws InterruptedException {
        final String[] outcome = new String[1];
        new HttpRequest<Object>(RuntimeEnvironment.getApplication(), null, parser,
                new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        outcome[0] = "ok:" + result;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        outcome[0] = "fail:" + errorCode + ":" + errorMessage;
                    }
                }).execute(params);
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void postSendsTheBodyAsUtf8AndGetSendsNone() throws Exception {
        ResponseParser raw = response -> response;
        assertEquals("ok:POST null {\"name\":\"玩家\"}", run(raw, base + "/echo", "{\"name\":\"玩家\"}"));
        assertEquals("ok:GET a=1 ", run(raw, base + "/echo?a=1"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        assertEquals("fail:404:Not Found", run(response -> response, base + "/missing"));
        assertEquals("fail:-1:", run(response -> null, base + "/echo"));
        server.stop(0);
        String refused = run(response -> response, base + "/echo");
        assertEquals("fail:-1:", refused.substring(0, 8));
    }

    /** The build's setting (hosts file, trust store) takes the SDK's own URLs to the platform stand-in. */
    @Test
    public void theSdkHostsReachThePlatformStandInOverHttpAndHttps() throws Exception {
        ResponseParser updateVersion = response -> {
            StrongUpdateResult update = new StrongUpdateParser().parseResponse(response);
            return update == null ? null : update.getVersionCode();
        };
        assertEquals("ok:0", run(updateVersion,
                "http://www.update-sdk.example/api/sdk/get_update_tips?game_id=1&channel_label=gamecenter&package_id=1"));
        assertEquals("ok:0", run(new IntResultParser(), "https://www.game-portal.example/api/message/msg_handle",
                "{\"id\":2,\"login_account\":\"player\",\"session_id\":\"s\",\"input_id\":2,\"notice_type\":3}"));
    }
}
