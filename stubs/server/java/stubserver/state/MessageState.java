package stubserver.state;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the messages a user gets.
 * Device messages (push "2") come from what a lock reports (opened, closed, low battery); system
 * messages (push "1") from changes to the account. The exports log/getExcel made are kept by name.
 */
public final class MessageState {

    /** Device messages, kept per lock. */
    public static final String DEVICE = "2";
    /** System messages, not tied to a lock. */
    public static final String SYSTEM = "1";

    /** One message of one user. */
    public static final class Log {
        public final int id;
        public final String userId;
        public final String deviceCode;
        public final String push;
        public final String type;
        public final String content;
        public final Date time;
        /** 0 done (an opening or closing the lock reported, or a system message), 1 an alarm the lock reported; shown as the record's icon. */
        public int status;
        public String remark = "";

        Log(int id, String userId, String deviceCode, String push, String type, String content, Date time) {
            this.id = id;
            this.userId = userId;
            this.deviceCode = deviceCode;
            this.push = push;
            this.type = type;
            this.content = content;
            this.time = time;
        }

        /** yyyy-MM-dd HH:mm:ss, as the message list parses add_time2. */
        public String time() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        }
    }

    public final List<Log> logs = new ArrayList<>();
    public final Map<String, byte[]> exports = new HashMap<>();
    /**
     * Each user's notification settings (user/updateInformation, user/updateRmation): a kind
     * ("account", updateRmation's too, "device", "lockOperate") to its status "1"/"0" and "HH:mm-HH:mm" window.
     */
    public final Map<String, Map<String, String>> settings = new HashMap<>();
    private int lastId;

    /**
     * The next id of the log/ records: messages and the locks' operation records (LockState) are
     * numbered in one series, as log/modifyLogRemarkById takes the id of either.
     */
    public synchronized int nextId() {
        return ++lastId;
    }

    /** Adds a message for this user, dated now. */
    public synchronized Log add(String userId, String deviceCode, String push, String type, String content) {
        return add(userId, deviceCode, push, type, content, new Date());
    }

    /** Adds a message for this user, dated when it happened, as the lock reported it. */
    public synchronized Log add(String userId, String deviceCode, String push, String type, String content, Date time) {
        Log log = new Log(nextId(), userId, deviceCode, push, type, content, time);
        logs.add(0, log);
        return log;
    }

    /** The user's messages of this kind (and of this lock, for device messages), the last added first. */
    public synchronized List<Log> of(String userId, String push, String deviceCode) {
        List<Log> list = new ArrayList<>();
        for (Log log : logs) {
            if (log.userId.equals(userId) && log.push.equals(push)
                    && (SYSTEM.equals(push) || String.valueOf(log.deviceCode).equalsIgnoreCase(String.valueOf(deviceCode)))) {
                list.add(log);
            }
        }
        return list;
    }

    /** The user's message under this id, or null. */
    public synchronized Log log(String userId, String id) {
        for (Log log : logs) {
            if (log.userId.equals(userId) && String.valueOf(log.id).equals(id)) {
                return log;
            }
        }
        return null;
    }
}
