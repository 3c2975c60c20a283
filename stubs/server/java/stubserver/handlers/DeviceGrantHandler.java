package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockUserState;
import stubserver.state.LockUserState.Grant;
import stubserver.state.LockUserState.Lock;

/**
 * Part of the replacement for the app's backend (which can't be had): the device/ endpoint that
 * authorises several users on a lock at once (UserManagerAddAC, UserManagerFamilyAddAC).
 */
public final class DeviceGrantHandler {

    private final Store store;
    private final LockUserState state;

    public DeviceGrantHandler(Store store) {
        this.store = store;
        this.state = store.part(LockUserState.class);
    }

    public void register(ReplacementServer server) {
        server.on("device/allocationPermissionsManyUsersForBle", this::allocateMany);
    }

    /**
     * userIds ("1_2_"), companyCode, deviceCode, grantorId, status, userType, weeklySetup,
     * beginTime, endTime, lockNum: grants (or re-grants) each user; answers data.data, one entry a
     * user for the lock to take.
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
            entries.add(Reply.object("userId", userId, "mobilePhone", account.mobilePhone, "userGroup", 0));
        }
        return Reply.ok(Reply.object("deviceCode", lock.deviceCode, "data", entries));
    }
}
