/*
 * Server calls made through HttpHelper.requestWithCallback, each collected as one line of text.
 * send builds the parameters from alternating key and value arguments, and its callback records
 * either "ok", the message and the cache flag, or the failure code and message. It then runs the
 * looper until the first line arrives. Each test checks what the callback got next to what the
 * account server recorded, or, in the last test, a local HTTP server that answers with HTML.
 */
package com.misaza.global.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.misaza.global.R;
import com.misaza.global.SdkHarness;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.CommonResponse;
import com.misaza.global.util.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AccountServer;

/** Server calls through HttpHelper.requestWithCallback: signing, refusals, no network, a reply that is not JSON. */
public class HttpLayerTest extends SdkHarness {
    private final List<String> got = new CopyOnWriteArrayList<>();

    private void send(String url, String... pairs) {
        RequestParams params = new RequestParams();
        // The arguments come as key, value pairs, so ("smd5", "a b&c") puts one parameter.
        for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
        HttpHelper.requestWithCallback(game, url, params, new ReflectiveResponseCallback<CommonResponse>(CommonResponse.class) {
            @Override public void onSuccess(CommonResponse resp, boolean fromCache) { got.add("ok " + resp.getMsg() + " " + fromCache); }
            @Override public void onFailure(int code, String msg) { got.add(code + " " + msg); }
        });
        await(() -> !got.isEmpty());
    }

    @Test
    public void signedCallIsAcceptedAndItsFieldsArrive() {
        // A value with a space and an ampersand checks that the encoding survives the round trip.
        // The gid the server sees is the config's game id, added by the layer rather than by the
        // test.
        send(Endpoints.Api.DEVICE_REGISTER.getUrl(), "smd5", "a b&c");
        assertEquals(Arrays.asList("ok ok false"), got);
        AccountServer.Call call = server.calls("v1/sys/device.lg").get(0);
        // OK means the server accepted the call as signed with the harness's product code and key.
        assertEquals(AccountServer.OK, call.code);
        assertEquals("a b&c", call.params.get("smd5"));
        assertEquals("g1", call.params.get("gid"));
    }

    @Test
    public void refusedCallReachesOnFailureWithServerMsg() throws Exception {
        send(Endpoints.Api.QUERY_BIND.getUrl(), "accessToken", "nobody");
        String msg = new JSONObject(server.calls("v1/user/bindstatus.lg").get(0).reply).getString("msg");
        // An unknown access token is refused with BAD_TOKEN, and both the code and the server's
        // own message reach onFailure unchanged.
        assertEquals(Arrays.asList(AccountServer.BAD_TOKEN + " " + msg), got);
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        // With no active network, the layer fails with -1002 and the network-failure string, and
        // the server's call count stays the same.
        shadowOf(game.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int before = server.calls().size();
        send(Endpoints.Api.DEVICE_REGISTER.getUrl(), "smd5", "x");
        assertEquals(Arrays.asList("-1002 " + game.getString(R.string.network_connection_fails)), got);
        assertEquals(before, server.calls().size());
    }

    @Test
    public void replyThatIsNotJsonFailsOnce() throws Exception {
        // Port 0 picks a free port, and the handler answers every path with an HTML body and
        // status 200.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        html.start();
        try {
            send("http://127.0.0.1:" + html.getAddress().getPort() + "/v1/sys/device.lg");
            // The pause and one more looper pass give a second callback time to arrive, so a list
            // holding one entry shows the failure is reported only once.
            Thread.sleep(200);
            await(() -> true);
            // The HTTP status 200 comes with the network-failure text, because the body could not
            // be parsed as JSON.
            assertEquals(Arrays.asList("200 " + game.getString(R.string.network_connection_fails)), got);
        } finally {
            html.stop(0);
        }
    }
}
