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

import stubserver.handlers.CompanyRegistrationHandler;
import stubserver.handlers.DeviceStorageItemsHandler;
import stubserver.handlers.HelpInterfaceHandler;
import stubserver.handlers.LogHandler;
import stubserver.handlers.UserFeedbackHandler;
import stubserver.handlers.UserProfileHandler;
import stubserver.handlers.HomeHandler;
import stubserver.handlers.LockSettingsHandler;
import stubserver.handlers.BaseLocationHandler;
import stubserver.handlers.CloudFingerprintHandler;
import stubserver.handlers.DeviceGrantHandler;
import stubserver.handlers.LockUserHandler;
import stubserver.handlers.UserUKeyBindHandler;
import stubserver.handlers.BaseEnterpriseTypeHandler;
import stubserver.handlers.CompanyApplyPlaceHandler;
import stubserver.handlers.CompanyPlaceHandler;
import stubserver.handlers.DeviceLocationHandler;
import stubserver.handlers.UserFamilyHandler;
import stubserver.handlers.UserLocationHandler;
import stubserver.handlers.UserPlaceHandler;
import stubserver.handlers.LogLockHandler;
import stubserver.handlers.Y05DeviceHandler;
import stubserver.handlers.UserHandler;
import stubserver.handlers.UserLocationLockHandler;
import stubserver.handlers.UserLockFirmwareHandler;
import stubserver.handlers.UserLockHandler;
import stubserver.handlers.AppInfoHandler;
import stubserver.handlers.DevicePwdHandler;
import stubserver.handlers.UserAccPwdBackupHandler;
import stubserver.handlers.UserPwdDeviceHandler;
import stubserver.handlers.VaultHandler;
import stubserver.handlers.CompanyApplyJoinHandler;
import stubserver.handlers.CompanyHandler;
import stubserver.handlers.DepartmentHandler;
import stubserver.handlers.DeviceCompanyHandler;
import stubserver.handlers.DeviceMemberLockHandler;
import stubserver.handlers.UserMemberHandler;
import stubserver.handlers.ItemApplyRecordHandler;
import stubserver.handlers.PlaceItemHandler;
import stubserver.handlers.PlaceItemPurchaseRecordHandler;
import stubserver.handlers.PlaceItemStatisticHandler;
import stubserver.handlers.GoodsServicesHandler;
import stubserver.handlers.AppLogHandler;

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

    /** The backend's bases, then those of the stand-ins for the outside barcode lookup and image recognition. */
    private static final String[] BASES = {"/yuqidata/", "/appdata/", "/enterprise/", "/barcode/", "/recognition/"};

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    /** Binds the loopback port (0 = any free port); {@link #start()} begins serving. */
    public ReplacementServer(int port) throws IOException {
        store = new Store();
        new UserHandler(store).register(this);
        new DeviceMemberLockHandler(store).register(this);
        new LogHandler(store).register(this);
        new UserProfileHandler(store).register(this);
        new UserFeedbackHandler(store).register(this);
        new DeviceStorageItemsHandler(store).register(this);
        new HelpInterfaceHandler(store).register(this);
        new CompanyRegistrationHandler(store).register(this);
        new HomeHandler(store).register(this);
        new LockSettingsHandler(store).register(this);
        new UserLockHandler(store).register(this);
        new UserLocationLockHandler(store).register(this);
        new BaseLocationHandler().register(this);
        new LockUserHandler(store).register(this);
        new UserUKeyBindHandler(store).register(this);
        new DeviceGrantHandler(store).register(this);
        new CloudFingerprintHandler(store).register(this);
        new VaultHandler(store).register(this);
        new DevicePwdHandler(store).register(this);
        new UserAccPwdBackupHandler(store).register(this);
        new AppInfoHandler(store).register(this);
        new UserPwdDeviceHandler(store).register(this);
        new UserFamilyHandler(store).register(this);
        new UserLocationHandler(store).register(this);
        new DeviceLocationHandler(store).register(this);
        new CompanyApplyPlaceHandler(store).register(this);
        new UserPlaceHandler(store).register(this);
        new CompanyHandler(store).register(this);
        new CompanyPlaceHandler(store).register(this);
        new DepartmentHandler(store).register(this);
        new UserMemberHandler(store).register(this);
        new CompanyApplyJoinHandler(store).register(this);
        new DeviceCompanyHandler(store).register(this);
        new LogLockHandler(store).register(this);
        new Y05DeviceHandler(store).register(this);
        new UserLockFirmwareHandler(store).register(this);
        new BaseEnterpriseTypeHandler().register(this);
        new PlaceItemHandler(store).register(this);
        new ItemApplyRecordHandler(store).register(this);
        new PlaceItemPurchaseRecordHandler(store).register(this);
        new PlaceItemStatisticHandler(store).register(this);
        new GoodsServicesHandler(store).register(this);
        new AppLogHandler(store).register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // Connections are read and written on several threads, so one slow connection holds up no
        // other; the endpoints themselves run one at a time (below), as the state is not shared-safe.
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        }));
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

    /** The value for NetField.BARCODE, the barcode lookup's stand-in (preference net_address_bc). */
    public String barcodeUrl() {
        return "http://127.0.0.1:" + getPort() + "/barcode/%s";
    }

    /** The value for NetField.RECOGNITION, the image recognition's stand-in (preference net_address_ai). */
    public String recognitionUrl() {
        return "http://127.0.0.1:" + getPort() + "/recognition/%s";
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
            int status = HttpURLConnection.HTTP_OK;
            Reply reply;
            if (endpoint == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                reply = Reply.fail(404, "unknown path " + path);
            } else {
                Request request = Request.read(exchange);
                synchronized (this) {
                    reply = endpoint.handle(request);
                }
            }
            byte[] body = reply.file != null ? reply.file : reply.toJson().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.file != null ? reply.type : "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, reply.streamed ? 0 : body.length);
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
        System.out.println("net_address_bc = " + server.barcodeUrl());
        System.out.println("net_address_ai = " + server.recognitionUrl());
    }

    private final Store store;

    /** The server's state, for tests that read what it keeps (e.g. the SMS code it made). */
    public Store store() {
        return store;
    }

    /** The endpoint now registered under this path, or null (for a handler that serves some places and hands on the rest). */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }
}
