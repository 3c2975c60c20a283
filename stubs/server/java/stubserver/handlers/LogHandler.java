package stubserver.handlers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.MessageState;
import stubserver.state.MessageState.Log;

/**
 * Part of the replacement for the app's backend (which can't be had): the log/ endpoints of the
 * message tab. A user's messages are read per lock of a place (device messages) or all at
 * once (system messages), 15 a page, optionally of one day; they can be deleted, given a remark,
 * and exported for a date range as a file behind a link.
 */
public final class LogHandler {

    static final int PAGE = 15;
    private final Store store;

    public LogHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("log/getDeviceListByPlaceCode", this::getDeviceListByPlaceCode);
        server.on("log/getLogByDeviceCode", this::getLogByDeviceCode);
        server.on("log/delLogs", this::delLogs);
        server.on("log/modifyLogRemarkById", this::modifyLogRemarkById);
        server.on("log/getExcel", this::getExcel);
        server.on("log/excel", r -> {
            byte[] file = messages().exports.get(r.param("name"));
            return file == null ? Reply.fail(Reply.FAILED, "文件不存在") : Reply.file(file);
        });
    }

    private MessageState messages() {
        return store.part(MessageState.class);
    }

    /** userId, placeCode: data.userOwnerDevice, the user's locks in that place (all places without one). */
    private Reply getDeviceListByPlaceCode(Request request) {
        String userId = request.param("userId");
        String place = request.param("placeCode");
        List<Object> owned = new ArrayList<>();
        for (LockState.Lock lock : store.part(LockState.class).locks.values()) {
            if (lock.ownerId != null && lock.ownerId.equals(userId)
                    && (place == null || place.isEmpty() || place.equals(lock.companyCode))) {
                owned.add(Reply.object("device_code", lock.code, "device_name", lock.name));
            }
        }
        return Reply.ok(Reply.object("userOwnerDevice", owned, "userBoundDevice", new ArrayList<>()));
    }

    /** userId, push, deviceCode, page, addTime (yyyy-MM-dd or ""): data.listPushMessages. */
    private Reply getLogByDeviceCode(Request request) {
        return Reply.ok(Reply.object("listPushMessages", page(messages(), request)));
    }

    /** One page of the user's messages of one kind, of the day addTime when given. */
    static List<Object> page(MessageState messages, Request request) {
        String day = request.param("addTime");
        List<Log> list = new ArrayList<>();
        for (Log log : messages.of(request.param("userId"), request.param("push"), request.param("deviceCode"))) {
            if (day == null || day.isEmpty() || log.time().startsWith(day)) {
                list.add(log);
            }
        }
        int page = Math.max(1, parseInt(request.param("page")));
        List<Object> rows = new ArrayList<>();
        for (Log log : list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE))) {
            rows.add(Reply.object("id", log.id, "add_time", log.time().substring(5, 10), "add_time2", log.time(),
                    "status", log.status, "type", log.type, "logTime", log.time().substring(11, 16), "clazz", log.push,
                    "content", log.content, "ItemName", log.content, "remark", log.remark));
        }
        return rows;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** userId, ids ("3_7"): the user's messages under those ids are deleted. */
    private Reply delLogs(Request request) {
        List<String> ids = Arrays.asList(String.valueOf(request.param("ids")).split("_"));
        MessageState messages = messages();
        synchronized (messages) {
            if (!messages.logs.removeIf(log -> log.userId.equals(request.param("userId")) && ids.contains(String.valueOf(log.id)))) {
                return Reply.fail(Reply.FAILED, "消息不存在");
            }
        }
        return Reply.ok(Reply.object());
    }

    /**
     * userId, deviceCode, id, remark (1 to 100 characters): the remark of the user's message, or of
     * an operation record of the user's lock deviceCode (LogLockHandler's; one series of ids).
     */
    private Reply modifyLogRemarkById(Request request) {
        Log log = messages().log(request.param("userId"), request.param("id"));
        LockState.Log record = null;
        LockState.Lock lock = LogLockHandler.ownLock(store, request.param("deviceCode"), request.param("userId"));
        for (LockState.Log each : lock == null ? new ArrayList<LockState.Log>() : lock.logs) {
            record = String.valueOf(each.id).equals(request.param("id")) ? each : record;
        }
        String remark = request.param("remark");
        if (log == null && record == null) {
            return Reply.fail(Reply.FAILED, "消息不存在");
        }
        if (remark == null || remark.trim().isEmpty() || remark.length() > 100) {
            return Reply.fail(Reply.FAILED, "备注为1-100个字");
        }
        if (log != null) {
            log.remark = remark;
        } else {
            record.remark = remark;
        }
        return Reply.ok(Reply.object());
    }

    /** userId, push, deviceCode, startTime, endTime (yyyy-MM-dd): data.url, a CSV of those days' messages. */
    private Reply getExcel(Request request) {
        String start = String.valueOf(request.param("startTime"));
        String end = String.valueOf(request.param("endTime"));
        StringBuilder csv = new StringBuilder("\uFEFF时间,类型,内容,备注\n");
        int count = 0;
        for (Log log : messages().of(request.param("userId"), request.param("push"), request.param("deviceCode"))) {
            String day = log.time().substring(0, 10);
            if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                csv.append(log.time()).append(',').append(log.type).append(',')
                        .append(log.content.replace(',', ' ')).append(',').append(log.remark.replace(',', ' ')).append('\n');
                count++;
            }
        }
        if (count == 0) {
            return Reply.fail(Reply.FAILED, "该时间段内没有消息");
        }
        String name = UUID.randomUUID() + ".csv";
        messages().exports.put(name, csv.toString().getBytes(StandardCharsets.UTF_8));
        return Reply.ok(Reply.object("url", "http://" + request.header("Host") + "/enterprise/log/excel?name=" + name));
    }
}
