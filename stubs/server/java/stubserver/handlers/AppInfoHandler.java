package stubserver.handlers;

import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PwdVaultState;

/**
 * Part of the replacement for the app's backend (which can't be had): appInfo/get, the PC-side
 * fill data (window titles, host address, strategy) of one app of the password part's catalogue.
 */
public final class AppInfoHandler {

    private final PwdVaultState state;

    public AppInfoHandler(Store store) {
        this.state = store.part(PwdVaultState.class);
    }

    public void register(ReplacementServer server) {
        server.on("appInfo/get", this::get);
    }

    private Reply get(Request request) {
        Map<String, Object> app = state.app(request.param("id"));
        if (app == null) {
            return Reply.fail(Reply.FAILED, "应用不存在");
        }
        return Reply.ok(Reply.object("info", Reply.object("winTitle", app.get("win_title"),
                "macTitle", app.get("mac_title"), "hostUrl", app.get("host_url"),
                "strategy", app.get("strategy"), "appType", app.get("app_type"))));
    }
}
