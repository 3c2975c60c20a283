package stubserver.handlers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;

/**
 * Part of the replacement for the app's backend (which can't be had): the log/ endpoints of a
 * lock's operation records (OpRecordAC): the records the app uploaded from the lock, newest first,
 * ten a page, and the remark a user adds to one.
 */
public final class LogLockHandler {

    private static final int PAGE = 10;
    private final Store store;

    public LogLockHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("log/findLogInfoForBle", this::findLogInfoForBle);
        ReplacementServer.Endpoint messages = server.endpoint("log/modifyLogRemarkById");
        server.on("log/modifyLogRemarkById", request -> modifyLogRemarkById(request, messages));
    }

    private LockState.Lock ownLock(String code, String userId) {
        LockState.Lock lock = store.part(LockState.class).lock(code);
        return lock != null && lock.ownerId != null && lock.ownerId.equals(userId) ? lock : null;
    }

    /** deviceId, userId, push (1 opening records), addTime (a day, or ""), page (from 1). */
    private Reply findLogInfoForBle(Request request) {
        LockState.Lock lock = ownLock(request.param("deviceId"), request.param("userId"));
        if (lock == null) {
            return Reply.fail(Reply.FAILED, "您没有该设备的权限");
        }
        String day = request.param("addTime") == null ? "" : request.param("addTime");
        int page = Integer.parseInt(request.param("page"));
        List<Object> rows = new ArrayList<>();
        if ("1".equals(request.param("push"))) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int skipped = 0;
            for (int i = lock.logs.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
                LockState.Log log = lock.logs.get(i);
                String time = format.format(new Date(log.time * 1000));
                if (time.startsWith(day) && skipped++ >= (page - 1) * PAGE) {
                    rows.add(Reply.object("id", log.id, "type", "1", "status", 1, "remark", log.remark,
                            "content", (log.kind == 1 ? "开锁" : "关锁") + "（用户" + log.slot + "）",
                            "add_time", time, "add_time2", time, "logTime", time.substring(11)));
                }
            }
        }
        return Reply.ok(Reply.object("listPushMessages", rows));
    }

    /**
     * deviceCode, id, remark, userId. A record that is not one of the lock's operation records is a
     * message: the messages' endpoint registered before this one takes it.
     */
    private Reply modifyLogRemarkById(Request request, ReplacementServer.Endpoint messages) {
        LockState.Lock lock = ownLock(request.param("deviceCode"), request.param("userId"));
        if (lock != null) {
            for (LockState.Log log : lock.logs) {
                if (String.valueOf(log.id).equals(request.param("id"))) {
                    log.remark = request.param("remark");
                    return Reply.ok(Reply.object());
                }
            }
        }
        return messages != null ? messages.handle(request) : Reply.fail(Reply.FAILED, "记录不存在");
    }
}
