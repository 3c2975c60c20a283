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
 * ten a page: openings and closings (push 1) or alarms (push 3). Their remarks go through
 * LogHandler's log/modifyLogRemarkById, which serves messages and these records alike.
 */
public final class LogLockHandler {

    private static final int PAGE = 10;
    private final Store store;

    public LogLockHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("log/findLogInfoForBle", this::findLogInfoForBle);
    }

    static LockState.Lock ownLock(Store store, String code, String userId) {
        LockState.Lock lock = store.part(LockState.class).lock(code);
        return lock != null && lock.ownerId != null && lock.ownerId.equals(userId) ? lock : null;
    }

    /** deviceId, userId, push (1 openings and closings, 3 alarms), addTime (a day, or ""), page (from 1). */
    private Reply findLogInfoForBle(Request request) {
        LockState.Lock lock = ownLock(store, request.param("deviceId"), request.param("userId"));
        if (lock == null) {
            return Reply.fail(Reply.FAILED, "您没有该设备的权限");
        }
        String day = request.param("addTime") == null ? "" : request.param("addTime");
        int page = Integer.parseInt(request.param("page"));
        List<Object> rows = new ArrayList<>();
        String push = request.param("push");
        if ("1".equals(push) || "3".equals(push)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int skipped = 0;
            for (int i = lock.logs.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
                LockState.Log log = lock.logs.get(i);
                String time = format.format(new Date(log.time * 1000));
                if ((log.kind == 2) == "3".equals(push) && time.startsWith(day) && skipped++ >= (page - 1) * PAGE) {
                    rows.add(Reply.object("id", log.id, "type", push, "status", 1, "remark", log.remark,
                            "content", log.kind == 2 ? "多次验证失败告警" : (log.kind == 1 ? "开锁" : "关锁") + "（用户" + log.slot + "）",
                            "add_time", time, "add_time2", time, "logTime", time.substring(11)));
                }
            }
        }
        return Reply.ok(Reply.object("listPushMessages", rows));
    }
}
