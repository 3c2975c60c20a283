package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockUserState;

/**
 * Part of the replacement for the app's backend (which can't be had): userFamily/updateTrueName,
 * the name a grantor gives a user of their lock (AmUserInformationAC); the user lists show it as
 * true_name.
 */
public final class FamilyUserNameHandler {

    private final Store store;
    private final LockUserState state;

    public FamilyUserNameHandler(Store store) {
        this.store = store;
        this.state = store.part(LockUserState.class);
    }

    public void register(ReplacementServer server) {
        server.on("userFamily/updateTrueName", this::updateTrueName);
    }

    /** familyCode, grantorId, newName, userId. */
    private Reply updateTrueName(Request request) {
        String newName = request.param("newName");
        if (store.accountById(request.param("userId")) == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "用户不存在");
        }
        if (newName == null || newName.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "名称不能为空");
        }
        state.trueNames.put(request.param("userId"), newName);
        return Reply.ok(Reply.object());
    }
}
