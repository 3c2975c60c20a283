package stubserver.handlers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.LockUserState;
import stubserver.state.PlaceState;
import stubserver.state.MessageState;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of the
 * Bluetooth locks. A lock is looked up in the factory list before pairing, bound to the account
 * with its secret, opened and closed over Bluetooth once the server allows it, and reports its
 * state; the app's heartbeat keeps the login alive while a lock is connected.
 */
public final class UserLockHandler {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store store;

    public UserLockHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/judgmentNetAndCodeForBle", this::judgmentNetAndCodeForBle);
        server.on("user/saveDeviceEquipmentForBle2", this::saveDeviceEquipmentForBle2);
        server.on("user/heartbeat", this::heartbeat);
        server.on("user/remoteLock", this::remoteLock);
        server.on("user/saveLockTime", this::saveLockTime);
        server.on("user/deviceDataReport", this::deviceDataReport);
        server.on("user/findDataByDeviceCode", this::findDataByDeviceCode);
        server.on("user/deviceRecordReport", this::deviceRecordReport);
    }

    private LockState locks() {
        return store.part(LockState.class);
    }

    /** deviceCode (scanned or read from the QR code); answers modelName, logo, secret. */
    private Reply judgmentNetAndCodeForBle(Request request) {
        LockState.Lock lock = locks().lock(request.param("deviceCode"));
        if (lock == null) {
            return Reply.fail(Reply.FAILED, "无效的设备编码");
        }
        if (lock.ownerId != null) {
            return Reply.fail(500106, "该设备已被绑定");
        }
        return Reply.ok(Reply.object("modelName", lock.model, "logo", lock.logo, "secret", lock.secret));
    }

    /**
     * Binds the lock to userId in companyCode's room (PlaceState's, made on first use; a general
     * place records the lock among its devices) and makes the user its main administrator
     * (LockUserState); answers the lock's new ukey.
     */
    private Reply saveDeviceEquipmentForBle2(Request request) {
        String userId = request.param("userId");
        LockState.Lock lock = locks().lock(request.param("deviceCode"));
        if (store.accountById(userId) == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        if (lock == null || !lock.secret.equals(request.param("secret"))) {
            return Reply.fail(Reply.FAILED, "设备校验失败");
        }
        if (lock.ownerId != null && !lock.ownerId.equals(userId)) {
            return Reply.fail(Reply.FAILED, "该设备已被绑定");
        }
        String name = request.param("deviceName");
        String roomName = request.param("locationName");
        if (name == null || name.trim().isEmpty() || roomName == null || roomName.isEmpty()) {
            return Reply.fail(Reply.FAILED, "设备名称和房间不能为空");
        }
        String companyCode = request.param("companyCode");
        PlaceState places = store.part(PlaceState.class);
        PlaceState.Room room = places.room(companyCode, roomName);
        places.moveDevices(room, java.util.Collections.singletonList(lock.code));
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        StringBuilder ukey = new StringBuilder();
        for (byte b : key) {
            ukey.append(String.format("%02x", b));
        }
        lock.ownerId = userId;
        lock.name = name;
        lock.companyCode = companyCode;
        lock.locationId = String.valueOf(room.id);
        lock.locationName = room.name;
        lock.firmwareType = request.param("firmwareType");
        lock.ukey = ukey.toString();
        if (places.places.containsKey(companyCode)) {
            places.addDevice(companyCode, lock.code, Reply.object("device_name", name, "model_name", lock.model,
                    "firmware_type", lock.firmwareType == null ? "" : lock.firmwareType, "logo", lock.logo));
        }
        LockUserState users = store.part(LockUserState.class);
        users.bind(lock.code, name, userId);
        // the user's cloud fingerprints, to go down into the new lock, each confirmed with its randomNum
        LockUserHandler lockUsers = new LockUserHandler(store);
        List<Object> fingerprintList = new ArrayList<>();
        for (LockUserState.Fingerprint fingerprint : lockUsers.downloads(users.lock(lock.code), userId)) {
            Map<String, Object> entry = lockUsers.permission(null, fingerprint);
            entry.putAll(Reply.object("finger", fingerprint.finger, "fingerId", fingerprint.id, "fingerprintCloudId", fingerprint.cloudId));
            fingerprintList.add(entry);
        }
        return Reply.ok(Reply.object("ukey", lock.ukey, "fingerprintList", fingerprintList));
    }

    /** Sent every 10 s while a lock is connected; keeps the login token's last sign of life. */
    private Reply heartbeat(Request request) {
        locks().heartbeats.put(String.valueOf(request.header("loginToken")), System.currentTimeMillis());
        return Reply.ok(Reply.object());
    }

    /** deviceCode, userId: may this user open the lock now? Answers flag, else message. */
    private Reply remoteLock(Request request) {
        LockState.Lock lock = locks().lock(request.param("deviceCode"));
        if (lock == null || !request.param("userId").equals(lock.ownerId)) {
            return Reply.ok(Reply.object("flag", false, "message", "您没有该设备的开锁权限"));
        }
        return Reply.ok(Reply.object("flag", true));
    }

    /** deviceCode, status (1 open, 0 closed), time: the lock was opened or closed. */
    private Reply saveLockTime(Request request) {
        LockState.Lock lock = locks().lock(request.param("deviceCode"));
        if (lock == null || lock.ownerId == null) {
            return Reply.fail(Reply.FAILED, "设备未绑定");
        }
        lock.openStatus = "1".equals(request.param("status")) ? 1 : 0;
        lock.lastOperationTime = request.param("time");
        store.part(MessageState.class).add(lock.ownerId, lock.code, MessageState.DEVICE, lock.openStatus == 1 ? "开锁" : "关锁",
                lock.name + (lock.openStatus == 1 ? "已开锁" : "已关锁"), java.sql.Timestamp.valueOf(request.param("time")));
        return Reply.ok(Reply.object());
    }

    /**
     * deviceCode, userId: what waits on the server to go down to the lock while the app is
     * connected (data.data; the lock-users part adds its entries); none for a lock just bound.
     */
    private Reply findDataByDeviceCode(Request request) {
        LockState.Lock lock = locks().lock(request.param("deviceCode"));
        if (lock == null || lock.ownerId == null) {
            return Reply.fail(Reply.FAILED, "设备未绑定");
        }
        return Reply.ok(Reply.object("data", new ArrayList<>(), "deviceCode", lock.code, "userGroup", 0));
    }

    /**
     * deviceId, data: the records read from the lock, as hex, 8 bytes each: kind (1 opened,
     * 0 closed, 2 an alarm), user slot, time (epoch seconds, 4 bytes big-endian), two bytes reserved.
     */
    private Reply deviceRecordReport(Request request) {
        LockState.Lock lock = locks().lock(request.param("deviceId"));
        String data = request.param("data");
        if (lock == null || lock.ownerId == null) {
            return Reply.fail(Reply.FAILED, "设备未绑定");
        }
        if (data == null || data.length() % 16 != 0 || !data.matches("[0-9a-fA-F]*")) {
            return Reply.fail(Reply.FAILED, "记录数据错误");
        }
        for (int i = 0; i < data.length(); i += 16) {
            locks().addLog(lock, Integer.parseInt(data.substring(i, i + 2), 16),
                    Integer.parseInt(data.substring(i + 2, i + 4), 16), Long.parseLong(data.substring(i + 4, i + 12), 16),
                    store.part(MessageState.class)::nextId);
        }
        return Reply.ok(Reply.object());
    }

    /**
     * The state the lock told the app; answers whether an upgrade waits for it: upgradeStatus (1
     * firmware, 2 algorithm, 3 both), upgradeVersionIds, forceSignal (whether each is forced).
     */
    private Reply deviceDataReport(Request request) {
        LockState.Lock lock = locks().lock(request.param("deviceId"));
        if (lock == null || lock.ownerId == null) {
            return Reply.fail(Reply.FAILED, "设备未绑定");
        }
        lock.openStatus = "2".equals(request.param("openStatus")) ? 1 : 0;
        lock.electricityRatio = request.param("electricityRatio");
        lock.firmwareVersion = request.param("firmwareVersion");
        lock.fingerprintNum = request.param("fingerprintNum");
        if (lock.electricityRatio != null && lock.electricityRatio.matches("\\d+") && Integer.parseInt(lock.electricityRatio) < 20) {
            store.part(MessageState.class).add(lock.ownerId, lock.code, MessageState.DEVICE, "低电量报警",
                    lock.name + "电量低（" + lock.electricityRatio + "%），请及时更换电池").status = 1;
        }
        int status = 0;
        int[] force = new int[2];
        StringBuilder ids = new StringBuilder();
        for (LockState.Firmware image : locks().upgrades(lock)) {
            int kind = image.kind.equals("firmware") ? 0 : 1;
            status += kind + 1; // 1 firmware, 2 algorithm, 3 both
            force[kind] = image.force ? 1 : 0;
            ids.append(ids.length() == 0 ? "" : ",").append(image.id);
        }
        return Reply.ok(Reply.object("upgradeStatus", status, "upgradeVersionIds", ids.toString(),
                "forceSignal", Reply.object("fForceSignal", force[0], "aForceSignal", force[1])));
    }
}
