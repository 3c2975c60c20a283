package stubserver.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.HomeState;
import stubserver.state.LockState;
import stubserver.state.LockUserState;
import stubserver.state.PlaceState;

/**
 * Part of the replacement for the app's backend (which can't be had): the settings of a bound lock
 * that go to the server (LockSetAC, SavePowerAC, LockVolumeAC, LockDetailsAC, LockMoreSetAC,
 * RoomLocationManageAC, whose rooms UserLocationHandler lists): name, power saving, default state, auto-close wait, network outage, sleep
 * and wake-up, "do not lock" time, volume, the room, the find-my-lock beep, the password re-check,
 * the transfer to another account and the removal. Only the lock's
 * owner may change it; a user it was granted to may leave it.
 */
public final class LockSettingsHandler {

    private final Store store;

    public LockSettingsHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/updateDeviceEquipment", this::updateDeviceEquipment);
        server.on("device/networkOutage", this::networkOutage);
        server.on("device/autoSleep", this::autoSleep);
        server.on("device/automaticallyWakeUp", this::automaticallyWakeUp);
        server.on("user/updateAutoCloseLockStatus", this::updateAutoCloseLockStatus);
        server.on("device/saveNotLockOverTime", this::saveNotLockOverTime);
        server.on("user/modifyDeviceVolume", this::modifyDeviceVolume);
        server.on("deviceLocation/saveDeviceLocation", this::saveDeviceLocation);
        server.on("device/sound", this::sound);
        server.on("device/bindESP32AndFB", this::bindEsp32AndFb);
        server.on("user/getUserPwd", this::getUserPwd);
        server.on("user/transferOfEquipment", this::transferOfEquipment);
        server.on("user/removeEquipmentForBle", this::removeEquipmentForBle);
        server.on("user/removeDeviceEquipmentBind", this::removeDeviceEquipmentBind);
    }

    private LockState locks() {
        return store.part(LockState.class);
    }

    private PlaceState places() {
        return store.part(PlaceState.class);
    }

    /** The lock leaves the rooms and the device list of its place. */
    private void leaveRooms(LockState.Lock lock) {
        leaveRooms(places(), lock);
    }

    private static void leaveRooms(PlaceState places, LockState.Lock lock) {
        synchronized (places) {
            for (PlaceState.Room room : places.rooms(lock.companyCode)) {
                room.deviceCodes.remove(lock.code);
            }
            PlaceState.Place place = places.places.get(lock.companyCode);
            if (place != null) {
                place.devices.remove(lock.code);
            }
        }
    }

    private HomeState.Settings settings(LockState.Lock lock) {
        return store.part(HomeState.class).settings(lock.code);
    }

    /** The lock under deviceCode if userId owns it (or, without userId, if anyone does), else null. */
    private LockState.Lock owned(Request request) {
        LockState.Lock lock = locks().lock(request.param("deviceCode"));
        String userId = request.param("userId");
        if (lock == null || lock.ownerId == null || (userId != null && !userId.equals(lock.ownerId))) {
            return null;
        }
        return lock;
    }

    private static Reply notOwned() {
        return Reply.fail(Reply.FAILED, "您没有该设备的管理权限");
    }

    private static Reply done() {
        return Reply.ok(Reply.object("flag", true));
    }

    /** deviceName, powerSavingMode, defaultStatus or waitTime: whichever was sent is kept. */
    private Reply updateDeviceEquipment(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        String name = request.param("deviceName");
        if (name != null) {
            if (name.trim().isEmpty() || name.length() > 20) {
                return Reply.fail(Reply.FAILED, "锁名称为1-20字");
            }
            lock.name = name;
        }
        for (String number : new String[] {"powerSavingMode", "defaultStatus", "waitTime"}) {
            if (request.param(number) != null && !request.param(number).matches("\\d{1,4}")) {
                return Reply.fail(Reply.FAILED, "设置值格式错误");
            }
        }
        HomeState.Settings settings = settings(lock);
        if (request.param("powerSavingMode") != null) {
            settings.powerSavingMode = request.param("powerSavingMode");
        }
        if (request.param("defaultStatus") != null) {
            settings.defaultStatus = request.param("defaultStatus");
        }
        if (request.param("waitTime") != null) {
            settings.waitTime = request.param("waitTime");
        }
        return done();
    }

    private Reply networkOutage(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        settings(lock).networkOutage = true;
        return done();
    }

    /** second: the sleep time after closing, 0 (off) or 15 s and more. */
    private Reply autoSleep(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        int second;
        try {
            second = Integer.parseInt(request.param("second"));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.FAILED, "休眠时间格式错误");
        }
        if (second != 0 && second < 15) {
            return Reply.fail(Reply.FAILED, "休眠时间不能少于15秒");
        }
        settings(lock).sleepSeconds = second;
        return done();
    }

    /** day, hour: the wake-up interval (0 and 0 = no wake-up). */
    private Reply automaticallyWakeUp(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        try {
            settings(lock).wakeDay = Integer.parseInt(request.param("day"));
            settings(lock).wakeHour = Integer.parseInt(request.param("hour"));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.FAILED, "唤醒时间格式错误");
        }
        return done();
    }

    /** The lock confirmed a change of its auto-close: the state turns over. */
    private Reply updateAutoCloseLockStatus(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        settings(lock).autoClose = !settings(lock).autoClose;
        return Reply.ok(Reply.object());
    }

    /** overTime: minutes after which an open lock is reported (0 = off). */
    private Reply saveNotLockOverTime(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        settings(lock).notLockOverTime = String.valueOf(request.param("overTime"));
        return Reply.ok(Reply.object());
    }

    /** volume: 1 loud, 2 medium, 3 low, 4 mute, as the lock confirmed it. */
    private Reply modifyDeviceVolume(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        if (!String.valueOf(request.param("volume")).matches("[1-4]")) {
            return Reply.fail(Reply.FAILED, "音量为1-4");
        }
        settings(lock).volume = request.param("volume");
        return Reply.ok(Reply.object());
    }

    /** deviceCode, locationId, locationName: the lock moves to that room of its place. */
    private Reply saveDeviceLocation(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        PlaceState places = places();
        for (PlaceState.Room room : places.rooms(lock.companyCode)) {
            if (String.valueOf(room.id).equals(request.param("locationId"))) {
                places.moveDevices(room, Collections.singletonList(lock.code));
                lock.locationId = String.valueOf(room.id);
                lock.locationName = room.name;
                return Reply.ok(Reply.object());
            }
        }
        return Reply.fail(Reply.FAILED, "房间不存在");
    }

    /** The lock is asked to beep (counted until it next reports). */
    private Reply sound(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        settings(lock).soundRequests++;
        return Reply.ok(Reply.object());
    }

    /** status: the lock's network module is reset (kept as the last status asked for). */
    private Reply bindEsp32AndFb(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        settings(lock).networkModule = String.valueOf(request.param("status"));
        return Reply.ok(Reply.object());
    }

    /** userId, mobilePhone, password: the login password is checked again. */
    private Reply getUserPwd(Request request) {
        Account account = store.accountById(request.param("userId"));
        if (account == null || !account.password.equals(request.param("password"))) {
            return Reply.fail(Reply.FAILED, "密码错误");
        }
        return Reply.ok(Reply.object());
    }

    /** mobilePhone: the lock goes to that registered account, into its personal place. */
    private Reply transferOfEquipment(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        Account receiver = store.account(request.param("mobilePhone"));
        if (receiver == null) {
            return Reply.fail(Reply.FAILED, "接收人尚未注册");
        }
        if (receiver.userId.equals(lock.ownerId)) {
            return Reply.fail(Reply.FAILED, "不能移交给自己");
        }
        leaveRooms(lock);
        lock.ownerId = receiver.userId;
        lock.companyCode = LockState.personalPlace(receiver.userId);
        PlaceState.Room room = places().room(lock.companyCode, lock.locationName);
        places().moveDevices(room, Collections.singletonList(lock.code));
        lock.locationId = String.valueOf(room.id);
        store.part(LockUserState.class).bind(lock.code, lock.name, receiver.userId);
        return done();
    }

    /** The lock is unbound: it has no owner, name or room, and its settings, users and fingerprints are forgotten. */
    private Reply removeEquipmentForBle(Request request) {
        LockState.Lock lock = owned(request);
        if (lock == null) {
            return notOwned();
        }
        unbind(store, lock);
        return Reply.ok(Reply.object());
    }

    /**
     * userId, deviceCode, status: a user the lock was granted to leaves it (LockInformationAC's
     * exit); data.delFpList: their fingerprints on it, which the app then erases from the lock
     * (dfpId, the lock's user slot).
     */
    private Reply removeDeviceEquipmentBind(Request request) {
        LockUserState users = store.part(LockUserState.class);
        String code = String.valueOf(request.param("deviceCode")).toLowerCase();
        List<Object> erase = new ArrayList<>();
        synchronized (users) {
            LockUserState.Grant grant = users.grant(code, String.valueOf(request.param("userId")));
            if (grant == null) {
                return Reply.fail(Reply.FAILED, "您不是该设备的用户");
            }
            users.grants(code).remove(grant);
            for (LockUserState.Fingerprint fingerprint : users.fingerprints(code, grant.userId)) {
                erase.add(Reply.object("dfpId", fingerprint.deviceUserId, "userId", grant.userId));
                users.fingerprints.remove(fingerprint);
            }
        }
        return Reply.ok(Reply.object("deviceCode", code, "delFpList", erase));
    }

    /**
     * Unbinds a lock: it has no owner, name or room, and its settings, users and fingerprints are
     * forgotten (user/removeEquipmentForBle, and the owner's account deletion).
     */
    public static void unbind(Store store, LockState.Lock lock) {
        store.part(HomeState.class).settings.remove(lock.code);
        leaveRooms(store.part(PlaceState.class), lock);
        LockUserState users = store.part(LockUserState.class);
        users.locks.remove(lock.code);
        users.grants.remove(lock.code);
        synchronized (users) {
            users.fingerprints.removeIf(fingerprint -> fingerprint.deviceCode.equalsIgnoreCase(lock.code));
        }
        lock.ownerId = null;
        lock.name = null;
        lock.companyCode = null;
        lock.locationId = null;
        lock.locationName = null;
        lock.ukey = null;
    }
}
