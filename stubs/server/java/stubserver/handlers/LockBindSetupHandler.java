package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockUserState;

/**
 * Part of the replacement for the app's backend (which can't be had): a setup path that records a
 * lock and its main administrator in {@link LockUserState}, as the lock's binding over Bluetooth
 * does; the tests of lock users use it where no lock can pair. The app never calls it.
 */
public final class LockBindSetupHandler {

    private final Store store;

    public LockBindSetupHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("lockUsers/bind", this::bind);
    }

    /** deviceCode, deviceName, userId (the main administrator). */
    private Reply bind(Request request) {
        String deviceCode = request.param("deviceCode");
        if (deviceCode == null || store.accountById(request.param("userId")) == null) {
            return Reply.fail(Reply.FAILED, "缺少门锁或用户");
        }
        store.part(LockUserState.class).bind(deviceCode, request.param("deviceName"), request.param("userId"));
        return Reply.ok(Reply.object("deviceCode", deviceCode));
    }
}
