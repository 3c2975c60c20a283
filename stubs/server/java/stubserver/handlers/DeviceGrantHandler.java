package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockUserState;
import stubserver.state.LockUserState.Grant;
import stubserver.state.LockUserState.Lock;

/**
 * Part of the replacement for the app's backend (which can't be had): the device/ endpoints that
 * authorise several users on a lock at once (UserManagerAddAC, UserManagerFamilyAddAC) and set
 * multi-person mode (SelectMustUserAC, SelectFamilyUserAC).
 */
public final class DeviceGrantHandler {

    private final Store store;
    private final LockUserState state;
    private final LockUserHandler users;

    public DeviceGrantHandler(Store store) {
        this.store = store;
        this.state = store.part(LockUserState.class);
        this.users = new LockUserHandler(store);
    }

    public void register(ReplacementServer server) {
        server.on("device/allocationPermissionsManyUsersForBle", this::allocateMany);
        server.on("device/multiUsersForBle", this::multiUsers);
        server.on("device/multiUsersOperationForBle", this::multiUsersOperation);
        server.on("device/confirmSuccessOfMultiPlayerMode", this::confirmMultiPlayerMode);
        server.on("device/openModeSwitchForBle", this::singleMode);
    }

    /** deviceCode: data.code[], the lock's users, unlock_required 1 for those multi-person mode needs. */
    private Reply multiUsers(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        if (lock == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "门锁不存在");
        }
        List<Object> code = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        ids.add(lock.adminId);
        for (Grant grant : state.grants(lock.deviceCode)) {
            ids.add(grant.userId);
        }
        for (String userId : ids) {
            Map<String, Object> row = users.person(userId, null);
            row.putAll(Reply.object("unlock_required", lock.mustUsers.contains(userId) ? 1 : 0, "department_id", "",
                    "department_name", "", "department_true_name", row.get("true_name")));
            code.add(row);
        }
        return Reply.ok(Reply.object("code", code));
    }

    /**
     * deviceCode, mustUsersId ("1_2_"), status: 2 to 5 users of the lock must now open together;
     * data.userGroups.userGroups, their groups on the lock; data.downFp, their cloud fingerprints
     * the lock still lacks; data.delFp, none.
     */
    private Reply multiUsersOperation(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        if (lock == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "门锁不存在");
        }
        List<String> must = new ArrayList<>();
        for (String userId : String.valueOf(request.param("mustUsersId")).split("_")) {
            if (!userId.isEmpty() && !lock.adminId.equals(userId) && state.grant(lock.deviceCode, userId) == null) {
                return Reply.fail(LockUserHandler.NO_RIGHT, "该用户不在此门锁上");
            }
            if (!userId.isEmpty() && !must.contains(userId)) {
                must.add(userId);
            }
        }
        if (must.size() < 2 || must.size() > 5) {
            return Reply.fail(Reply.FAILED, "开锁人数为2-5人");
        }
        for (String userId : must) {
            if (state.fingerprints(lock.deviceCode, userId).isEmpty()
                    && state.cloudFingerprints.stream().noneMatch(cloud -> cloud.userId.equals(userId))) {
                return Reply.fail(Reply.FAILED, "多人开锁需要相关成员都有指纹才能开锁");
            }
        }
        List<Object> groups = new ArrayList<>();
        List<Object> downFp = new ArrayList<>();
        for (String userId : must) {
            groups.add(state.group(lock.deviceCode, userId));
            for (LockUserState.Fingerprint fingerprint : users.downloads(lock, userId)) {
                Map<String, Object> entry = users.permission(state.grant(lock.deviceCode, userId), fingerprint);
                entry.putAll(Reply.object("finger", fingerprint.finger, "fingerId", fingerprint.id,
                        "fingerprintCloudId", fingerprint.cloudId, "userId", userId));
                downFp.add(entry);
            }
        }
        lock.mustUsers.clear();
        lock.mustUsers.addAll(must);
        return Reply.ok(Reply.object("userGroups", Reply.object("userGroups", groups),
                "delFp", new ArrayList<>(), "downFp", downFp));
    }

    /** deviceCode, randomNums and toDeviceUserIds ("a:b"): the lock took these cloud fingerprints and the mode. */
    private Reply confirmMultiPlayerMode(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        if (lock == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "门锁不存在");
        }
        String[] randomNums = String.valueOf(request.param("randomNums")).split(":");
        String[] slots = String.valueOf(request.param("toDeviceUserIds")).split(":");
        for (LockUserState.Fingerprint fingerprint : state.fingerprints) {
            for (int i = 0; i < randomNums.length && i < slots.length; i++) {
                if (!fingerprint.confirmed && fingerprint.deviceCode.equals(lock.deviceCode)
                        && String.valueOf(fingerprint.randomNum).equals(randomNums[i])) {
                    fingerprint.confirmed = true;
                    fingerprint.deviceUserId = LockUserHandler.parseInt(slots[i]);
                }
            }
        }
        return Reply.ok(Reply.object());
    }

    /** deviceCode: back to single mode; data.ufcInfo, fingerprints to go down again (none). */
    private Reply singleMode(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        if (lock == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "门锁不存在");
        }
        lock.mustUsers.clear();
        return Reply.ok(Reply.object("cloudCount", 0, "ufcInfo", new ArrayList<>()));
    }

    /**
     * userIds ("1_2_"), companyCode, deviceCode, grantorId, status, userType, weeklySetup,
     * beginTime, endTime, lockNum: grants (or re-grants) each user; answers data.data, one entry a
     * user for the lock to take, with the user's cloud fingerprints to go down to it.
     */
    private Reply allocateMany(Request request) {
        Lock lock = state.lock(request.param("deviceCode"));
        if (lock == null || !state.mayGrant(lock, request.param("grantorId"))) {
            return Reply.fail(LockUserHandler.NO_RIGHT, "您没有授权权限");
        }
        List<Object> entries = new ArrayList<>();
        for (String userId : request.param("userIds").split("_")) {
            Account account = store.accountById(userId);
            if (userId.isEmpty() || userId.equals(lock.adminId)) {
                continue;
            }
            if (account == null) {
                return Reply.fail(LockUserHandler.NOT_FOUND, "用户不存在");
            }
            Grant grant = state.grant(lock.deviceCode, userId);
            if (grant == null) {
                grant = new Grant();
                grant.userId = userId;
                state.grants(lock.deviceCode).add(grant);
            }
            grant.grantorId = request.param("grantorId");
            grant.userType = LockUserHandler.parseInt(request.param("userType"));
            grant.weeklySetup = request.param("weeklySetup");
            grant.beginTime = request.param("beginTime");
            grant.endTime = request.param("endTime");
            grant.lockNum = LockUserHandler.parseInt(request.param("lockNum"));
            List<Object> cloud = new ArrayList<>();
            for (LockUserState.Fingerprint fingerprint : users.downloads(lock, userId)) {
                Map<String, Object> entry = users.permission(grant, fingerprint);
                entry.putAll(Reply.object("finger", fingerprint.finger, "fingerId", fingerprint.id,
                        "fingerprintCloudId", fingerprint.cloudId, "user_id", userId));
                cloud.add(entry);
            }
            entries.add(Reply.object("userId", userId, "mobilePhone", account.mobilePhone,
                    "userGroup", state.group(lock.deviceCode, userId), "fingerpringCloudList", cloud));
        }
        return Reply.ok(Reply.object("deviceCode", lock.deviceCode, "data", entries));
    }
}
