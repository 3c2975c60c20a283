package stubserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.SuppliesState;

/**
 * Part of the replacement for the app's backend (which can't be had): statistics of a place's
 * office supplies (placeItemStatistic/) over a period, worked out from the purchases and the
 * approved applications: dateStr "yyyy" or "yyyy-M(M)", else beginTime..endTime ("yyyy-MM-dd").
 * The stock at the end of the period is today's stock less what came in after it plus what went
 * out after it; the stock at its start is that less the period's purchases plus its applications.
 */
public final class PlaceItemStatisticHandler {

    private static final String NO_DEPARTMENT = "无部门";
    private final Store store;

    public PlaceItemStatisticHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("placeItemStatistic/getBaseInfo", this::getBaseInfo);
        server.on("placeItemStatistic/getPurchaseData", this::getPurchaseData);
        server.on("placeItemStatistic/getApplyData", this::getApplyData);
        server.on("placeItemStatistic/getApplyAndPurchaseData", this::getApplyAndPurchaseData);
        server.on("placeItemStatistic/getExcelData", this::getExcelData);
    }

    /** One movement of stock: a purchase line (in) or an approved application line (out). */
    private static final class Movement {
        String time;
        String itemId;
        int num;
        double money;
        boolean in;
        String department;
        Object record;
    }

    /** The period of a request, as a prefix (year or month) or a range of days. */
    private static final class Period {
        String prefix;
        String begin;
        String end;

        Period(Request request) {
            String dateStr = request.param("dateStr");
            if (dateStr != null && !dateStr.isEmpty()) {
                prefix = dateStr.matches("\\d{4}-\\d") ? dateStr.replace("-", "-0") : dateStr;
            } else {
                begin = String.valueOf(request.param("beginTime"));
                end = String.valueOf(request.param("endTime"));
                begin = begin.length() > 10 ? begin.substring(0, 10) : begin;
                end = end.length() > 10 ? end.substring(0, 10) : end;
            }
        }

        boolean contains(String time) {
            if (prefix != null) {
                return time.startsWith(prefix);
            }
            String day = time.substring(0, Math.min(10, time.length()));
            return day.compareTo(begin) >= 0 && day.compareTo(end) <= 0;
        }

        boolean before(String time) {
            if (prefix != null) {
                return time.substring(0, Math.min(prefix.length(), time.length())).compareTo(prefix) > 0;
            }
            return time.substring(0, Math.min(10, time.length())).compareTo(end) > 0;
        }
    }

    @SuppressWarnings("unchecked")
    private List<Movement> movements(String placeCode) {
        SuppliesState state = store.part(SuppliesState.class);
        List<Movement> movements = new ArrayList<>();
        for (Map<String, Object> record : SuppliesState.ofPlace(state.purchases, placeCode)) {
            for (Map<String, Object> line : (List<Map<String, Object>>) record.get("details")) {
                Movement movement = new Movement();
                movement.time = (String) record.get("purchaseTime");
                movement.itemId = String.valueOf(line.get("itemId"));
                movement.num = (Integer) line.get("num");
                movement.money = movement.num * (Double) line.get("price");
                movement.in = true;
                movement.record = record;
                movements.add(movement);
            }
        }
        for (Map<String, Object> record : SuppliesState.ofPlace(state.applies, placeCode)) {
            if (!Integer.valueOf(1).equals(record.get("recordStatus"))) {
                continue;
            }
            for (Map<String, Object> line : (List<Map<String, Object>>) record.get("details")) {
                Movement movement = new Movement();
                movement.time = (String) record.get("lastChanged");
                movement.itemId = String.valueOf(line.get("itemId"));
                movement.num = (Integer) line.get("itemNum");
                Object price = line.get("price");
                movement.money = movement.num * (price == null ? 0 : (Double) price);
                Object department = record.get("departmentName");
                movement.department = department == null ? NO_DEPARTMENT : (String) department;
                movement.record = record;
                movements.add(movement);
            }
        }
        return movements;
    }

    /** Per item of the place: its numbers and sums over the period, keyed as BasicInfo's items. */
    private List<Map<String, Object>> itemRows(Request request, List<Movement> movements) {
        Period period = new Period(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : SuppliesState.ofPlace(store.part(SuppliesState.class).items, request.param("placeCode"))) {
            int purchaseNum = 0;
            int applyNum = 0;
            double purchaseMoney = 0;
            double applyMoney = 0;
            int end = (Integer) item.get("num");
            Map<String, Long> deptNum = new TreeMap<>();
            Map<String, Double> deptMoney = new TreeMap<>();
            for (Movement movement : movements) {
                if (!movement.itemId.equals(String.valueOf(item.get("id")))) {
                    continue;
                }
                if (period.before(movement.time)) {
                    end += movement.in ? -movement.num : movement.num;
                } else if (period.contains(movement.time) && movement.in) {
                    purchaseNum += movement.num;
                    purchaseMoney += movement.money;
                } else if (period.contains(movement.time)) {
                    applyNum += movement.num;
                    applyMoney += movement.money;
                    deptNum.merge(movement.department, (long) movement.num, Long::sum);
                    deptMoney.merge(movement.department, movement.money, Double::sum);
                }
            }
            double price = item.get("price") == null ? 0 : (Double) item.get("price");
            Map<String, Object> row = new LinkedHashMap<>(item);
            row.put("itemInitialNum", end - purchaseNum + applyNum);
            row.put("itemEndNum", end);
            row.put("purchaseNum", purchaseNum);
            row.put("applyNum", applyNum);
            row.put("itemPurchaseMoney", purchaseMoney);
            row.put("itemApplyMoney", applyMoney);
            row.put("initialMoney", (end - purchaseNum + applyNum) * price);
            row.put("endMoney", end * price);
            row.put("deptNum", deptNum);
            row.put("deptMoney", deptMoney);
            rows.add(row);
        }
        return rows;
    }

    private static double sum(List<Map<String, Object>> rows, String key) {
        double sum = 0;
        for (Map<String, Object> row : rows) {
            sum += ((Number) row.get(key)).doubleValue();
        }
        return sum;
    }

    private synchronized Reply getBaseInfo(Request request) {
        List<Map<String, Object>> rows = itemRows(request, movements(request.param("placeCode")));
        return Reply.ok(Reply.object("initial", sum(rows, "initialMoney"), "apply", sum(rows, "itemApplyMoney"),
                "purchase", sum(rows, "itemPurchaseMoney"), "end", sum(rows, "endMoney"),
                "totalPurchaseNum", (int) sum(rows, "purchaseNum"), "totalApplyNum", (int) sum(rows, "applyNum"),
                "initialNum", (int) sum(rows, "itemInitialNum"), "endNum", (int) sum(rows, "itemEndNum"), "itemList", rows));
    }

    private synchronized Reply getPurchaseData(Request request) {
        List<Map<String, Object>> rows = itemRows(request, movements(request.param("placeCode")));
        Period period = new Period(request);
        List<Object> records = new ArrayList<>();
        for (Movement movement : movements(request.param("placeCode"))) {
            if (movement.in && period.contains(movement.time) && !records.contains(movement.record)) {
                records.add(movement.record);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if ((Integer) row.get("purchaseNum") > 0) {
                items.add(Reply.object("itemId", row.get("id"), "itemName", row.get("itemName"), "itemImage", row.get("itemImage"),
                        "unit", row.get("unit"), "purchaseNum", row.get("purchaseNum"), "num", row.get("purchaseNum"),
                        "itemPurchasePrice", row.get("itemPurchaseMoney")));
            }
        }
        return Reply.ok(Reply.object("purchaseCount", records.size(), "purchase", sum(rows, "itemPurchaseMoney"),
                "itemCount", items.size(), "itemList", items));
    }

    @SuppressWarnings("unchecked")
    private synchronized Reply getApplyData(Request request) {
        List<Movement> movements = movements(request.param("placeCode"));
        List<Map<String, Object>> rows = itemRows(request, movements);
        Period period = new Period(request);
        List<Object> records = new ArrayList<>();
        for (Movement movement : movements) {
            if (!movement.in && period.contains(movement.time) && !records.contains(movement.record)) {
                records.add(movement.record);
            }
        }
        Map<String, Map<String, Object>> departments = new TreeMap<>();
        for (Map<String, Object> row : rows) {
            for (Map.Entry<String, Double> entry : ((Map<String, Double>) row.get("deptMoney")).entrySet()) {
                Map<String, Object> department = departments.computeIfAbsent(entry.getKey(), name ->
                        Reply.object("departmentName", name, "deptAllMoney", 0.0, "itemList", new ArrayList<>()));
                department.put("deptAllMoney", (Double) department.get("deptAllMoney") + entry.getValue());
                ((List<Object>) department.get("itemList")).add(Reply.object("itemName", row.get("itemName"),
                        "itemTotalPrice", entry.getValue(), "itemImage", row.get("itemImage"),
                        "num", ((Map<String, Long>) row.get("deptNum")).get(entry.getKey())));
            }
        }
        return Reply.ok(Reply.object("applyCount", records.size(), "total", sum(rows, "itemApplyMoney"),
                "totalNum", (int) sum(rows, "applyNum"), "dept", new ArrayList<>(departments.values())));
    }

    /** dateStr: per day of it, the money of purchases and of approved applications. */
    private synchronized Reply getApplyAndPurchaseData(Request request) {
        Period period = new Period(request);
        Map<String, Double> purchases = new TreeMap<>();
        Map<String, Double> applies = new TreeMap<>();
        for (Movement movement : movements(request.param("placeCode"))) {
            if (period.contains(movement.time)) {
                (movement.in ? purchases : applies).merge(movement.time.substring(0, 10), movement.money, Double::sum);
            }
        }
        return Reply.ok(Reply.object("purchaseData", series(purchases), "applyData", series(applies)));
    }

    private static List<Object> series(Map<String, Double> byDay) {
        List<Object> series = new ArrayList<>();
        for (Map.Entry<String, Double> entry : byDay.entrySet()) {
            series.add(Reply.object("date", entry.getKey(), "money", entry.getValue()));
        }
        return series;
    }

    /** dateStr: one row per item with its numbers, sums and per-department applications. */
    @SuppressWarnings("unchecked")
    private synchronized Reply getExcelData(Request request) {
        List<Map<String, Object>> rows = itemRows(request, movements(request.param("placeCode")));
        Map<String, Long> allDeptNum = new TreeMap<>();
        Map<String, Double> allDeptMoney = new TreeMap<>();
        for (Map<String, Object> row : rows) {
            ((Map<String, Long>) row.get("deptNum")).forEach((name, num) -> allDeptNum.merge(name, num, Long::sum));
            ((Map<String, Double>) row.get("deptMoney")).forEach((name, money) -> allDeptMoney.merge(name, money, Double::sum));
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Long> deptNum = new TreeMap<>();
            Map<String, Double> deptMoney = new TreeMap<>();
            for (String name : allDeptNum.keySet()) {
                deptNum.put(name, ((Map<String, Long>) row.get("deptNum")).getOrDefault(name, 0L));
                deptMoney.put(name, ((Map<String, Double>) row.get("deptMoney")).getOrDefault(name, 0.0));
            }
            data.add(Reply.object("itemId", row.get("id"), "itemName", row.get("itemName"), "unit", row.get("unit"),
                    "avgPrice", row.get("price"), "statisticData", Reply.object("initialPrice", row.get("initialMoney"),
                            "initialNum", row.get("itemInitialNum"), "duringApplyNum", row.get("applyNum"),
                            "duringApplyMoney", row.get("itemApplyMoney"), "duringPurchaseNum", row.get("purchaseNum"),
                            "duringPurchaseMoney", row.get("itemPurchaseMoney"), "endNum", row.get("itemEndNum"),
                            "endPrice", row.get("endMoney"), "deptTotalApplyNum", deptNum, "deptTotalApplyMoney", deptMoney)));
        }
        return Reply.ok(Reply.object("data", data, "applyNum", (int) sum(rows, "applyNum"), "allApplyMoney", sum(rows, "itemApplyMoney"),
                "purchaseNum", (int) sum(rows, "purchaseNum"), "allPurchaseMoney", sum(rows, "itemPurchaseMoney"),
                "allInitialNum", (int) sum(rows, "itemInitialNum"), "allInitialMoney", sum(rows, "initialMoney"),
                "allEndNum", (int) sum(rows, "itemEndNum"), "allEndMoney", sum(rows, "endMoney"),
                "deptNameList", new ArrayList<>(allDeptNum.keySet()), "allDeptNumMap", allDeptNum, "allDeptMoneyMap", allDeptMoney));
    }
}
