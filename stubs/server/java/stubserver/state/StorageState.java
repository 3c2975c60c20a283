package stubserver.state;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the stored items of family
 * places and of locks' cabinets, their types (per place or per lock), the compartments of a lock's
 * cabinet and the item permissions that a place's owner gives its members, in memory.
 */
public final class StorageState {

    /** The types a family place starts with. */
    static final String[] PLACE_TYPES = {"食品", "药品", "日用品", "衣物", "证件"};

    /** One stored item: in a room of a place (placeCode, placeLocationId) or in a lock's cabinet. */
    public static final class Item {
        public long id;
        public String placeCode;
        public String placeLocationId;
        public String deviceCode;
        public String locationId;
        public String typeId;
        public String content;
        public String unit;
        public String specification;
        public String remark;
        public int num;
        public int numWarn;
        public int numWarnStatus;
        /** yyyy-MM-dd or null. */
        public String overdueDate;
        public String overdueWarnDate;
        public int overdueWarnStatus;
        /** The overdue warning was seen (overdueItemChecked); a new date clears it. */
        public boolean overdueChecked;
        public int width;
        public int height;
        public byte[] picture;
        public String adder;
        public String addTime;

        /** Days until the overdue date, negative once it passed; null without a date. */
        public Long overDays(LocalDate today) {
            return overdueDate == null ? null : LocalDate.parse(overdueDate).toEpochDay() - today.toEpochDay();
        }

        public boolean lowStock() {
            return numWarnStatus == 1 && num <= numWarn;
        }

        /** Past its reminder date or its overdue date, and not yet seen. */
        public boolean overdueWarning(LocalDate today) {
            if (overdueChecked) {
                return false;
            }
            boolean remind = overdueWarnStatus == 1 && overdueWarnDate != null
                    && !today.isBefore(LocalDate.parse(overdueWarnDate));
            return remind || overdueDate != null && today.isAfter(LocalDate.parse(overdueDate));
        }

        public boolean warning(LocalDate today) {
            return lowStock() || overdueWarning(today);
        }
    }

    /** An item type of a place (placeCode) or of a lock (deviceCode); enable 0 hides it. */
    public static final class Type {
        public long id;
        public String placeCode;
        public String deviceCode;
        public String content;
        public String iconName = "";
        public int enable = 1;
    }

    /** A compartment of a lock's cabinet. */
    public static final class Compartment {
        public long id;
        public String deviceCode;
        public String content;
    }

    public final Map<Long, Item> items = new LinkedHashMap<>();
    public final Map<Long, Type> types = new LinkedHashMap<>();
    public final Map<Long, Compartment> compartments = new LinkedHashMap<>();
    /** placeCode to userId to permission: 1 may look, 2 may also add and change. */
    public final Map<String, Map<String, Integer>> permissions = new LinkedHashMap<>();
    private long lastItem;
    private long lastType;
    /** ArticleAddAC holds location id "1" for "none chosen yet", so compartments count from 101. */
    private long lastCompartment = 100;

    /** Keeps a new item under the next id. */
    public synchronized Item addItem(Item item) {
        item.id = ++lastItem;
        items.put(item.id, item);
        return item;
    }

    public synchronized Type addType(String placeCode, String deviceCode, String content, String iconName) {
        Type type = new Type();
        type.id = ++lastType;
        type.placeCode = placeCode;
        type.deviceCode = deviceCode;
        type.content = content;
        type.iconName = iconName == null ? "" : iconName;
        types.put(type.id, type);
        return type;
    }

    /** The types of a place in their order, made from PLACE_TYPES on the first look. */
    public synchronized List<Type> placeTypes(String placeCode) {
        List<Type> list = new ArrayList<>();
        for (Type type : types.values()) {
            if (placeCode.equals(type.placeCode)) {
                list.add(type);
            }
        }
        if (list.isEmpty()) {
            for (String name : PLACE_TYPES) {
                list.add(addType(placeCode, null, name, ""));
            }
        }
        return list;
    }

    public synchronized List<Type> deviceTypes(String deviceCode) {
        List<Type> list = new ArrayList<>();
        for (Type type : types.values()) {
            if (deviceCode.equals(type.deviceCode)) {
                list.add(type);
            }
        }
        return list;
    }

    public synchronized Compartment addCompartment(String deviceCode, String content) {
        Compartment compartment = new Compartment();
        compartment.id = ++lastCompartment;
        compartment.deviceCode = deviceCode;
        compartment.content = content;
        compartments.put(compartment.id, compartment);
        return compartment;
    }

    /** Items of a place (by placeCode) or of a lock (by deviceCode). */
    public synchronized List<Item> itemsOf(String placeCode, String deviceCode) {
        List<Item> list = new ArrayList<>();
        for (Item item : items.values()) {
            if (placeCode != null && placeCode.equals(item.placeCode)
                    || deviceCode != null && deviceCode.equals(item.deviceCode)) {
                list.add(item);
            }
        }
        return list;
    }

    /** Items in this room of the place. */
    public synchronized List<Item> itemsIn(String placeCode, String roomId) {
        List<Item> list = new ArrayList<>();
        for (Item item : itemsOf(placeCode, null)) {
            if (roomId.equals(item.placeLocationId)) {
                list.add(item);
            }
        }
        return list;
    }

    /** Moves a type of a place to the end of the order (for a new sort). */
    public synchronized void moveToEnd(Type type) {
        types.remove(type.id);
        types.put(type.id, type);
    }
}
