package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.LockUserState;
import stubserver.state.LockUserState.Fingerprint;
import stubserver.state.LockUserState.Grant;
import stubserver.state.LockUserState.Lock;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of lock
 * users, permissions and fingerprints (UserManagerAC, AmUserInformationAC, AddFingerprintAC,
 * FingerManager, SetFingerprintNameAC, FingerprintManagementAC), on {@link LockUserState}.
 */
public final class LockUserHandler {

    /** The code the screens show as a message when the caller has no right to the lock. */
    static final int NO_RIGHT = 223;
    static final int NOT_FOUND = 232;
    private static final int MAX_FINGERPRINTS = 4;

    private final Store store;
    private final LockUserState state;
    private final Random random = new Random();

    public LockUserHandler(Store store) {
        this.store = store;
        this.state = store.part(LockUserState.class);
    }

    public void register(ReplacementServer server) {
        server.on("user/listDeviceEquipmentGrantor", this::listDeviceEquipmentGrantor);
        server.on("user/allocationPermissions", this::allocationPermissions);
        server.on("user/modifyPermissionForBle", this::modifyPermission);
        server.on("user/unsubscribeForBle", this::unsubscribe);
        server.on("user/listFindFingerprint", this::listFindFingerprint);
        server.on("user/allowTheDownlink", this::allowTheDownlink);
        server.on("user/saveFingerForBle", this::saveFinger);
        server.on("user/confirmFingerPerission2", this::confirmFinger);
        server.on("user/confirmFingerPerission", this::confirmPermission);
        server.on("user/updateFingerprint", this::updateFingerprint);
        server.on("user/removeFingerprintForBle", this::removeFingerprint);
        server.on("user/updateUserInfo", this::updateUserInfo);
        server.on("user/confirmDataStatus", this::confirmDataStatus);
        server.on("userFingerprintCloud/findUserFingerprintCloudInfoForBle2", this::cloudForLock);
        server.on("user/confirmDownFingerForBle", this::confirmDown);
        server.on("user/confirmDownFingerAndPermissionForBle", this::confirmDown);
        server.on("user/confirmOfflineFingerAndPermissionDataForBle", this::confirmDown);
    }

    /**
     * userId, deviceCode: the caller's own row, the users below them, and the main admin; beside
     * them the lock's own data and settings (data.deviceEquipment, LockState.details, with the
     * settings the lock-setting screens sent, HomeState's), which the lock screen (LockInformationAC) reads.
     */
    @SuppressWarnings("unchecked")
    private Reply listDeviceEquipmentGrantor(Request request) {
        String userId = request.param("userId");
        Lock lock = state.lock(request.param("deviceCode"));
        Grant own = lock == null ? null : state.grant(lock.deviceCode, userId);
        if (lock == null || (own == null && !lock.adminId.equals(userId))) {
            return Reply.fail(NO_RIGHT, "您没有该门锁的权限");
        }
        int master = lock.adminId.equals(userId) ? 1 : own.withGrants == 1 ? 2 : 3;
        List<Object> notExpired = new ArrayList<>();
        List<Object> expired = new ArrayList<>();
        if (master != 3) {
            for (Grant grant : state.grants(lock.deviceCode)) {
                if (!grant.userId.equals(userId)) {
                    (LockUserState.expired(grant) ? expired : notExpired).add(row(grant));
                }
            }
        }
        Map<String, Object> grantor = own == null ? person(userId, null) : row(own);
        if (own == null) {
            grantor.put("user_type", 1);
        }
        Map<String, Object> data = Reply.object("notExpired", notExpired, "expired", expired,
                "amount", 1 + notExpired.size() + expired.size(), "master", master,
                "device_code", lock.deviceCode, "device_name", lock.name,
                "deviceEquipmentGrantor", grantor);
        if (master == 2) {
            data.put("deviceEquipmentAdmin", person(lock.adminId, null));
        }
        LockState locks = store.part(LockState.class);
        LockState.Lock bound = locks.lock(lock.deviceCode);
        if (bound != null && bound.ownerId != null) {
            data.putAll(locks.details(bound));
            // the lock's fingerprints have cloud copies, which follow a fingerprint enrolled again at the lock
            data.put("upgradeCloudFpFlag", state.fingerprints(lock.deviceCode, null).isEmpty() ? 0 : 1);
            data.put("device_name", bound.name);
            stubserver.state.HomeState.Settings settings = store.part(stubserver.state.HomeState.class).settings(bound.code);
            Object[] chosen = {"volume", settings.volume, "power_saving_mode", settings.powerSavingMode,
                    "default_status", settings.defaultStatus, "wait_time", settings.waitTime, "rest_period",
                    settings.sleepSeconds, "wakup_period", settings.wakeDay * 24 + settings.wakeHour};
            for (int i = 0; i < chosen.length; i += 2) {
                ((Map<String, Object>) data.get("deviceEquipment")).put((String) chosen[i], Integer.parseInt(String.valueOf(chosen[i + 1])));
            }
            // open: 1 single-person mode, 2 multi-person mode (LockSetAC's switch)
            ((Map<String, Object>) data.get("deviceEquipment")).put("open", lock.mustUsers.isEmpty() ? 1 : 2);
        }
        return Reply.ok(data);
    }

    /** userId, deviceCode: data.code, the caller's own permission, the most they may hand on. */
    private Reply allocationPermissions(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        String userId = request.param("userId");
        if (lock == null || !state.mayGrant(lock, userId)) {
            return Reply.fail(NO_RIGHT, "您没有授权权限");
        }
        Grant own = state.grant(lock.deviceCode, userId);
        return Reply.ok(Reply.object("code", own == null
                ? Reply.object("user_type", 1, "weekly_setup", "0", "begin_time", "", "end_time", "")
                : timedRow(own)));
    }

    /** master, userId, deviceCode, grantorId, userType, weeklySetup, beginTime, endTime, lockNum, withGrants. */
    private Reply modifyPermission(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        if (lock == null || !state.mayGrant(lock, request.param("grantorId"))) {
            return Reply.fail(NO_RIGHT, "您没有修改权限");
        }
        Grant grant = state.grant(lock.deviceCode, request.param("userId"));
        if (grant == null) {
            return Reply.fail(NOT_FOUND, "该用户不在此门锁上");
        }
        grant.userType = Integer.parseInt(request.param("userType"));
        grant.weeklySetup = request.param("weeklySetup");
        grant.beginTime = request.param("beginTime");
        grant.endTime = request.param("endTime");
        grant.lockNum = parseInt(request.param("lockNum"));
        grant.withGrants = parseInt(request.param("withGrants"));
        for (Fingerprint fingerprint : state.fingerprints(lock.deviceCode, grant.userId)) {
            fingerprint.rewriting = true;
        }
        return Reply.ok(Reply.object("data", lockEntries(lock.deviceCode, grant)));
    }

    /** userId (the grantor), deviceCode, assignerId (the user taken off), status. */
    private Reply unsubscribe(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        if (lock == null || !state.mayGrant(lock, request.param("userId"))) {
            return Reply.fail(NO_RIGHT, "您没有删除权限");
        }
        Grant grant = state.grant(lock.deviceCode, request.param("assignerId"));
        if (grant == null) {
            return Reply.fail(NOT_FOUND, "该用户不在此门锁上");
        }
        List<Object> entries = lockEntries(lock.deviceCode, grant);
        List<Fingerprint> leaving = state.fingerprints(lock.deviceCode, grant.userId);
        state.grants(lock.deviceCode).remove(grant);
        state.fingerprints.removeAll(leaving);
        state.leaving.addAll(leaving);
        return Reply.ok(Reply.object("data", entries));
    }

    /** userId, deviceCode, assignerId (whose fingerprints): code[], counts, and the user's grant as map. */
    private Reply listFindFingerprint(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        String owner = request.param("assignerId");
        if (lock == null || (state.grant(lock.deviceCode, owner) == null && !lock.adminId.equals(owner))) {
            return Reply.fail(NO_RIGHT, "该用户不在此门锁上");
        }
        List<Object> code = new ArrayList<>();
        for (Fingerprint fingerprint : state.fingerprints(lock.deviceCode, owner)) {
            code.add(Reply.object("id", fingerprint.id, "fingerprint_name", fingerprint.name));
        }
        Grant grant = state.grant(lock.deviceCode, owner);
        Map<String, Object> map = grant == null ? person(owner, null) : timedRow(grant);
        if (grant == null) {
            map.putAll(Reply.object("user_type", 1, "weekly_setup", "0", "begin_time", "", "end_time", "", "with_grants", 1));
        }
        map.put("grantor_id", grant == null ? owner : grant.grantorId);
        int inCloud = 0;
        for (LockUserState.CloudFingerprint cloud : state.cloudFingerprints) {
            inCloud += cloud.userId.equals(owner) ? 1 : 0;
        }
        return Reply.ok(Reply.object("code", code, "map", map, "numberFingerprint", inCloud,
                "fingerprint_max_nums", MAX_FINGERPRINTS));
    }

    /** assignerId, deviceCode: the user's cloud fingerprints are to go down to the lock when it is online. */
    private Reply allowTheDownlink(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        String owner = request.param("assignerId");
        if (lock == null || (state.grant(lock.deviceCode, owner) == null && !lock.adminId.equals(owner))) {
            return Reply.fail(NO_RIGHT, "该用户不在此门锁上");
        }
        state.downlinks.add(lock.deviceCode + "/" + owner);
        return Reply.ok(Reply.object());
    }

    /** userId, deviceId, fingerprint, toDeviceUserId: keeps the template until the lock took it. */
    private Reply saveFinger(Request request) {
        Lock lock = state.lock(request.param("deviceId"));
        String userId = request.param("userId");
        Grant grant = lock == null ? null : state.grant(lock.deviceCode, userId);
        if (lock == null || (grant == null && !lock.adminId.equals(userId))) {
            return Reply.fail(NO_RIGHT, "您没有该门锁的权限");
        }
        if (state.fingerprints(lock.deviceCode, userId).size() >= MAX_FINGERPRINTS) {
            return Reply.fail(Reply.FAILED, "指纹数量已达上限");
        }
        Fingerprint fingerprint = new Fingerprint();
        fingerprint.id = state.nextId();
        fingerprint.deviceCode = lock.deviceCode;
        fingerprint.userId = userId;
        fingerprint.name = "指纹" + (state.fingerprints(lock.deviceCode, userId).size() + 1);
        fingerprint.deviceUserId = parseInt(request.param("toDeviceUserId"));
        fingerprint.randomNum = 1 + random.nextInt(99999);
        fingerprint.finger = request.param("fingerprint");
        state.fingerprints.add(fingerprint);
        return Reply.ok(Reply.object("data", permission(grant, fingerprint)));
    }

    /** userId, deviceId, toDeviceUserId, randomNum: the lock took the fingerprint; a cloud copy is kept. */
    private Reply confirmFinger(Request request) {
        for (Fingerprint fingerprint : state.fingerprints) {
            if (!fingerprint.confirmed && fingerprint.cloudId == 0 && fingerprint.deviceCode.equalsIgnoreCase(request.param("deviceId"))
                    && fingerprint.userId.equals(request.param("userId"))
                    && String.valueOf(fingerprint.randomNum).equals(request.param("randomNum"))) {
                fingerprint.confirmed = true;
                LockUserState.CloudFingerprint cloud = new LockUserState.CloudFingerprint();
                cloud.id = state.nextId();
                cloud.userId = fingerprint.userId;
                cloud.name = fingerprint.name;
                cloud.finger = fingerprint.finger;
                fingerprint.cloudId = cloud.id;
                state.cloudFingerprints.add(cloud);
                Grant grant = state.grant(fingerprint.deviceCode, fingerprint.userId);
                return Reply.ok(Reply.object("data", permission(grant, fingerprint)));
            }
        }
        return Reply.fail(NOT_FOUND, "没有待确认的指纹");
    }

    /** userId, fromUserId (the owner), deviceId, id, fingerprintName, master. */
    private Reply updateFingerprint(Request request) {
        Fingerprint fingerprint = fingerprint(request.param("deviceId"), request.param("fromUserId"), request.param("id"));
        if (fingerprint == null) {
            return Reply.fail(NOT_FOUND, "指纹不存在");
        }
        fingerprint.name = request.param("fingerprintName");
        return Reply.ok(Reply.object());
    }

    /** userId, deviceCode, assignerId (the owner), id, fingerprintName, master, number. */
    private Reply removeFingerprint(Request request) {
        Fingerprint fingerprint = fingerprint(request.param("deviceCode"), request.param("assignerId"), request.param("id"));
        if (fingerprint == null) {
            return Reply.fail(NOT_FOUND, "指纹不存在");
        }
        state.fingerprints.remove(fingerprint);
        state.leaving.add(fingerprint);
        fingerprint.randomNum = 1 + random.nextInt(99999);
        return Reply.ok(Reply.object("deviceCode", fingerprint.deviceCode, "data", Reply.object(
                "dfpId", fingerprint.deviceUserId, "randomNum", fingerprint.randomNum, "type", 1)));
    }

    /** deviceCode, randomNum: the lock took a fingerprint off (06 04), which the server now forgets. */
    private Reply confirmDataStatus(Request request) {
        for (Fingerprint fingerprint : state.leaving) {
            if (fingerprint.deviceCode.equalsIgnoreCase(String.valueOf(request.param("deviceCode")))
                    && String.valueOf(fingerprint.randomNum).equals(request.param("randomNum"))) {
                state.leaving.remove(fingerprint);
                return Reply.ok(Reply.object());
            }
        }
        return Reply.fail(NOT_FOUND, "没有待确认的数据");
    }

    /**
     * userId, deviceId: the user's cloud fingerprints not yet on the lock, each with the permission
     * it goes down with (data.ufcInfo); each waits as a fingerprint of the lock until the app confirms it.
     */
    private Reply cloudForLock(Request request) {
        Lock lock = state.lock(request.param("deviceId"));
        String userId = request.param("userId");
        Grant grant = lock == null ? null : state.grant(lock.deviceCode, userId);
        if (lock == null || (grant == null && !lock.adminId.equals(userId))) {
            return Reply.fail(NO_RIGHT, "您没有该门锁的权限");
        }
        List<Object> list = new ArrayList<>();
        for (Fingerprint fingerprint : downloads(lock, userId)) {
            Map<String, Object> entry = permission(grant, fingerprint);
            entry.putAll(Reply.object("finger", fingerprint.finger, "fingerId", fingerprint.id,
                    "fingerprintCloudId", fingerprint.cloudId, "user_id", userId));
            list.add(entry);
        }
        return Reply.ok(Reply.object("cloudCount", list.size(), "ufcInfo", list));
    }

    /** The user's cloud fingerprints that the lock lacks, as fingerprints of the lock waiting for the lock to take them. */
    List<Fingerprint> downloads(Lock lock, String userId) {
        state.fingerprints.removeIf(waiting -> !waiting.confirmed && waiting.cloudId != 0
                && waiting.deviceCode.equals(lock.deviceCode) && waiting.userId.equals(userId));
        List<Fingerprint> list = new ArrayList<>();
        for (LockUserState.CloudFingerprint cloud : state.cloudFingerprints) {
            if (cloud.userId.equals(userId) && state.fingerprints(lock.deviceCode, userId).stream()
                    .noneMatch(on -> on.cloudId == cloud.id)) {
                Fingerprint fingerprint = new Fingerprint();
                fingerprint.id = state.nextId();
                fingerprint.deviceCode = lock.deviceCode;
                fingerprint.userId = userId;
                fingerprint.name = cloud.name;
                fingerprint.cloudId = cloud.id;
                fingerprint.finger = cloud.finger;
                fingerprint.randomNum = 1 + random.nextInt(99999);
                state.fingerprints.add(fingerprint);
                list.add(fingerprint);
            }
        }
        return list;
    }

    /** userId (who wrote it), deviceId, toDeviceUserId, randomNum: the lock took a fingerprint's new permission (08 01). */
    private Reply confirmPermission(Request request) {
        for (Fingerprint fingerprint : state.fingerprints(String.valueOf(request.param("deviceId")), null)) {
            if (fingerprint.rewriting && String.valueOf(fingerprint.randomNum).equals(request.param("randomNum"))) {
                fingerprint.rewriting = false;
                return Reply.ok(Reply.object());
            }
        }
        return Reply.fail(NOT_FOUND, "没有待确认的权限");
    }

    /** userId, deviceId, fingerprintId, cloudId, toDeviceUserId, randomNum: the lock took a cloud fingerprint into that slot. */
    private Reply confirmDown(Request request) {
        for (Fingerprint fingerprint : state.fingerprints) {
            if (!fingerprint.confirmed && fingerprint.deviceCode.equalsIgnoreCase(String.valueOf(request.param("deviceId")))
                    && String.valueOf(fingerprint.id).equals(request.param("fingerprintId"))
                    && String.valueOf(fingerprint.randomNum).equals(request.param("randomNum"))) {
                fingerprint.confirmed = true;
                fingerprint.deviceUserId = parseInt(request.param("toDeviceUserId"));
                return Reply.ok(Reply.object("data", permission(state.grant(fingerprint.deviceCode, fingerprint.userId), fingerprint)));
            }
        }
        return Reply.fail(NOT_FOUND, "没有待确认的指纹");
    }

    /** userId with any of issuedOut, userName and the file part img. */
    private Reply updateUserInfo(Request request) {
        String userId = request.param("userId");
        if (store.accountById(userId) == null) {
            return Reply.fail(NOT_FOUND, "用户不存在");
        }
        if (request.param("issuedOut") != null) {
            state.issuedOut.put(userId, parseInt(request.param("issuedOut")));
        }
        if (request.param("userName") != null) {
            state.userNames.put(userId, request.param("userName"));
            store.accountById(userId).userName = request.param("userName");
        }
        if (request.file("img") != null) {
            store.part(stubserver.state.ProfileState.class).avatars.put(userId, request.file("img"));
            store.accountById(userId).headImg = "http://" + request.header("Host") + "/yuqidata/user/headImg?userId=" + userId;
        }
        return Reply.ok(Reply.object());
    }

    private Fingerprint fingerprint(String deviceCode, String owner, String id) {
        for (Fingerprint fingerprint : state.fingerprints) {
            if (fingerprint.confirmed && fingerprint.deviceCode.equalsIgnoreCase(String.valueOf(deviceCode))
                    && fingerprint.userId.equals(owner) && String.valueOf(fingerprint.id).equals(id)) {
                return fingerprint;
            }
        }
        return null;
    }

    /** The entries on the lock that a permission change or removal must rewrite. */
    private List<Object> lockEntries(String deviceCode, Grant grant) {
        List<Object> entries = new ArrayList<>();
        for (Fingerprint fingerprint : state.fingerprints(deviceCode, grant.userId)) {
            Map<String, Object> entry = permission(grant, fingerprint);
            entry.put("dfpId", fingerprint.deviceUserId);
            entry.put("fingerId", fingerprint.id);
            entry.put("fingerprintCloudId", fingerprint.cloudId);
            entry.put("userId", grant.userId);
            entries.add(entry);
        }
        return entries;
    }

    /** What the lock is told with a fingerprint: its user's permission (an unlimited one without times). */
    Map<String, Object> permission(Grant grant, Fingerprint fingerprint) {
        int userType = grant == null ? 1 : grant.userType == 11 ? 1 : grant.userType;
        return Reply.object("userType", userType, "userDeviceGroup", state.group(fingerprint.deviceCode, fingerprint.userId),
                "randomNum", fingerprint.randomNum,
                "beginTime", userType == 1 ? "" : grant.beginTime, "endTime", userType == 1 ? "" : grant.endTime,
                "lockNum", grant == null ? 0 : grant.lockNum,
                "week", grant == null || grant.weeklySetup == null ? "00" : grant.weeklySetup);
    }

    /** A grant as the user lists read it. */
    private Map<String, Object> row(Grant grant) {
        Map<String, Object> row = person(grant.userId, grant.grantorId);
        row.put("user_type", grant.userType);
        row.put("weekly_setup", grant.weeklySetup == null || grant.weeklySetup.isEmpty() ? "0" : grant.weeklySetup);
        row.put("begin_time", grant.beginTime);
        row.put("end_time", grant.endTime);
        row.put("lock_num", grant.lockNum);
        row.put("with_grants", grant.withGrants);
        return row;
    }

    /** The names, phone and picture of a user, and who granted them. */
    Map<String, Object> person(String userId, String grantorId) {
        Account account = store.accountById(userId);
        String phone = account == null ? "" : account.mobilePhone;
        String name = state.userNames.containsKey(userId) ? state.userNames.get(userId) : phone;
        String trueName = state.trueNames.containsKey(userId) ? state.trueNames.get(userId) : name;
        Account grantor = grantorId == null ? null : store.accountById(grantorId);
        return Reply.object("user_id", userId, "user_name", name, "true_name", trueName,
                "mobile_phone", phone, "user_head_img", "",
                "assigner_name", grantor == null ? "" : grantor.mobilePhone);
    }

    /**
     * A grant's row with its times as the database gives them, yyyy-MM-dd HH:mm:ss.0: AmUserInformationAC
     * and the Permissions* screens that read these answers cut five characters off.
     */
    private Map<String, Object> timedRow(Grant grant) {
        Map<String, Object> map = row(grant);
        map.put("begin_time", tenths(grant.beginTime));
        map.put("end_time", tenths(grant.endTime));
        return map;
    }

    /** A time as the database gives it back, yyyy-MM-dd HH:mm:ss.0 (also one the app sent back so); none stays empty. */
    private static String tenths(String time) {
        return time == null || time.isEmpty() ? time : time.substring(0, 19) + ".0";
    }

    static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
