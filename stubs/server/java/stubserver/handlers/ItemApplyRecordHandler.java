package stubserver.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.SuppliesState;

/**
 * Part of the replacement for the app's backend (which can't be had): applications for office
 * supplies (itemApplyRecord/). An application waits (recordStatus 0) until it is approved (1),
 * which takes the items out of stock, or rejected (2).
 */
public final class ItemApplyRecordHandler {

    /** The app's code for an application naming items that are gone or short. */
    static final int ITEM_ERRORS = 500105;
    private final Store store;

    public ItemApplyRecordHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("itemApplyRecord/apply", this::apply);
        server.on("itemApplyRecord/applyList", this::applyList);
        server.on("itemApplyRecord/applyInfoByRecordId", this::applyInfoByRecordId);
        server.on("itemApplyRecord/checkApplyRecord", this::checkApplyRecord);
    }

    private SuppliesState state() {
        return store.part(SuppliesState.class);
    }

    private String trueName(String userId) {
        Account account = store.accountById(userId);
        return account == null ? userId : account.mobilePhone;
    }

    /** JSON {userId, applyReason, placeCode, details:[{itemId, itemNum}]}. */
    private synchronized Reply apply(Request request) {
        JsonObject body = new JsonParser().parse(request.body()).getAsJsonObject();
        String placeCode = body.get("placeCode").getAsString();
        String userId = body.get("userId").getAsString();
        String reason = body.has("applyReason") ? body.get("applyReason").getAsString() : "";
        JsonArray details = body.getAsJsonArray("details");
        if (reason.isEmpty() || reason.length() > 50) {
            return Reply.fail(Reply.FAILED, "用途文字长度1-50字");
        }
        if (details == null || details.size() == 0) {
            return Reply.fail(Reply.FAILED, "请选择物品");
        }
        List<Object> errors = new ArrayList<>();
        List<Object> lines = new ArrayList<>();
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            int itemId = detail.get("itemId").getAsInt();
            int num = detail.get("itemNum").getAsInt();
            Map<String, Object> item = state().item(String.valueOf(itemId));
            if (item == null || !placeCode.equals(item.get("placeCode"))) {
                errors.add(Reply.object("id", itemId, "type", "物品已删除"));
            } else if (num <= 0 || num > (Integer) item.get("num")) {
                errors.add(Reply.object("id", itemId, "type", "库存不足"));
            } else {
                lines.add(Reply.object("itemId", itemId, "itemName", item.get("itemName"), "itemNum", num,
                        "itemUrl", item.get("itemImage"), "itemStatus", "0"));
            }
        }
        if (!errors.isEmpty()) {
            return Reply.fail(ITEM_ERRORS, "部分物品无法申领").withData(Reply.object("data", errors));
        }
        Map<String, Object> record = Reply.object("id", state().nextId(), "placeCode", placeCode, "userId", userId,
                "userTrueName", trueName(userId), "applyReason", reason, "addTime", SuppliesState.now(), "recordStatus", 0,
                "details", lines);
        state().applies.add(0, record);
        state().log(placeCode, userId, trueName(userId) + "申领物品");
        return Reply.ok(Reply.object("id", record.get("id")));
    }

    /**
     * placeCode, userId: data.list. In an enterprise its admin sees all applications, a member his
     * own; elsewhere a member given the right to take supplies sees his own, a manager all.
     */
    private synchronized Reply applyList(Request request) {
        String placeCode = request.param("placeCode");
        String userId = request.param("userId");
        Map<String, Integer> granted = state().permissions.get(placeCode);
        CompanyState.Member member = store.part(CompanyState.class).member(placeCode, userId);
        boolean taker = member != null ? member.roleCode != 1 : granted != null && granted.containsKey(userId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : SuppliesState.ofPlace(state().applies, placeCode)) {
            if (!taker || String.valueOf(userId).equals(record.get("userId"))) {
                list.add(record);
            }
        }
        return Reply.ok(Reply.object("list", list));
    }

    /** recordId: data.data = the application. */
    private synchronized Reply applyInfoByRecordId(Request request) {
        Map<String, Object> record = SuppliesState.byId(state().applies, request.param("recordId"));
        if (record == null) {
            return Reply.fail(Reply.FAILED, "申请不存在");
        }
        return Reply.ok(Reply.object("data", record, "permission", 1));
    }

    /** recordId, userId, operation (1 approve, 2 reject), refuseReason. */
    private synchronized Reply checkApplyRecord(Request request) {
        Map<String, Object> record = SuppliesState.byId(state().applies, request.param("recordId"));
        String operation = request.param("operation");
        if (record == null) {
            return Reply.fail(Reply.FAILED, "申请不存在");
        }
        if ((Integer) record.get("recordStatus") != 0) {
            return Reply.fail(Reply.FAILED, "该申请已审批");
        }
        if (!"1".equals(operation) && !"2".equals(operation)) {
            return Reply.fail(Reply.FAILED, "操作不正确");
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) record.get("details");
        if ("1".equals(operation)) {
            for (Map<String, Object> line : lines) {
                Map<String, Object> item = state().item(String.valueOf(line.get("itemId")));
                if (item == null || (Integer) item.get("num") < (Integer) line.get("itemNum")) {
                    return Reply.fail(Reply.FAILED, line.get("itemName") + "库存不足");
                }
            }
            for (Map<String, Object> line : lines) {
                Map<String, Object> item = state().item(String.valueOf(line.get("itemId")));
                item.put("num", (Integer) item.get("num") - (Integer) line.get("itemNum"));
                line.put("price", item.get("price"));
                line.put("itemStatus", "1");
            }
        }
        String userId = request.param("userId");
        record.put("recordStatus", Integer.parseInt(operation));
        record.put("approver", userId);
        record.put("approverTrueName", trueName(userId));
        record.put("lastChanged", SuppliesState.now());
        record.put("refuseReason", request.param("refuseReason"));
        state().log((String) record.get("placeCode"), userId, trueName(userId) + ("1".equals(operation) ? "通过了" : "拒绝了")
                + record.get("userTrueName") + "的申领");
        return Reply.ok(Reply.object());
    }
}
