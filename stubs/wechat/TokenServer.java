package wechat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for WeChat's token server (WeChat can't be had here). It serves
 * https://api.weixin.qq.com/sns/oauth2/access_token on 127.0.0.1:443 with the JVM's key store
 * (javax.net.ssl.keyStore, a self-signed certificate made at build time) and swaps a login code
 * for access_token, expires_in and openid, all computed from the code. It knows one app: an
 * unknown appid or secret, or a code it did not issue, is refused with WeChat's errcode/errmsg.
 */
public class TokenServer implements HttpHandler {
    private final String appId;
    private final String secret;
    private HttpsServer server;

    public TokenServer(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public TokenServer start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/sns/oauth2/access_token", this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The code WeChat hands the app once the user (letters and digits) agrees to log in. */
    public String codeFor(String user) {
        return user + "-" + hash(secret + user).substring(0, 16);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String code = query.get("code");
        int dash = code == null ? -1 : code.lastIndexOf('-');
        String reply;
        if (!appId.equals(query.get("appid"))) {
            reply = "{\"errcode\":40013,\"errmsg\":\"invalid appid\"}";
        } else if (!secret.equals(query.get("secret"))) {
            reply = "{\"errcode\":40125,\"errmsg\":\"invalid appsecret\"}";
        } else if (dash < 1 || !code.equals(codeFor(code.substring(0, dash)))) {
            reply = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        } else {
            // WeChat also returns refresh_token and scope, which this reply lacks.
            reply = "{\"access_token\":\"" + hash("token" + code) + "\",\"expires_in\":7200,\"openid\":\"o"
                    + hash(appId + code.substring(0, dash)).substring(0, 27) + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
