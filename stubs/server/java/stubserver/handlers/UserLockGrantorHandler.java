package stubserver.handlers;

import java.util.ArrayList;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;

/**
 * Part of the replacement for the app's backend (which can't be had): user/listDeviceEquipmentGrantor
 * as the owner of a lock sees it when nobody else has been given the lock: the lock's own data
 * (LockState.details) and its owner. The users a lock is granted to belong to the lock-users part.
 */
public final class UserLockGrantorHandler {

    private final Store store;

    public UserLockGrantorHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/listDeviceEquipmentGrantor", this::listDeviceEquipmentGrantor);
    }

    /** userId, deviceCode, type: the lock, its owner (master 1), no other users. */
    private Reply listDeviceEquipmentGrantor(Request request) {
        LockState locks = store.part(LockState.class);
        LockState.Lock lock = locks.lock(request.param("deviceCode"));
        String userId = request.param("userId");
        if (lock == null || !userId.equals(lock.ownerId)) {
            return Reply.fail(223, "您没有该门锁的权限");
        }
        Account owner = store.accountById(userId);
        Map<String, Object> data = locks.details(lock);
        data.put("master", 1);
        data.put("amount", 1);
        data.put("notExpired", new ArrayList<>());
        data.put("expired", new ArrayList<>());
        data.put("deviceEquipmentGrantor", Reply.object("user_id", userId, "user_name", owner.mobilePhone,
                "true_name", owner.mobilePhone, "user_head_img", "", "user_type", 1));
        return Reply.ok(data);
    }
}
