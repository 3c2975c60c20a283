package stubserver.handlers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.PwdVaultState;

/**
 * Part of the replacement for the app's backend (which can't be had): the endpoints of the
 * password devices (models Y05..., Y01...) that pairing and the device's own screens call. Pairing
 * registers the public key the app made for the device, which starts the device's vault key anew; the
 * user's password devices are listed for the vault sync that follows; the long-sitting reminder
 * (on/off, minutes, pictures) is kept with the lock and read back with its details.
 */
public final class Y05DeviceHandler {

    private final Store store;

    public Y05DeviceHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("yqAssistant/deviceAndPubKeyBind", this::deviceAndPubKeyBind);
        server.on("vault/getDeviceListByUserId", this::getDeviceListByUserId);
        server.on("user/modifyY05Config", this::modifyY05Config);
        server.on("user/modifyY05Background", this::modifyY05Background);
    }

    static boolean passwordDevice(LockState.Lock lock) {
        return lock.model.startsWith("Y05") || lock.model.startsWith("Y01");
    }

    /** JSON {userId, publicKey (compressed P-256, hex), deviceCode}: answers latestTime, the vault's new start. */
    private Reply deviceAndPubKeyBind(Request request) {
        JsonObject body = new Gson().fromJson(request.body(), JsonObject.class);
        String userId = body.has("userId") ? body.get("userId").getAsString() : "";
        String publicKey = body.has("publicKey") ? body.get("publicKey").getAsString() : "";
        LockState.Lock lock = store.part(LockState.class).lock(body.has("deviceCode") ? body.get("deviceCode").getAsString() : null);
        if (lock == null || !passwordDevice(lock) || store.accountById(userId) == null) {
            return Reply.fail(Reply.FAILED, "设备不存在");
        }
        if (lock.ownerId != null && !lock.ownerId.equals(userId)) {
            return Reply.fail(Reply.FAILED, "该设备已被绑定");
        }
        if (!publicKey.matches("0[23][0-9a-fA-F]{64}")) {
            return Reply.fail(Reply.FAILED, "公钥格式错误");
        }
        PwdVaultState vaults = store.part(PwdVaultState.class);
        String latestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (vaults) {
            vaults.publicKeys.put(lock.code, publicKey);
            vaults.latestTimes.put(lock.code, latestTime);
        }
        return Reply.ok(Reply.object("latestTime", latestTime));
    }

    /** userId: list, the user's password devices; typeEnable 0, any of them may sync with another. */
    private Reply getDeviceListByUserId(Request request) {
        List<Object> list = new ArrayList<>();
        for (LockState.Lock lock : store.part(LockState.class).locks.values()) {
            if (passwordDevice(lock) && lock.ownerId != null && lock.ownerId.equals(request.param("userId"))) {
                list.add(Reply.object("device_code", lock.code, "device_name", lock.name, "logo", lock.logo,
                        "model_name", lock.model, "company_code", lock.companyCode, "location_name", lock.locationName,
                        "firmware_type", lock.firmwareType, "reg_type", lock.companyCode.startsWith("GR") ? 0 : 1,
                        "deviceType", 1, "orderType", 0));
            }
        }
        return Reply.ok(Reply.object("list", list, "typeEnable", 0));
    }

    private LockState.Lock boundDevice(Request request) {
        LockState.Lock lock = store.part(LockState.class).lock(request.param("deviceCode"));
        return lock != null && lock.ownerId != null && passwordDevice(lock) ? lock : null;
    }

    /** deviceCode, status (1 on, 0 off), newVal (minutes between reminders): the long-sitting reminder. */
    private Reply modifyY05Config(Request request) {
        LockState.Lock lock = boundDevice(request);
        String status = request.param("status");
        String minutes = String.valueOf(request.param("newVal"));
        if (lock == null) {
            return Reply.fail(Reply.FAILED, "设备未绑定");
        }
        if (!"0".equals(status) && !"1".equals(status) || !minutes.matches("\\d{1,3}")) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        lock.seatConfig.put("status", Integer.parseInt(status));
        lock.seatConfig.put("config_value", Integer.parseInt(minutes));
        return Reply.ok(Reply.object());
    }

    /** deviceCode, squence ("2,5": one to five of the pictures 1..5): the reminder's pictures. */
    private Reply modifyY05Background(Request request) {
        LockState.Lock lock = boundDevice(request);
        String pictures = String.valueOf(request.param("squence"));
        if (lock == null) {
            return Reply.fail(Reply.FAILED, "设备未绑定");
        }
        Set<String> distinct = new LinkedHashSet<>(java.util.Arrays.asList(pictures.split(",")));
        if (!pictures.matches("[1-5](,[1-5]){0,4}") || distinct.size() != pictures.split(",").length) {
            return Reply.fail(Reply.FAILED, "请选择1-5张");
        }
        lock.seatConfig.put("img", pictures);
        return Reply.ok(Reply.object());
    }
}
