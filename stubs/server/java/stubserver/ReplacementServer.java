package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stubserver.handlers.ItemApplyRecordHandler;
import stubserver.handlers.PlaceItemHandler;
import stubserver.handlers.PlaceItemPurchaseRecordHandler;
import stubserver.handlers.PlaceItemStatisticHandler;
import stubserver.handlers.UserHandler;
import stubserver.handlers.UserLocationSuppliesHandler;

/**
 * Replacement for the app's backend, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, its state in memory, listening on the loopback address. It answers the
 * paths that the app requests under NetField.TESTSERVICES (".../yuqidata/%s", also ".../appdata/%s")
 * and NetField.ENTERPRISE (".../enterprise/%s") with the envelope {"retCode","message","data"}.
 * Each path group (user/, company/, device/, ...) has one handler class; all are registered in the
 * constructor below.
 */
public final class ReplacementServer {

    /** One endpoint: turns what the app sent into the envelope it parses. */
    public interface Endpoint {
        Reply handle(Request request);
    }

    private static final String[] BASES = {"/yuqidata/", "/appdata/", "/enterprise/"};

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    /** Binds the loopback port (0 = any free port); {@link #start()} begins serving. */
    public ReplacementServer(int port) throws IOException {
        Store store = new Store();
        new UserHandler(store).register(this);
        new PlaceItemHandler(store).register(this);
        new ItemApplyRecordHandler(store).register(this);
        new PlaceItemPurchaseRecordHandler(store).register(this);
        new PlaceItemStatisticHandler(store).register(this);
        new UserLocationSuppliesHandler(store).register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    /** Adds an endpoint under its path without base, e.g. "user/saveUser". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public ReplacementServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for NetField.TESTSERVICES (preference net_address_t). */
    public String testServicesUrl() {
        return "http://127.0.0.1:" + getPort() + "/yuqidata/%s";
    }

    /** The value for NetField.ENTERPRISE (preference net_address_e). */
    public String enterpriseUrl() {
        return "http://127.0.0.1:" + getPort() + "/enterprise/%s";
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = null;
            for (String base : BASES) {
                if (path.startsWith(base)) {
                    endpoint = endpoints.get(path.substring(base.length()));
                }
            }
            int status = 200;
            Reply reply;
            if (endpoint == null) {
                status = 404;
                reply = Reply.fail(404, "unknown path " + path);
            } else {
                reply = endpoint.handle(Request.read(exchange));
            }
            byte[] body = reply.toJson().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the server alone on the port given as first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = new ReplacementServer(port).start();
        System.out.println("Replacement server on port " + server.getPort());
        System.out.println("net_address_t = " + server.testServicesUrl());
        System.out.println("net_address_e = " + server.enterpriseUrl());
    }
}
