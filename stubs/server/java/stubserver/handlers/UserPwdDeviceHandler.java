package stubserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PwdVaultState;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of the
 * password part: the user's other password devices with their stored passwords (to import from),
 * and a device's PC auto-lock setting.
 */
public final class UserPwdDeviceHandler {

    private final PwdVaultState state;

    public UserPwdDeviceHandler(Store store) {
        this.state = store.part(PwdVaultState.class);
    }

    public void register(ReplacementServer server) {
        server.on("user/getY05ListByUserId", this::getY05ListByUserId);
        server.on("user/modifyY05AutoLock", this::modifyY05AutoLock);
    }

    /** userId, deviceCode; answers list = the user's devices holding passwords, this one left out. */
    private Reply getY05ListByUserId(Request request) {
        String userId = state.userOf(request.param("userId"), request.header("loginToken"));
        Map<String, Object> devices = new LinkedHashMap<>();
        synchronized (state) {
            for (Map<String, Object> record : state.devicePwds) {
                Object code = record.get("device_code");
                if (String.valueOf(userId).equals(record.get("userId")) && !code.equals(request.param("deviceCode"))) {
                    devices.putIfAbsent(code.toString(), Reply.object("device_name", code, "device_code", code,
                            "logo", "default", "pwdData", state.split(state.devicePwds, "device_code", code.toString())));
                }
            }
        }
        return Reply.ok(Reply.object("deviceList", new ArrayList<>(devices.values())));
    }

    /** status 1 on, 0 off; newVal the seconds shown. */
    private Reply modifyY05AutoLock(Request request) {
        String deviceCode = request.param("deviceCode");
        if (deviceCode == null || deviceCode.isEmpty()) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        synchronized (state) {
            state.autoLocks.put(deviceCode, Reply.object("status", request.param("status"),
                    "newVal", request.param("newVal")));
        }
        return Reply.ok(Reply.object());
    }
}
