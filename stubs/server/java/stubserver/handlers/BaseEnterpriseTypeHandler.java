package stubserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;

/**
 * Part of the replacement for the app's backend (which can't be had):
 * baseEnterpriseType/listBaseEnterpriseType, the industry types an enterprise picks from
 * (ScenceEnterpriseTypeAC, ViewMiddle), grouped by industry; a type is chosen by its id.
 */
public final class BaseEnterpriseTypeHandler {

    /** Industry groups with their types, the group the screen opens on first. */
    private static final String[][] GROUPS = {
            {"农、林、牧、渔业", "农业", "林业", "畜牧业", "渔业"},
            {"制造业", "食品制造业", "纺织业", "通用设备制造业", "电子设备制造业"},
            {"建筑业", "房屋建筑业", "土木工程建筑业", "建筑装饰业"},
            {"批发和零售业", "批发业", "零售业"},
            {"住宿和餐饮业", "住宿业", "餐饮业"},
            {"信息传输、软件和信息技术服务业", "电信服务", "软件和信息技术服务业"},
            {"教育", "学前教育", "初等教育", "高等教育"},
            {"其他", "其他行业"},
    };

    public void register(ReplacementServer server) {
        server.on("baseEnterpriseType/listBaseEnterpriseType", request -> Reply.ok(Reply.object("code", types())));
    }

    /** data.code: group name to its types (id, enterprise_type_code, enterprise_type_name). */
    private static Map<String, Object> types() {
        Map<String, Object> groups = new LinkedHashMap<>();
        int id = 0;
        for (String[] group : GROUPS) {
            List<Map<String, Object>> types = new ArrayList<>();
            for (int i = 1; i < group.length; i++) {
                id++;
                types.add(Reply.object("id", id, "enterprise_type_code", String.valueOf(id), "enterprise_type_name", group[i]));
            }
            groups.put(group[0], types);
        }
        return groups;
    }

    /** The name of the type with this id, or "" (for the screens that show a company's type). */
    public static String name(String id) {
        int n = 0;
        for (String[] group : GROUPS) {
            for (int i = 1; i < group.length; i++) {
                if (String.valueOf(++n).equals(id)) {
                    return group[i];
                }
            }
        }
        return "";
    }
}
