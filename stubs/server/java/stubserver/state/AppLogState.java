package stubserver.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the crash logs uploaded from
 * the Me tab (appLog/upload, file part file), by user id, in the order they came.
 */
public final class AppLogState {

    public final Map<String, List<byte[]>> logs = new HashMap<>();

    public synchronized void add(String userId, byte[] log) {
        logs.computeIfAbsent(userId, id -> new ArrayList<>()).add(log);
    }
}
