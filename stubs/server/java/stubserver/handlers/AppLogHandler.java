package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.AppLogState;

/**
 * Part of the replacement for the app's backend (which can't be had): appLog/, the crash logs that
 * CrashLogUploader sends one at a time.
 */
public final class AppLogHandler {

    private final Store store;

    public AppLogHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("appLog/upload", this::upload);
    }

    /** userId, the log as file part "file": kept for the user. */
    private Reply upload(Request request) {
        if (store.accountById(request.param("userId")) == null || request.file("file") == null) {
            return Reply.fail(Reply.FAILED, "上传失败");
        }
        store.part(AppLogState.class).add(request.param("userId"), request.file("file"));
        return Reply.ok(Reply.object());
    }
}
