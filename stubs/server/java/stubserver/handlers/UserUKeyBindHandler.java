package stubserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockUserState;

/**
 * Part of the replacement for the app's backend (which can't be had): the users a Y05 encryption
 * key's owner lets decrypt files (UserManagerAC's "文件解密" tab, UserManagerAddAC,
 * AmUserInformationAC): userUKeyBind/ and the list user/getEncryptBindListByHostUserId.
 */
public final class UserUKeyBindHandler {

    private final Store store;
    private final LockUserState state;
    private final LockUserHandler users;

    public UserUKeyBindHandler(Store store) {
        this.store = store;
        this.state = store.part(LockUserState.class);
        this.users = new LockUserHandler(store);
    }

    public void register(ReplacementServer server) {
        server.on("userUKeyBind/accreditUserList", this::accredit);
        server.on("userUKeyBind/updateAccreditUser", this::withdraw);
        server.on("user/getEncryptBindListByHostUserId", this::list);
    }

    private Set<String> keyUsers(String hostUserId) {
        return state.keyUsers.computeIfAbsent(String.valueOf(hostUserId), host -> new LinkedHashSet<>());
    }

    /** hostUserId, userIds ("1_2_"): these users may now decrypt the host's files. */
    private Reply accredit(Request request) {
        String[] userIds = String.valueOf(request.param("userIds")).split("_");
        for (String userId : userIds) {
            if (store.accountById(userId) == null) {
                return Reply.fail(LockUserHandler.NOT_FOUND, "用户不存在");
            }
        }
        for (String userId : userIds) {
            keyUsers(request.param("hostUserId")).add(userId);
        }
        return Reply.ok(Reply.object());
    }

    /** hostUserId, userId: the user may no longer decrypt the host's files. */
    private Reply withdraw(Request request) {
        if (!keyUsers(request.param("hostUserId")).remove(request.param("userId"))) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "该用户未被授权");
        }
        return Reply.ok(Reply.object());
    }

    /** hostUserId, companyCode: data.data[], the users the host lets decrypt. */
    private Reply list(Request request) {
        List<Object> rows = new ArrayList<>();
        for (String userId : keyUsers(request.param("hostUserId"))) {
            rows.add(users.person(userId, null));
        }
        return Reply.ok(Reply.object("data", rows));
    }
}
