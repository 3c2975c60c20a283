package stubserver.handlers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PlaceState;
import stubserver.state.StorageState;
import stubserver.state.StorageState.Compartment;
import stubserver.state.StorageState.Item;
import stubserver.state.StorageState.Type;

/**
 * Part of the replacement for the app's backend (which can't be had): the deviceStorageItems/
 * endpoints of household items (FamilySuppliesHomeAc, FamilyItemFragment, FamilyArticle*AC,
 * ArticleDetailAC): items by room and type, add and edit with a picture, quantity, delete,
 * expiry and low-stock reminders, search, a place's types, the items, types and compartments of a
 * lock's cabinet (Article*AC), the item permissions of a place's members and the spoken store, take
 * and find sentences of IatDemo.
 */
public final class DeviceStorageItemsHandler {

    /** The lock has no room yet: ArticleListAC then opens the room setting. */
    static final int NO_LOCATION = 700104;

    private final Store store;
    private final StorageState state;

    public DeviceStorageItemsHandler(Store store) {
        this.store = store;
        this.state = store.part(StorageState.class);
    }

    public void register(ReplacementServer server) {
        server.on("deviceStorageItems/getItemsByPlaceCode", this::getItemsByPlaceCode);
        server.on("deviceStorageItems/getItemsByLocationId", this::getItemsByLocationId);
        server.on("deviceStorageItems/getItemListByTypeId", this::getItemListByTypeId);
        server.on("deviceStorageItems/add3", this::add);
        server.on("deviceStorageItems/add2", this::add);
        server.on("deviceStorageItems/update2", this::update);
        server.on("deviceStorageItems/update3", this::update);
        server.on("deviceStorageItems/getInfoById", this::getInfoById);
        server.on("deviceStorageItems/updateItemNum", this::updateItemNum);
        server.on("deviceStorageItems/deletes", this::deletes);
        server.on("deviceStorageItems/picture", this::picture);
        server.on("deviceStorageItems/getWarnItemList", this::getWarnItemList);
        server.on("deviceStorageItems/overdueItemChecked", this::overdueItemChecked);
        server.on("deviceStorageItems/searchByItemName", this::searchByItemName);
        server.on("deviceStorageItems/itemTypeListByPlaceCode", this::itemTypeListByPlaceCode);
        server.on("deviceStorageItems/addItemType2", this::addItemType2);
        server.on("deviceStorageItems/updateTypeName", this::updateTypeName);
        server.on("deviceStorageItems/delItemType2", this::delItemType2);
        server.on("deviceStorageItems/updateItemTypeForNewSorts", this::updateItemTypeForNewSorts);
        server.on("deviceStorageItems/findByDeviceCode2", this::findByDeviceCode2);
        server.on("deviceStorageItems/findByDeviceLocation", this::findByDeviceLocation);
        server.on("deviceStorageItems/findItemTypeByDeviceCode", this::findItemTypeByDeviceCode);
        server.on("deviceStorageItems/addItemTypeByDeviceCode", this::addItemTypeByDeviceCode);
        server.on("deviceStorageItems/updateItemTypeById", this::updateItemTypeById);
        server.on("deviceStorageItems/delItemTypeByIds", this::delItemTypeByIds);
        server.on("deviceStorageItems/findItemLocationByDeviceCode", this::findItemLocationByDeviceCode);
        server.on("deviceStorageItems/addItemLocationByDeviceCode", this::addItemLocationByDeviceCode);
        server.on("deviceStorageItems/updateItemLocationById", this::updateItemLocationById);
        server.on("deviceStorageItems/delItemLocationByIds", this::delItemLocationByIds);
        server.on("deviceStorageItems/updateItemInfoToDevice", this::updateItemInfoToDevice);
        server.on("deviceStorageItems/allocatedList", this::allocatedList);
        server.on("deviceStorageItems/allotPermission", this::allotPermission);
        server.on("deviceStorageItems/removeUserPermission", this::removeUserPermission);
        server.on("deviceStorageItems/analyseSentence", this::analyseSentence);
        server.on("deviceStorageItems/findItemByDeviceCodeAndContent", this::findItemByDeviceCodeAndContent);
    }

    private PlaceState places() {
        return store.part(PlaceState.class);
    }

    /** "3_7_" or "3,7" as a list, blanks left out. */
    private static List<String> ids(String text) {
        return UserLocationHandler.split(text == null ? null : text.replace('_', ','));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A date sent as yyyy-MM-dd (or as the ISO text the server gave), or null. */
    private static String date(String text) {
        return text == null || text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10)).toString();
    }

    /** A stored date as the app's DateUtils.formatIsoToDate reads it (noon UTC, the same day everywhere). */
    private static String iso(String date) {
        return date == null ? null : date + "T12:00:00.000+0000";
    }

    /** The permission of userId for the items of the place: 2 the owner, else what was given, 0 none. */
    private int permission(String placeCode, String userId) {
        PlaceState.Place place = places().places.get(placeCode);
        if (place != null && place.ownerId.equals(userId)) {
            return 2;
        }
        Map<String, Integer> given = state.permissions.get(placeCode);
        return given == null || given.get(userId) == null ? 0 : given.get(userId);
    }

    private Reply noPlace() {
        return Reply.fail(Reply.FAILED, "场所不存在");
    }

    private Reply notAllowed() {
        return Reply.fail(Reply.FAILED, "没有操作权限");
    }

    private String typeName(String typeId) {
        Type type = typeId == null ? null : state.types.get((long) number(typeId, -1));
        return type == null ? null : type.content;
    }

    /** The item as the app's Article reads it, with its warning computed for today. */
    private Map<String, Object> article(Item item, Request request) {
        LocalDate today = LocalDate.now();
        Long days = item.overDays(today);
        String locationName = null;
        if (item.placeLocationId != null && !item.placeLocationId.isEmpty()) {
            PlaceState.Room room = places().rooms.get((long) number(item.placeLocationId, -1));
            locationName = room == null ? null : room.name;
        } else if (item.locationId != null) {
            Compartment compartment = state.compartments.get((long) number(item.locationId, -1));
            locationName = compartment == null ? null : compartment.content;
        }
        String warn = "";
        if (days != null) {
            warn = days < 0 ? "已过期" + -days + "天" : days == 0 ? "今天过期" : days + "天后过期";
        }
        if (item.lowStock()) {
            warn = warn.isEmpty() ? "库存不足" : warn + "，库存不足";
        }
        Map<String, Object> map = Reply.object("id", item.id, "content", item.content, "name", item.content,
                "device_code", item.deviceCode, "place_code", item.placeCode,
                "place_location_id", number(String.valueOf(item.placeLocationId), 0), "location_id", item.locationId,
                "type_id", item.typeId, "typeContent", typeName(item.typeId), "typeName", typeName(item.typeId),
                "locationContent", locationName, "locationName", locationName, "itemPlaceStr", locationName,
                "unit", item.unit, "specification", item.specification, "remark", item.remark, "num", item.num,
                "num_warn", item.numWarn, "num_warn_status", item.numWarnStatus,
                "overdue_date", iso(item.overdueDate), "overdue_warn_date", iso(item.overdueWarnDate),
                "overdue_warn_status", item.overdueWarnStatus, "overDaysNum", days == null ? 0 : days,
                "warnStr", warn, "overdue_warn_check_status", item.overdueWarning(today) ? 1 : 0,
                "width", item.width, "height", item.height, "add_time", item.addTime, "adder", item.adder);
        if (item.picture != null) {
            String url = "http://" + request.header("Host") + "/yuqidata/deviceStorageItems/picture?id=" + item.id;
            map.put("image_url", url);
            map.put("url", url);
        }
        if (item.placeCode != null) {
            map.put("upv", permission(item.placeCode, request.param("userId")) == 1 ? 1 : 2);
        }
        return map;
    }

    private List<Object> articles(List<Item> items, Request request) {
        List<Object> list = new ArrayList<>();
        for (Item item : items) {
            list.add(article(item, request));
        }
        return list;
    }

    /** The enabled types of the place, each with its items among these (itemList). */
    private List<Object> typesWithItems(String placeCode, List<Item> items, boolean onlyFilled, Request request) {
        List<Object> list = new ArrayList<>();
        for (Type type : state.placeTypes(placeCode)) {
            List<Item> ofType = new ArrayList<>();
            for (Item item : items) {
                if (String.valueOf(type.id).equals(item.typeId)) {
                    ofType.add(item);
                }
            }
            if (type.enable == 1 && (!onlyFilled || !ofType.isEmpty())) {
                list.add(Reply.object("id", type.id, "content", type.content, "icon_name", type.iconName,
                        "place_code", placeCode, "status", type.enable, "itemList", articles(ofType, request)));
            }
        }
        return list;
    }

    /** placeCode, userId: the place's types with their items, the user's permission and warning count. */
    private Reply getItemsByPlaceCode(Request request) {
        String code = request.param("placeCode");
        if (!places().places.containsKey(code)) {
            return noPlace();
        }
        int upv = permission(code, request.param("userId"));
        List<Item> items = state.itemsOf(code, null);
        int warnings = 0;
        for (Item item : items) {
            warnings += item.warning(LocalDate.now()) ? 1 : 0;
        }
        return Reply.ok(Reply.object("data", upv == 0 ? new ArrayList<>() : typesWithItems(code, items, false, request),
                "topUpv", upv, "itemStorePermission", upv == 0 ? 0 : 1, "userPermission", upv,
                "warnItemCount", warnings));
    }

    /** placeCode, placeLocationId, userId: the types that have items in that room (typeList). */
    private Reply getItemsByLocationId(Request request) {
        String code = request.param("placeCode");
        if (!places().places.containsKey(code)) {
            return noPlace();
        }
        List<Item> inRoom = state.itemsIn(code, String.valueOf(request.param("placeLocationId")));
        return Reply.ok(Reply.object("typeList", typesWithItems(code, inRoom, true, request)));
    }

    /** placeCode, placeLocationId (may be empty), typeId, userId: itemList. */
    private Reply getItemListByTypeId(Request request) {
        String room = request.param("placeLocationId");
        List<Item> list = new ArrayList<>();
        for (Item item : state.itemsOf(request.param("placeCode"), null)) {
            if (String.valueOf(request.param("typeId")).equals(item.typeId)
                    && (room == null || room.isEmpty() || room.equals(item.placeLocationId))) {
                list.add(item);
            }
        }
        return Reply.ok(Reply.object("itemList", articles(list, request)));
    }

    /** Copies the form fields that both add and update send onto the item; an error text or null. */
    private String fill(Item item, Request request) {
        String content = request.param("content");
        if (content == null || content.trim().isEmpty() || content.length() > 64) {
            return "物品名称为1-64个字";
        }
        int num = number(String.valueOf(request.param("num")), -1);
        if (num < 0 || num > 100000000) {
            return "数量为0到1亿";
        }
        String overdue = date(request.param("overdue_date"));
        String warnDate = date(request.param("overdue_warn_date"));
        if (!java.util.Objects.equals(overdue, item.overdueDate) || !java.util.Objects.equals(warnDate, item.overdueWarnDate)) {
            item.overdueChecked = false;
        }
        item.content = content;
        item.typeId = request.param("type_id");
        item.unit = request.param("unit");
        item.specification = request.param("specification");
        item.remark = request.param("remark");
        item.num = num;
        item.numWarnStatus = number(String.valueOf(request.param("num_warn_status")), 0);
        item.numWarn = number(String.valueOf(request.param("num_warn")), 0);
        item.overdueDate = overdue;
        item.overdueWarnStatus = number(String.valueOf(request.param("overdue_warn_status")), 0);
        item.overdueWarnDate = item.overdueWarnStatus == 1 ? warnDate : null;
        item.width = number(String.valueOf(request.param("width")), 0);
        item.height = number(String.valueOf(request.param("height")), 0);
        if (request.param("location_id") != null) {
            item.locationId = request.param("location_id");
        }
        if (request.file("file") != null) {
            item.picture = request.file("file");
        } else if ("".equals(request.param("url"))) {
            item.picture = null;
        }
        return null;
    }

    /**
     * add3 (in a room of placeCode: placeLocationId) and add2 (in a lock's cabinet: deviceCode):
     * the item's fields, a multipart "file" when it has a picture.
     */
    private Reply add(Request request) {
        String code = request.param("placeCode");
        String userId = request.param("userId");
        if (code != null && !code.isEmpty()) {
            if (!places().places.containsKey(code)) {
                return noPlace();
            }
            if (permission(code, userId) != 2) {
                return notAllowed();
            }
        } else if (request.param("deviceCode") == null || request.param("deviceCode").isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择位置");
        }
        PlaceState.Room lockRoom = code == null || code.isEmpty() ? roomOf(request.param("deviceCode")) : null;
        String typeId = request.param("type_id");
        if (typeName(typeId) == null && (typeId != null || lockRoom == null)) {
            return Reply.fail(Reply.FAILED, "请选择分类");
        }
        Item item = new Item();
        String error = fill(item, request);
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        item.placeCode = lockRoom != null ? lockRoom.placeCode : code == null || code.isEmpty() ? null : code;
        item.placeLocationId = lockRoom != null ? String.valueOf(lockRoom.id) : request.param("placeLocationId");
        item.deviceCode = request.param("deviceCode");
        item.adder = userId;
        item.addTime = UserFamilyHandler.now();
        state.addItem(item);
        return Reply.ok(Reply.object("id", item.id));
    }

    private Item item(String id) {
        return state.items.get((long) number(String.valueOf(id), -1));
    }

    /** update2/update3: id and the fields of add; "url" empty drops the picture. */
    private Reply update(Request request) {
        Item item = item(request.param("id"));
        if (item == null) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        synchronized (state) {
            String error = fill(item, request);
            if (error != null) {
                return Reply.fail(Reply.FAILED, error);
            }
            String room = request.param("placeLocationId");
            if (room != null && !room.isEmpty() && item.placeCode != null) {
                item.placeLocationId = room;
            }
        }
        return Reply.ok(Reply.object());
    }

    /** id: the item. */
    private Reply getInfoById(Request request) {
        Item item = item(request.param("id"));
        return item == null ? Reply.fail(Reply.FAILED, "物品不存在") : Reply.ok(article(item, request));
    }

    /** itemId, newNum, deviceCode, userId: the new quantity. */
    private Reply updateItemNum(Request request) {
        Item item = item(request.param("itemId"));
        int num = number(String.valueOf(request.param("newNum")), -1);
        if (item == null) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        if (num < 0 || num > 100000000) {
            return Reply.fail(Reply.FAILED, "数量为0到1亿");
        }
        item.num = num;
        return Reply.ok(Reply.object());
    }

    /** ids ("3_7"): deletes those items. */
    private Reply deletes(Request request) {
        List<String> ids = ids(request.param("ids"));
        if (ids.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择物品");
        }
        synchronized (state) {
            for (String id : ids) {
                state.items.remove((long) number(id, -1));
            }
        }
        return Reply.ok(Reply.object());
    }

    /** id: the item's picture. */
    private Reply picture(Request request) {
        Item item = item(request.param("id"));
        return item == null || item.picture == null ? Reply.fail(Reply.FAILED, "图片不存在") : Reply.file(item.picture);
    }

    /** placeCode, userId: the place's items that are low on stock or due (data.data). */
    private Reply getWarnItemList(Request request) {
        List<Item> list = new ArrayList<>();
        for (Item item : state.itemsOf(request.param("placeCode"), null)) {
            if (item.warning(LocalDate.now())) {
                list.add(item);
            }
        }
        return Reply.ok(Reply.object("data", articles(list, request)));
    }

    /** itemId, placeCode, userId: the item's overdue warning was seen. */
    private Reply overdueItemChecked(Request request) {
        Item item = item(request.param("itemId"));
        if (item == null) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        item.overdueChecked = item.overdueWarning(LocalDate.now());
        return Reply.ok(Reply.object());
    }

    /** keyword, placeCode, userId: the place's items whose name holds the keyword (data.list). */
    private Reply searchByItemName(Request request) {
        String keyword = String.valueOf(request.param("keyword")).trim();
        List<Item> list = new ArrayList<>();
        for (Item item : state.itemsOf(request.param("placeCode"), null)) {
            if (!keyword.isEmpty() && item.content.contains(keyword)) {
                list.add(item);
            }
        }
        return Reply.ok(Reply.object("list", articles(list, request)));
    }

    /** placeCode: the place's types with their item counts (data.list). */
    private Reply itemTypeListByPlaceCode(Request request) {
        String code = request.param("placeCode");
        if (!places().places.containsKey(code)) {
            return noPlace();
        }
        List<Object> list = new ArrayList<>();
        for (Type type : state.placeTypes(code)) {
            int count = 0;
            for (Item item : state.itemsOf(code, null)) {
                count += String.valueOf(type.id).equals(item.typeId) ? 1 : 0;
            }
            list.add(Reply.object("id", type.id, "content", type.content, "icon_name", type.iconName,
                    "place_code", code, "status", type.enable, "enable", type.enable, "itemCount", count));
        }
        return Reply.ok(Reply.object("list", list));
    }

    /** An error text if the name is empty, too long or another type of the place has it. */
    private String checkTypeName(String code, String name, Type self) {
        if (name == null || name.trim().isEmpty() || name.length() > 20) {
            return "分类名称为1-20个字";
        }
        for (Type type : state.placeTypes(code)) {
            if (type != self && type.content.equals(name)) {
                return "该分类已存在";
            }
        }
        return null;
    }

    /** typeName, iconName, placeCode, userId: a new type of the place. */
    private Reply addItemType2(Request request) {
        String code = request.param("placeCode");
        if (!places().places.containsKey(code)) {
            return noPlace();
        }
        if (permission(code, request.param("userId")) != 2) {
            return notAllowed();
        }
        String error = checkTypeName(code, request.param("typeName"), null);
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        Type type = state.addType(code, null, request.param("typeName"), request.param("iconName"));
        return Reply.ok(Reply.object("id", type.id));
    }

    /** id, newName, placeCode, iconName (when sent): renames the type. */
    private Reply updateTypeName(Request request) {
        Type type = state.types.get((long) number(String.valueOf(request.param("id")), -1));
        if (type == null || !String.valueOf(request.param("placeCode")).equals(type.placeCode)) {
            return Reply.fail(Reply.FAILED, "分类不存在");
        }
        String error = checkTypeName(type.placeCode, request.param("newName"), type);
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        type.content = request.param("newName");
        if (request.param("iconName") != null) {
            type.iconName = request.param("iconName");
        }
        return Reply.ok(Reply.object());
    }

    /** id, placeCode, userId: deletes a type that holds no item. */
    private Reply delItemType2(Request request) {
        Type type = state.types.get((long) number(String.valueOf(request.param("id")), -1));
        if (type == null || !String.valueOf(request.param("placeCode")).equals(type.placeCode)) {
            return Reply.fail(Reply.FAILED, "分类不存在");
        }
        if (permission(type.placeCode, request.param("userId")) != 2) {
            return notAllowed();
        }
        for (Item item : state.itemsOf(type.placeCode, null)) {
            if (String.valueOf(type.id).equals(item.typeId)) {
                return Reply.fail(Reply.FAILED, "该分类下有物品，不可删除");
            }
        }
        state.types.remove(type.id);
        return Reply.ok(Reply.object());
    }

    /** newAllTypes (all ids in the new order), newSortIds (the shown ones), placeCode, userId. */
    private Reply updateItemTypeForNewSorts(Request request) {
        String code = request.param("placeCode");
        if (permission(code, request.param("userId")) != 2) {
            return notAllowed();
        }
        List<String> shown = ids(request.param("newSortIds"));
        synchronized (state) {
            for (String id : ids(request.param("newAllTypes"))) {
                Type type = state.types.get((long) number(id, -1));
                if (type != null && code.equals(type.placeCode)) {
                    type.enable = shown.contains(id) ? 1 : 0;
                    state.moveToEnd(type);
                }
            }
        }
        return Reply.ok(Reply.object());
    }

    // ----- a lock's cabinet -----

    /** deviceCode: the items in the lock's cabinet (data is the list). */
    private Reply findByDeviceCode2(Request request) {
        return Reply.okList(articles(state.itemsOf(null, request.param("deviceCode")), request));
    }

    /** The room of a place that holds this lock, or null. */
    private PlaceState.Room roomOf(String deviceCode) {
        synchronized (places()) {
            for (PlaceState.Room room : places().rooms.values()) {
                if (room.deviceCodes.contains(deviceCode)) {
                    return room;
                }
            }
        }
        return null;
    }

    /**
     * deviceCode: the items of the room where the lock stands that are not in its cabinet yet
     * (locationName, itemListByLocationId); 700104 while the lock has no room.
     */
    private Reply findByDeviceLocation(Request request) {
        String code = request.param("deviceCode");
        PlaceState.Room room = roomOf(code);
        if (room == null) {
            return Reply.fail(NO_LOCATION, "请先设置设备所在位置");
        }
        List<Item> outside = new ArrayList<>();
        for (Item item : state.itemsIn(room.placeCode, String.valueOf(room.id))) {
            if (!code.equals(item.deviceCode)) {
                outside.add(item);
            }
        }
        return Reply.ok(Reply.object("locationName", room.name, "itemListByLocationId", articles(outside, request)));
    }

    private List<Compartment> compartments(String deviceCode) {
        List<Compartment> list = new ArrayList<>();
        synchronized (state) {
            for (Compartment compartment : state.compartments.values()) {
                if (compartment.deviceCode.equals(deviceCode)) {
                    list.add(compartment);
                }
            }
        }
        return list;
    }

    /** deviceCode: the lock's item types (data is the list). */
    private Reply findItemTypeByDeviceCode(Request request) {
        List<Object> list = new ArrayList<>();
        for (Type type : state.deviceTypes(String.valueOf(request.param("deviceCode")))) {
            list.add(Reply.object("id", String.valueOf(type.id), "content", type.content, "device_code", type.deviceCode));
        }
        return Reply.okList(list);
    }

    private static String checkName(String content, int max) {
        return content == null || content.trim().isEmpty() || content.length() > max ? "名称为1-" + max + "个字" : null;
    }

    /** content, deviceCode: a new item type of the lock. */
    private Reply addItemTypeByDeviceCode(Request request) {
        String error = checkName(request.param("content"), 20);
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        for (Type type : state.deviceTypes(String.valueOf(request.param("deviceCode")))) {
            if (type.content.equals(request.param("content"))) {
                return Reply.fail(Reply.FAILED, "该分类已存在");
            }
        }
        state.addType(null, request.param("deviceCode"), request.param("content"), null);
        return findItemTypeByDeviceCode(request);
    }

    /** content, id: renames a type of a lock. */
    private Reply updateItemTypeById(Request request) {
        Type type = state.types.get((long) number(String.valueOf(request.param("id")), -1));
        String error = checkName(request.param("content"), 20);
        if (type == null || type.deviceCode == null) {
            return Reply.fail(Reply.FAILED, "分类不存在");
        }
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        type.content = request.param("content");
        return Reply.ok(Reply.object());
    }

    /** ids: deletes those types of a lock; their items keep no type. */
    private Reply delItemTypeByIds(Request request) {
        synchronized (state) {
            for (String id : ids(request.param("ids"))) {
                Type type = state.types.get((long) number(id, -1));
                if (type != null && type.deviceCode != null) {
                    state.types.remove(type.id);
                }
            }
        }
        return Reply.ok(Reply.object());
    }

    /** deviceCode: the cabinet's compartments (data is the list of content, id, device_code). */
    private Reply findItemLocationByDeviceCode(Request request) {
        List<Object> list = new ArrayList<>();
        for (Compartment compartment : compartments(request.param("deviceCode"))) {
            list.add(Reply.object("id", String.valueOf(compartment.id), "content", compartment.content,
                    "location_name", compartment.content, "device_code", compartment.deviceCode));
        }
        return Reply.okList(list);
    }

    /** content, deviceCode: a new compartment of the lock's cabinet. */
    private Reply addItemLocationByDeviceCode(Request request) {
        String error = checkName(request.param("content"), 6);
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        for (Compartment compartment : compartments(request.param("deviceCode"))) {
            if (compartment.content.equals(request.param("content"))) {
                return Reply.fail(Reply.FAILED, "该位置已存在");
            }
        }
        state.addCompartment(request.param("deviceCode"), request.param("content"));
        return findItemLocationByDeviceCode(request);
    }

    /** content, id: renames a compartment. */
    private Reply updateItemLocationById(Request request) {
        Compartment compartment = state.compartments.get((long) number(String.valueOf(request.param("id")), -1));
        String error = checkName(request.param("content"), 6);
        if (compartment == null) {
            return Reply.fail(Reply.FAILED, "位置不存在");
        }
        if (error != null) {
            return Reply.fail(Reply.FAILED, error);
        }
        compartment.content = request.param("content");
        return Reply.ok(Reply.object());
    }

    /** ids: deletes those compartments; their items stay in the cabinet without one. */
    private Reply delItemLocationByIds(Request request) {
        synchronized (state) {
            for (String id : ids(request.param("ids"))) {
                Compartment gone = state.compartments.remove((long) number(id, -1));
                for (Item item : state.items.values()) {
                    if (gone != null && String.valueOf(gone.id).equals(item.locationId)) {
                        item.locationId = null;
                    }
                }
            }
        }
        return Reply.ok(Reply.object());
    }

    /** itemId, deviceCode, deviceStorageLocation: moves the item to that compartment of the lock. */
    private Reply updateItemInfoToDevice(Request request) {
        Item item = item(request.param("itemId"));
        Compartment compartment = state.compartments.get((long) number(String.valueOf(request.param("deviceStorageLocation")), -1));
        if (item == null) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        if (compartment == null || !compartment.deviceCode.equals(request.param("deviceCode"))) {
            return Reply.fail(Reply.FAILED, "位置不存在");
        }
        item.deviceCode = compartment.deviceCode;
        item.locationId = String.valueOf(compartment.id);
        return Reply.ok(Reply.object());
    }

    // ----- permissions -----

    /** placeCode, userId: the owner and the members that were given a permission (data.list). */
    private Reply allocatedList(Request request) {
        String code = request.param("placeCode");
        if (!places().places.containsKey(code)) {
            return noPlace();
        }
        List<Object> list = new ArrayList<>();
        for (PlaceState.Member member : places().members(code)) {
            int permission = permission(code, member.userId);
            if (permission > 0) {
                Account account = store.accountById(member.userId);
                list.add(Reply.object("user_id", member.userId, "true_name", member.trueName, "username", member.trueName,
                        "mobile_phone", member.phone, "family_code", code, "role_code", member.roleCode,
                        "user_head_img", account == null ? "" : account.headImg,
                        "permissionStr", permission == 1 ? "可查看" : "可编辑", "item_permiss", permission));
            }
        }
        return Reply.ok(Reply.object("list", list));
    }

    /** userIds ("a_b_"), placeCode, permission (1 look, 2 change): given to those members. */
    private Reply allotPermission(Request request) {
        String code = request.param("placeCode");
        int permission = number(String.valueOf(request.param("permission")), 0);
        List<String> users = ids(request.param("userIds"));
        if (!places().places.containsKey(code)) {
            return noPlace();
        }
        if (permission != 1 && permission != 2 || users.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择成员");
        }
        synchronized (state) {
            for (String userId : users) {
                if (places().member(code, userId) == null) {
                    return Reply.fail(Reply.FAILED, "该用户不是场所成员");
                }
            }
            Map<String, Integer> given = state.permissions.computeIfAbsent(code, k -> new LinkedHashMap<>());
            for (String userId : users) {
                if (!places().places.get(code).ownerId.equals(userId)) {
                    given.put(userId, permission);
                }
            }
        }
        return Reply.ok(Reply.object());
    }

    /** placeCode, userId: the member loses the permission. */
    private Reply removeUserPermission(Request request) {
        Map<String, Integer> given = state.permissions.get(request.param("placeCode"));
        if (given == null || given.remove(request.param("userId")) == null) {
            return Reply.fail(Reply.FAILED, "该成员没有权限");
        }
        return Reply.ok(Reply.object());
    }

    // ----- voice (IatDemo) -----

    private static final String[] STORE_WORDS = {"存放", "存入", "放入", "放进", "存", "放"};
    private static final String[] TAKE_WORDS = {"取出", "拿出", "取", "拿"};
    private static final String[] FIND_WORDS = {"在哪里", "在哪儿", "在哪", "查找", "找"};
    private static final String DIGITS = "零一二三四五六七八九十";
    private static final String UNITS = "个盒瓶件包袋支张双把本罐";

    /** The items a voice sentence is about: the lock's cabinet, or else the place. */
    private List<Item> spoken(Request request) {
        String device = request.param("deviceCode");
        return device != null && !device.isEmpty() ? state.itemsOf(null, device) : state.itemsOf(request.param("placeCode"), null);
    }

    private static String strip(String text, String[] words, boolean atStart) {
        for (String word : words) {
            if (atStart ? text.startsWith(word) : text.contains(word)) {
                return atStart ? text.substring(word.length()) : text.replace(word, "");
            }
        }
        return null;
    }

    /** {name, count}: "牛奶3盒" or "三盒牛奶" as {"牛奶", 3}; the count is 1 when none is said. */
    private static Object[] nameAndCount(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("([0-9]+|[" + DIGITS + "两])[" + UNITS + "]?").matcher(text);
        if (!m.find()) {
            return new Object[]{text, 1};
        }
        String n = m.group(1);
        int count = Character.isDigit(n.charAt(0)) ? Integer.parseInt(n) : n.equals("两") ? 2 : DIGITS.indexOf(n);
        String name = (text.substring(0, m.start()) + text.substring(m.end())).trim();
        return new Object[]{name.isEmpty() ? text : name, count};
    }

    /**
     * sentence, deviceCode, placeCode, placeLocationId, tId, userId: "存放牛奶3盒" stores an item
     * (sType 1: coreItem, itemNum, reminderTime), "取出牛奶1盒" takes some out (sType 2: content, num
     * left), anything else ("牛奶在哪") finds items (sType 3: content, itemList).
     */
    private Reply analyseSentence(Request request) {
        String sentence = String.valueOf(request.param("sentence")).replaceAll("[\\s。，,？?！!]", "");
        String stored = strip(sentence, STORE_WORDS, true);
        String taken = strip(sentence, TAKE_WORDS, true);
        if (stored != null && !stored.isEmpty()) {
            Object[] what = nameAndCount(stored);
            Item item = new Item();
            item.content = (String) what[0];
            item.num = (Integer) what[1];
            item.deviceCode = request.param("deviceCode") == null || request.param("deviceCode").isEmpty() ? null : request.param("deviceCode");
            PlaceState.Room room = item.deviceCode == null ? null : roomOf(item.deviceCode);
            item.placeCode = room != null ? room.placeCode : request.param("placeCode");
            item.placeLocationId = room != null ? String.valueOf(room.id) : request.param("placeLocationId");
            if (item.placeCode == null || !places().places.containsKey(item.placeCode)) {
                return Reply.fail(Reply.FAILED, "请先选择存放位置");
            }
            String typeId = request.param("tId");
            item.typeId = typeName(typeId) != null ? typeId : String.valueOf(state.placeTypes(item.placeCode).get(0).id);
            item.adder = request.param("userId");
            item.addTime = UserFamilyHandler.now();
            state.addItem(item);
            return Reply.ok(Reply.object("sType", 1, "coreItem", item.content, "itemNum", item.num, "reminderTime", ""));
        }
        if (taken != null && !taken.isEmpty()) {
            Object[] what = nameAndCount(taken);
            for (Item item : spoken(request)) {
                if (item.content.equals(what[0]) || item.content.contains((String) what[0])) {
                    synchronized (state) {
                        item.num = Math.max(0, item.num - (Integer) what[1]);
                    }
                    return Reply.ok(Reply.object("sType", 2, "content", item.content, "num", item.num));
                }
            }
            return Reply.fail(Reply.FAILED, "没有找到" + what[0]);
        }
        String found = strip(sentence, FIND_WORDS, false);
        String keyword = found == null ? sentence : found;
        List<Item> list = new ArrayList<>();
        for (Item item : spoken(request)) {
            if (!keyword.isEmpty() && item.content.contains(keyword)) {
                list.add(item);
            }
        }
        return Reply.ok(Reply.object("sType", 3, "content", keyword, "itemList", articles(list, request)));
    }

    /** content, deviceCode, placeCode: the items whose name holds content (itemList, deviceList). */
    private Reply findItemByDeviceCodeAndContent(Request request) {
        String content = String.valueOf(request.param("content"));
        List<Item> list = new ArrayList<>();
        for (Item item : spoken(request)) {
            if (item.content.contains(content)) {
                list.add(item);
            }
        }
        return Reply.ok(Reply.object("itemList", articles(list, request), "deviceList", new ArrayList<>()));
    }
}
