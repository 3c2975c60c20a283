package stubserver.state;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the office supplies of each
 * place (items, types, storage locations, applications, purchases, the item log and who may take
 * supplies). Every record is kept as the JSON object the app reads, keyed by the names of its beans.
 */
public final class SuppliesState {

    public final List<Map<String, Object>> items = new ArrayList<>();
    public final List<Map<String, Object>> types = new ArrayList<>();
    public final List<Map<String, Object>> locations = new ArrayList<>();
    public final List<Map<String, Object>> applies = new ArrayList<>();
    public final List<Map<String, Object>> purchases = new ArrayList<>();
    public final List<Map<String, Object>> logs = new ArrayList<>();
    /** placeCode -> (userId -> permission: 2 may take supplies, 0 may not). */
    public final Map<String, Map<String, Integer>> permissions = new HashMap<>();
    /** Ids start above the small numbers the screens use as markers (locationId "1" means none chosen). */
    private int lastId = 1000;

    public synchronized int nextId() {
        return ++lastId;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The records of this list that belong to the place. */
    public static List<Map<String, Object>> ofPlace(List<Map<String, Object>> records, String placeCode) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (String.valueOf(placeCode).equals(record.get("placeCode")) || String.valueOf(placeCode).equals(record.get("place_code"))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The record with this id (as the app sends it, a string), or null. */
    public static Map<String, Object> byId(List<Map<String, Object>> records, String id) {
        for (Map<String, Object> record : records) {
            if (String.valueOf(record.get("id")).equals(id)) {
                return record;
            }
        }
        return null;
    }

    public Map<String, Object> item(String id) {
        return byId(items, id);
    }

    public void log(String placeCode, String userId, String msg) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", nextId());
        entry.put("placeCode", placeCode);
        entry.put("userId", userId);
        entry.put("msg", msg);
        entry.put("addTime", now());
        logs.add(0, entry);
    }

    /**
     * Brings an item's expiry warning up to today: overDaysNum, the days left until overdueDate
     * ("yyyy-MM-dd", negative once past), and warnStr, which the lists show and search for "已过期".
     */
    public static Map<String, Object> warn(Map<String, Object> item) {
        Object date = item.get("overdueDate");
        if (date == null || date.toString().isEmpty()) {
            item.put("overdueDate", null);
            item.put("warnStr", null);
            return item;
        }
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
                java.time.LocalDate.parse(date.toString().substring(0, 10)));
        item.put("overDaysNum", (int) days);
        item.put("warnStr", days < 0 ? "已过期" + (-days) + "天" : days == 0 ? "今天过期" : days + "天后过期");
        return item;
    }
}
