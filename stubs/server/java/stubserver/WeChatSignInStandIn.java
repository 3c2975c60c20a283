package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for WeChat's sign-in API (a sign-in service, which is not rebuilt): the two calls the
 * app's wxapi.WXEntryActivity makes with the code that WeChat handed it, sns/oauth2/access_token
 * and sns/userinfo, answered in WeChat's own JSON from the users granted here. It listens on the
 * loopback address; a debuggable build reaches it through the preference net_address_wx.
 */
public final class WeChatSignInStandIn {

    private final HttpServer http;
    private final Map<String, String[]> usersByCode = new HashMap<>();
    private final Map<String, String[]> usersByToken = new HashMap<>();

    public WeChatSignInStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/sns/", this::serve);
        http.start();
    }

    /** The value for the preference net_address_wx. */
    public String snsUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/sns/";
    }

    /** What WeChat does when its user allows the login: the code it hands the app stands for him. */
    public synchronized void grant(String code, String openId, String nickname, String headImgUrl) {
        usersByCode.put(code, new String[]{openId, nickname, headImgUrl});
    }

    private synchronized String answer(String path, Map<String, String> query) {
        if (path.endsWith("oauth2/access_token")) {
            String[] user = usersByCode.remove(query.get("code"));
            if (user == null) {
                return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
            }
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, user);
            return "{\"access_token\":\"" + token + "\",\"openid\":\"" + user[0] + "\"}";
        }
        String[] user = usersByToken.get(query.get("access_token"));
        if (user == null || !user[0].equals(query.get("openid"))) {
            return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        }
        return "{\"openid\":\"" + user[0] + "\",\"nickname\":\"" + user[1] + "\",\"headimgurl\":\"" + user[2] + "\"}";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        byte[] body = answer(exchange.getRequestURI().getPath(), query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
