package stubserver.handlers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PwdVaultState;

/**
 * Part of the replacement for the app's backend (which can't be had): the vault/ endpoints of the
 * password part. The app encrypts each item itself and posts JSON {deviceCode, vaultId, vault,
 * version}; the server keeps the blob as it came, with a version that vault/update must match.
 */
public final class VaultHandler {

    private final PwdVaultState state;

    public VaultHandler(Store store) {
        this.state = store.part(PwdVaultState.class);
    }

    public void register(ReplacementServer server) {
        server.on("vault/list", this::list);
        server.on("vault/add", this::add);
        server.on("vault/update", this::update);
        server.on("vault/delete", this::delete);
    }

    /** deviceCode; answers latestTime and userVaults. */
    private Reply list(Request request) {
        String deviceCode = request.param("deviceCode");
        List<Object> items = new ArrayList<>();
        synchronized (state) {
            for (PwdVaultState.VaultItem item : items(deviceCode).values()) {
                items.add(Reply.object("vaultId", item.vaultId, "deviceCode", item.deviceCode,
                        "version", item.version, "vault", item.vault, "idStr", String.valueOf(item.idStr)));
            }
            return Reply.ok(Reply.object("latestTime", state.latestTimes.get(deviceCode), "userVaults", items));
        }
    }

    private Reply add(Request request) {
        JsonObject body = new Gson().fromJson(request.body(), JsonObject.class);
        String deviceCode = text(body, "deviceCode");
        String vaultId = text(body, "vaultId");
        String vault = text(body, "vault");
        if (deviceCode.isEmpty() || vaultId.isEmpty() || vault.isEmpty()) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        synchronized (state) {
            Map<String, PwdVaultState.VaultItem> items = items(deviceCode);
            if (items.containsKey(vaultId)) {
                return Reply.fail(Reply.FAILED, "记录已存在");
            }
            if (!state.latestTimes.containsKey(deviceCode)) {
                state.latestTimes.put(deviceCode, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            PwdVaultState.VaultItem item = new PwdVaultState.VaultItem();
            item.vaultId = vaultId;
            item.deviceCode = deviceCode;
            item.vault = vault;
            item.idStr = ++state.lastId;
            items.put(vaultId, item);
        }
        return Reply.ok(Reply.object());
    }

    /** Replaces the blob when the version sent is the stored one, and counts the version up. */
    private Reply update(Request request) {
        JsonObject body = new Gson().fromJson(request.body(), JsonObject.class);
        synchronized (state) {
            PwdVaultState.VaultItem item = items(text(body, "deviceCode")).get(text(body, "vaultId"));
            if (item == null) {
                return Reply.fail(Reply.FAILED, "记录不存在");
            }
            if (!String.valueOf(item.version).equals(text(body, "version"))) {
                return Reply.fail(Reply.FAILED, "数据已被修改，请刷新后重试");
            }
            item.vault = text(body, "vault");
            item.version++;
        }
        return Reply.ok(Reply.object());
    }

    private Reply delete(Request request) {
        JsonObject body = new Gson().fromJson(request.body(), JsonObject.class);
        synchronized (state) {
            if (items(text(body, "deviceCode")).remove(text(body, "vaultId")) == null) {
                return Reply.fail(Reply.FAILED, "记录不存在");
            }
        }
        return Reply.ok(Reply.object());
    }

    private Map<String, PwdVaultState.VaultItem> items(String deviceCode) {
        return state.vaults.computeIfAbsent(String.valueOf(deviceCode), code -> new LinkedHashMap<>());
    }

    private static String text(JsonObject body, String name) {
        return body == null || !body.has(name) || body.get(name).isJsonNull() ? "" : body.get(name).getAsString();
    }
}
