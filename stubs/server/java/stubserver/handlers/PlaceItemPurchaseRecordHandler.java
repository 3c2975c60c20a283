package stubserver.handlers;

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
import stubserver.state.SuppliesState;

/**
 * Part of the replacement for the app's backend (which can't be had): purchase records of office
 * supplies (placeItemPurchaseRecord/). A purchase adds its quantities to the items' stock; a
 * corrected line changes the stock by the difference.
 */
public final class PlaceItemPurchaseRecordHandler {

    private final Store store;

    public PlaceItemPurchaseRecordHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("placeItemPurchaseRecord/findPurchaseRecordList", this::findPurchaseRecordList);
        server.on("placeItemPurchaseRecord/addPurchaseRecord", this::addPurchaseRecord);
        server.on("placeItemPurchaseRecord/findRecordInfoById", this::findRecordInfoById);
        server.on("placeItemPurchaseRecord/updateRecord", this::updateRecord);
        server.on("placeItemPurchaseRecord/updateRecordTime", this::updateRecordTime);
    }

    private SuppliesState state() {
        return store.part(SuppliesState.class);
    }

    private synchronized Reply findPurchaseRecordList(Request request) {
        return Reply.ok(Reply.object("data", SuppliesState.ofPlace(state().purchases, request.param("placeCode"))));
    }

    /** JSON {placeCode, buyer, purchaseTime, details:[{itemId, num, price}]}. */
    private synchronized Reply addPurchaseRecord(Request request) {
        JsonObject body = new JsonParser().parse(request.body()).getAsJsonObject();
        String placeCode = body.get("placeCode").getAsString();
        String buyer = body.get("buyer").getAsString();
        if (!body.has("purchaseTime") || body.get("purchaseTime").getAsString().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择时间");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("details")) {
            JsonObject detail = element.getAsJsonObject();
            Map<String, Object> item = state().item(detail.get("itemId").getAsString());
            int num = detail.get("num").getAsInt();
            if (item == null || !placeCode.equals(item.get("placeCode"))) {
                return Reply.fail(Reply.FAILED, "物品不存在");
            }
            if (num <= 0) {
                return Reply.fail(Reply.FAILED, item.get("itemName") + "采购数量须大于0");
            }
            lines.add(Reply.object("id", state().nextId(), "itemId", item.get("id"), "itemName", item.get("itemName"),
                    "itemImage", item.get("itemImage"), "unit", item.get("unit"), "num", num,
                    "price", detail.get("price").getAsDouble()));
        }
        if (lines.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择物品");
        }
        Account account = store.accountById(buyer);
        Map<String, Object> record = Reply.object("id", state().nextId(), "placeCode", placeCode, "buyer", buyer,
                "buyerName", account == null ? buyer : account.mobilePhone, "addTime", SuppliesState.now(),
                "purchaseTime", body.get("purchaseTime").getAsString(), "totalPrice", 0.0, "details", lines);
        for (Map<String, Object> line : lines) {
            line.put("recordId", record.get("id"));
            Map<String, Object> item = state().item(String.valueOf(line.get("itemId")));
            item.put("num", (Integer) item.get("num") + (Integer) line.get("num"));
        }
        total(record);
        state().purchases.add(0, record);
        state().log(placeCode, buyer, record.get("buyerName") + "采购物品");
        return Reply.ok(Reply.object("id", record.get("id")));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> record) {
        return (List<Map<String, Object>>) record.get("details");
    }

    private static void total(Map<String, Object> record) {
        double total = 0;
        for (Map<String, Object> line : lines(record)) {
            total += (Integer) line.get("num") * (Double) line.get("price");
        }
        record.put("totalPrice", total);
    }

    /** recordId: data.data = the record with its lines. */
    private synchronized Reply findRecordInfoById(Request request) {
        Map<String, Object> record = SuppliesState.byId(state().purchases, request.param("recordId"));
        if (record == null) {
            return Reply.fail(Reply.FAILED, "采购记录不存在");
        }
        return Reply.ok(Reply.object("data", record));
    }

    /** JSON {id (of the line), itemId, num, price}. */
    private synchronized Reply updateRecord(Request request) {
        JsonObject body = new JsonParser().parse(request.body()).getAsJsonObject();
        String lineId = body.get("id").getAsString();
        int num = body.get("num").getAsInt();
        for (Map<String, Object> record : state().purchases) {
            Map<String, Object> line = SuppliesState.byId(lines(record), lineId);
            if (line == null) {
                continue;
            }
            Map<String, Object> item = state().item(String.valueOf(line.get("itemId")));
            int stock = item == null ? 0 : (Integer) item.get("num") + num - (Integer) line.get("num");
            if (num <= 0 || stock < 0) {
                return Reply.fail(Reply.FAILED, "采购数量不正确");
            }
            if (item != null) {
                item.put("num", stock);
            }
            line.put("num", num);
            line.put("price", body.get("price").getAsDouble());
            total(record);
            return Reply.ok(Reply.object());
        }
        return Reply.fail(Reply.FAILED, "采购记录不存在");
    }

    /** recordId, newTime. */
    private synchronized Reply updateRecordTime(Request request) {
        Map<String, Object> record = SuppliesState.byId(state().purchases, request.param("recordId"));
        String time = request.param("newTime");
        if (record == null) {
            return Reply.fail(Reply.FAILED, "采购记录不存在");
        }
        if (time == null || time.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择时间");
        }
        record.put("purchaseTime", time);
        return Reply.ok(Reply.object());
    }
}
