package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;

/**
 * Part of the replacement for the app's backend (which can't be had): on the home part's branch
 * only, a minimal user/saveDeviceEquipmentForBle2 (the lock binding belongs to the Bluetooth part,
 * whose handler does it in full): deviceCode, secret, userId, deviceName, companyCode and
 * locationName bind a lock of the factory list to the user, in that room of that place.
 */
public final class LockBindingStandInHandler {

    private final Store store;

    public LockBindingStandInHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/saveDeviceEquipmentForBle2", this::bind);
    }

    private Reply bind(Request request) {
        LockState locks = store.part(LockState.class);
        LockState.Lock lock = locks.lock(request.param("deviceCode"));
        if (store.accountById(request.param("userId")) == null || lock == null
                || !lock.secret.equals(request.param("secret")) || lock.ownerId != null) {
            return Reply.fail(Reply.FAILED, "设备校验失败");
        }
        LockState.Room room = locks.room(request.param("companyCode"), request.param("locationName"));
        lock.ownerId = request.param("userId");
        lock.name = request.param("deviceName");
        lock.companyCode = room.companyCode;
        lock.locationId = String.valueOf(room.id);
        lock.locationName = room.name;
        return Reply.ok(Reply.object("ukey", "", "fingerprintList", new java.util.ArrayList<>()));
    }
}
