package stubserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.PlaceState;
import stubserver.state.SuppliesState;

/**
 * Part of the replacement for the app's backend (which can't be had): a place's office supplies
 * (placeItem/), their types (itemType/), storage locations (placeItemLoc/) and the item log
 * (itemLog/), kept in {@link SuppliesState}.
 */
public final class PlaceItemHandler {

    private static final int PAGE_SIZE = 20;
    private final Store store;

    public PlaceItemHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("placeItem/findItemsByPage", this::findItemsByPage);
        server.on("placeItem/findItemsByKeyword", this::findItemsByKeyword);
        server.on("placeItem/findPlaceItemByName", this::findItemsByKeyword);
        server.on("placeItem/addNewItem", this::addNewItem);
        server.on("placeItem/analyseSentence", this::analyseSentence);
        server.on("placeItem/getItemInfoById", this::getItemInfoById);
        server.on("placeItem/updateItemInfo", this::updateItemInfo);
        server.on("placeItem/updateItemNum", this::updateItemNum);
        server.on("placeItem/delItemById", this::delItemById);
        server.on("placeItem/delByIds", this::delByIds);
        server.on("placeItem/accreditList", this::accreditList);
        server.on("placeItem/accredit", this::accredit);
        server.on("itemType/getTypeList", this::getTypeList);
        server.on("itemType/addTypeByPlace", this::addTypeByPlace);
        server.on("itemType/updateType", this::updateType);
        server.on("itemType/delType", this::delType);
        server.on("placeItemLoc/getPlaceLocList", this::getPlaceLocList);
        server.on("itemLog/findLogByPlaceCode", this::findLogByPlaceCode);
    }

    private SuppliesState state() {
        return store.part(SuppliesState.class);
    }

    /** The ids in a list the app sends as "1,2" or "[1, 2]". */
    static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(text).split("[^0-9A-Za-z]+")) {
            if (!id.isEmpty() && !id.equals("null")) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** page (from 1), placeCode: data.data = the page's items, newest first. */
    private synchronized Reply findItemsByPage(Request request) {
        List<Map<String, Object>> items = SuppliesState.ofPlace(state().items, request.param("placeCode"));
        int from = Math.max(0, (number(request.param("page"), 1) - 1) * PAGE_SIZE);
        List<Map<String, Object>> page = new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size())));
        page.forEach(SuppliesState::warn);
        return Reply.ok(Reply.object("data", page));
    }

    /** keyword (or name), placeCode: data.data = the items whose name holds it. */
    private synchronized Reply findItemsByKeyword(Request request) {
        String keyword = request.param("keyword") != null ? request.param("keyword") : request.param("name");
        if (keyword == null || keyword.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入关键字");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : SuppliesState.ofPlace(state().items, request.param("placeCode"))) {
            if (String.valueOf(item.get("itemName")).contains(keyword.trim())) {
                found.add(SuppliesState.warn(item));
            }
        }
        return Reply.ok(Reply.object("data", found));
    }

    private synchronized Reply addNewItem(Request request) {
        String name = request.param("name");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "物品名称不能为空");
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", state().nextId());
        item.put("adder", request.param("adder"));
        item.put("placeCode", request.param("placeCode"));
        item.put("addTime", SuppliesState.now());
        write(item, request);
        int num = (Integer) item.get("num");
        double total = decimal(String.valueOf(request.param("totalPrice")));
        item.put("totalPrice", total);
        item.put("price", num > 0 ? total / num : 0);
        item.put("itemInitialNum", num);
        state().items.add(0, item);
        state().log(request.param("placeCode"), request.param("adder"), "添加物品" + name + num + item.get("unit"));
        return Reply.ok(Reply.object("id", item.get("id")));
    }

    /** Copies the item's editable fields from the request (the names addNewItem and updateItemInfo send). */
    private void write(Map<String, Object> item, Request request) {
        item.put("itemName", request.param("name"));
        item.put("name", request.param("name"));
        item.put("num", Math.max(0, number(String.valueOf(request.param("num")), 0)));
        item.put("unit", request.param("unit"));
        item.put("specification", request.param("specification"));
        item.put("remark", request.param("remark"));
        item.put("numWarnStatus", number(String.valueOf(request.param("numWarnStatus")), 0));
        item.put("numWarn", number(String.valueOf(request.param("numWarn")), 0));
        item.put("overdueDate", request.param("overdueDate"));
        item.put("overdueWarnStatus", number(String.valueOf(request.param("overdueWarnStatus")), 0));
        item.put("overdueWarnDate", request.param("overdueWarnDate"));
        String typeId = request.param("typeId");
        Map<String, Object> type = SuppliesState.byId(state().types, typeId);
        item.put("typeId", type == null ? null : typeId);
        item.put("typeName", type == null ? null : type.get("type_name"));
        String locationId = request.param("locationId");
        Map<String, Object> location = SuppliesState.byId(state().locations, locationId);
        item.put("locationId", location == null ? null : locationId);
        item.put("locationName", location == null ? null : location.get("location_name"));
        SuppliesState.warn(item);
        if (request.file("file") != null) {
            item.put("itemImage", "item" + item.get("id") + ".jpg");
        }
    }

    /** id: data.data = the item. */
    private synchronized Reply getItemInfoById(Request request) {
        Map<String, Object> item = state().item(request.param("id"));
        if (item == null) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        return Reply.ok(Reply.object("data", SuppliesState.warn(item)));
    }

    private synchronized Reply updateItemInfo(Request request) {
        Map<String, Object> item = state().item(request.param("id"));
        if (item == null) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        if (request.param("name") == null || request.param("name").trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "物品名称不能为空");
        }
        write(item, request);
        state().log((String) item.get("placeCode"), request.param("adder"), "修改物品" + item.get("itemName"));
        return Reply.ok(Reply.object());
    }

    /** itemId, newNum: sets the stock. */
    private synchronized Reply updateItemNum(Request request) {
        Map<String, Object> item = state().item(request.param("itemId"));
        int num = number(String.valueOf(request.param("newNum")), -1);
        if (item == null) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        if (num < 0) {
            return Reply.fail(Reply.FAILED, "数量不正确");
        }
        item.put("num", num);
        state().log((String) item.get("placeCode"), null, "修改物品" + item.get("itemName") + "数量为" + num);
        return Reply.ok(Reply.object());
    }

    private synchronized Reply delItemById(Request request) {
        return delete(request, ids(request.param("id")));
    }

    private synchronized Reply delByIds(Request request) {
        return delete(request, ids(request.param("ids")));
    }

    private Reply delete(Request request, List<String> ids) {
        String placeCode = request.param("placeCode");
        int deleted = 0;
        for (String id : ids) {
            Map<String, Object> item = state().item(id);
            if (item != null && String.valueOf(placeCode).equals(item.get("placeCode"))) {
                state().items.remove(item);
                state().log(placeCode, request.param("userId"), "删除物品" + item.get("itemName"));
                deleted++;
            }
        }
        if (deleted == 0) {
            return Reply.fail(Reply.FAILED, "物品不存在");
        }
        return Reply.ok(Reply.object());
    }

    /** placeCode: data.list = the members given a permission on the place's supplies. */
    private synchronized Reply accreditList(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Integer> granted = state().permissions.get(request.param("placeCode"));
        CompanyState companies = store.part(CompanyState.class);
        if (companies.companies.containsKey(request.param("placeCode"))) {
            // An enterprise place: its admins (item_permiss 1), then the members granted, with their department.
            for (CompanyState.Member member : companies.members) {
                Integer permission = member.roleCode == 1 ? Integer.valueOf(1) : granted == null ? null : granted.get(member.userId);
                if (member.companyCode.equals(request.param("placeCode")) && permission != null && permission != 0) {
                    Account account = store.accountById(member.userId);
                    CompanyState.Department department = companies.department(member.companyCode, String.valueOf(member.departmentId));
                    list.add(Reply.object("user_id", member.userId, "mobile_phone", account == null ? null : account.mobilePhone,
                            "true_name", member.trueName, "department_name", department == null ? null : department.name,
                            "item_permiss", permission, "role_code", member.roleCode));
                }
            }
            list.sort((a, b) -> (Integer) a.get("item_permiss") - (Integer) b.get("item_permiss"));
        } else if (granted != null) {
            for (Map.Entry<String, Integer> entry : granted.entrySet()) {
                if (entry.getValue() == 0) {
                    continue;
                }
                Account account = store.accountById(entry.getKey());
                list.add(Reply.object("user_id", entry.getKey(), "mobile_phone", account == null ? null : account.mobilePhone,
                        "true_name", account == null ? null : account.mobilePhone, "item_permiss", entry.getValue(),
                        "permissionStr", entry.getValue() == 2 ? "可领用" : "无权限"));
            }
        }
        return Reply.ok(Reply.object("list", list));
    }

    /** userIds, permission (2 grant, 0 revoke), placeCode; an enterprise place grants its own members only. */
    private synchronized Reply accredit(Request request) {
        List<String> userIds = ids(request.param("userIds"));
        if (userIds.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择成员");
        }
        CompanyState companies = store.part(CompanyState.class);
        if (companies.companies.containsKey(request.param("placeCode"))) {
            for (String userId : userIds) {
                if (companies.member(request.param("placeCode"), userId) == null) {
                    return Reply.fail(Reply.FAILED, "该用户不是企业成员");
                }
            }
        }
        int permission = number(String.valueOf(request.param("permission")), 0);
        Map<String, Integer> granted = state().permissions.computeIfAbsent(request.param("placeCode"), k -> new LinkedHashMap<>());
        for (String userId : userIds) {
            granted.put(userId, permission);
        }
        return Reply.ok(Reply.object());
    }

    /** placeCode: data.typeList, data.permission. */
    private synchronized Reply getTypeList(Request request) {
        return Reply.ok(Reply.object("permission", 1, "typeList", SuppliesState.ofPlace(state().types, request.param("placeCode"))));
    }

    private synchronized Reply addTypeByPlace(Request request) {
        String name = request.param("typeName");
        String placeCode = request.param("placeCode");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "分类名称不能为空");
        }
        for (Map<String, Object> type : SuppliesState.ofPlace(state().types, placeCode)) {
            if (name.equals(type.get("type_name"))) {
                return Reply.fail(Reply.FAILED, "分类名称已存在");
            }
        }
        Map<String, Object> type = Reply.object("id", String.valueOf(state().nextId()), "place_code", placeCode, "type_name", name);
        state().types.add(type);
        return Reply.ok(Reply.object("id", type.get("id")));
    }

    private synchronized Reply updateType(Request request) {
        Map<String, Object> type = SuppliesState.byId(state().types, request.param("typeId"));
        String name = request.param("newName");
        if (type == null) {
            return Reply.fail(Reply.FAILED, "分类不存在");
        }
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "分类名称不能为空");
        }
        type.put("type_name", name);
        for (Map<String, Object> item : state().items) {
            if (String.valueOf(type.get("id")).equals(item.get("typeId"))) {
                item.put("typeName", name);
            }
        }
        return Reply.ok(Reply.object());
    }

    /** typeIds: the types go, their items keep no type. */
    private synchronized Reply delType(Request request) {
        for (String id : ids(request.param("typeIds"))) {
            Map<String, Object> type = SuppliesState.byId(state().types, id);
            if (type != null) {
                state().types.remove(type);
            }
            for (Map<String, Object> item : state().items) {
                if (id.equals(item.get("typeId"))) {
                    item.put("typeId", null);
                    item.put("typeName", null);
                }
            }
        }
        return Reply.ok(Reply.object());
    }

    /** placeCode: data.data = the place's storage locations, each with the locks (cabinets) of its room as deviceList. */
    private synchronized Reply getPlaceLocList(Request request) {
        String placeCode = request.param("placeCode");
        PlaceState places = store.part(PlaceState.class);
        List<Map<String, Object>> locations = new ArrayList<>();
        for (Map<String, Object> location : SuppliesState.ofPlace(state().locations, placeCode)) {
            List<Map<String, Object>> devices = new ArrayList<>();
            for (PlaceState.Room room : places.places.containsKey(placeCode) ? places.rooms(placeCode) : new ArrayList<PlaceState.Room>()) {
                for (String code : room.name.equals(location.get("location_name")) ? room.deviceCodes : new ArrayList<String>()) {
                    Map<String, Object> device = places.places.get(placeCode).devices.get(code);
                    devices.add(Reply.object("device_code", code, "device_name", device == null ? code : device.get("device_name")));
                }
            }
            Map<String, Object> copy = new LinkedHashMap<>(location);
            copy.put("deviceList", devices);
            locations.add(copy);
        }
        return Reply.ok(Reply.object("data", locations));
    }

    /** page, placeCode: data.data = the page's log entries, newest first. */
    private synchronized Reply findLogByPlaceCode(Request request) {
        List<Map<String, Object>> logs = SuppliesState.ofPlace(state().logs, request.param("placeCode"));
        int from = Math.max(0, (number(String.valueOf(request.param("page")), 1) - 1) * PAGE_SIZE);
        return Reply.ok(Reply.object("data", new ArrayList<>(logs.subList(Math.min(from, logs.size()), Math.min(from + PAGE_SIZE, logs.size())))));
    }

    private static final String NUMERALS = "零一二三四五六七八九";
    private static final Pattern TAKE = Pattern.compile("^(?:我要|帮我)?(?:取出|拿出|领用|拿|取)([0-9一二两三四五六七八九十]*)[个件支本盒包张台瓶只]?(.+)$");
    private static final Pattern STORE = Pattern.compile("^(?:我要|帮我)?(?:存放|放入|添加|存入|放)([0-9一二两三四五六七八九十]*)[个件支本盒包张台瓶只]?(.+)$");
    private static final Pattern QUERY = Pattern.compile("^(?:查询|查找|找)?(.+?)(?:在哪里|在哪儿|在哪|放在哪)?$");

    /** "3", "三", "十二", "二十" as a number; 1 when none is said. */
    static int spokenNumber(String text) {
        if (text.isEmpty()) {
            return 1;
        }
        if (text.matches("\\d+")) {
            return Integer.parseInt(text);
        }
        text = text.replace('两', '二');
        int ten = text.indexOf('十');
        if (ten < 0) {
            return NUMERALS.indexOf(text.charAt(0));
        }
        int tens = ten == 0 ? 1 : NUMERALS.indexOf(text.charAt(0));
        return tens * 10 + (ten == text.length() - 1 ? 0 : NUMERALS.indexOf(text.charAt(ten + 1)));
    }

    /**
     * sentence, placeCode, typeId, userId: what a spoken sentence asks. Taking ("取出2个胶带") lowers
     * the stock (sType 2, content, num left), storing ("存放3个胶带") adds the item (sType 1,
     * coreItem, itemNum, reminderTime), anything else looks the item up (sType 3, content, data).
     */
    private synchronized Reply analyseSentence(Request request) {
        String sentence = String.valueOf(request.param("sentence")).replaceAll("[，。？！,.?!\\s]", "");
        String placeCode = request.param("placeCode");
        if (sentence.isEmpty() || sentence.equals("null")) {
            return Reply.fail(Reply.FAILED, "没有听清，请再说一遍");
        }
        Matcher take = TAKE.matcher(sentence);
        Matcher storing = STORE.matcher(sentence);
        if (take.matches()) {
            int num = spokenNumber(take.group(1));
            for (Map<String, Object> item : SuppliesState.ofPlace(state().items, placeCode)) {
                if (take.group(2).equals(item.get("itemName"))) {
                    if ((Integer) item.get("num") < num) {
                        return Reply.fail(Reply.FAILED, take.group(2) + "库存不足");
                    }
                    item.put("num", (Integer) item.get("num") - num);
                    state().log(placeCode, request.param("userId"), "取出物品" + take.group(2) + num + item.get("unit"));
                    return Reply.ok(Reply.object("sType", 2, "content", take.group(2), "num", String.valueOf(item.get("num"))));
                }
            }
            return Reply.fail(Reply.FAILED, "没有找到" + take.group(2));
        }
        if (storing.matches()) {
            int num = spokenNumber(storing.group(1));
            Map<String, Object> type = SuppliesState.byId(state().types, request.param("typeId"));
            Map<String, Object> item = Reply.object("id", state().nextId(), "adder", request.param("userId"), "placeCode", placeCode,
                    "addTime", SuppliesState.now(), "itemName", storing.group(2), "name", storing.group(2), "num", num,
                    "itemInitialNum", num, "price", 0.0, "totalPrice", 0.0, "numWarnStatus", 0, "overdueWarnStatus", 0,
                    "typeId", type == null ? null : type.get("id"), "typeName", type == null ? null : type.get("type_name"));
            state().items.add(0, item);
            state().log(placeCode, request.param("userId"), "添加物品" + storing.group(2) + num);
            return Reply.ok(Reply.object("sType", 1, "coreItem", storing.group(2), "itemNum", String.valueOf(num), "reminderTime", ""));
        }
        Matcher query = QUERY.matcher(sentence);
        query.matches();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : SuppliesState.ofPlace(state().items, placeCode)) {
            if (String.valueOf(item.get("itemName")).contains(query.group(1))) {
                found.add(item);
            }
        }
        return Reply.ok(Reply.object("sType", 3, "content", query.group(1), "data", found));
    }
}
