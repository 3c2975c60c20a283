package stubserver.handlers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PwdVaultState;

/**
 * Part of the replacement for the app's backend (which can't be had): the devicePwd/ endpoints of
 * the password part: the app catalogue (lookup by host address or title, common apps by type,
 * search by name), the password generator, and the device passwords (add, quick add from the
 * catalogue, list by device, delete).
 */
public final class DevicePwdHandler {

    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String SYMBOLS = "!@#$%^&*_-+=?";

    private final PwdVaultState state;
    private final SecureRandom random = new SecureRandom();

    public DevicePwdHandler(Store store) {
        this.state = store.part(PwdVaultState.class);
    }

    public void register(ReplacementServer server) {
        server.on("devicePwd/getAppInfoByHostUrlOrTitle", this::getAppInfoByHostUrlOrTitle);
        server.on("devicePwd/getAppList", this::getAppList);
        server.on("devicePwd/searchByAppName", this::searchByAppName);
        server.on("devicePwd/getAPPInfoList", this::getAppInfoList);
        server.on("devicePwd/createPwd", this::createPwd);
        server.on("devicePwd/addPwd", this::addPwd);
        server.on("devicePwd/quickAddPwd", this::quickAddPwd);
        server.on("devicePwd/findPwdListByDeviceCode", this::findPwdListByDeviceCode);
        server.on("devicePwd/delPwdById", this::delPwdById);
    }

    /** The catalogue app whose host address (when sent) or title/name equals what was sent. */
    private Reply getAppInfoByHostUrlOrTitle(Request request) {
        String hostUrl = value(request, "hostUrl");
        String title = value(request, "title");
        synchronized (state) {
            for (Map<String, Object> app : state.catalogue) {
                boolean match = hostUrl.isEmpty()
                        ? !title.isEmpty() && (title.equals(app.get("win_title")) || title.equals(app.get("mac_title"))
                        || title.equals(app.get("app_name")))
                        : hostUrl.equals(app.get("host_url"));
                if (match) {
                    return Reply.ok(Reply.object("exist", 1, "data", app));
                }
            }
        }
        return Reply.ok(Reply.object("exist", 0, "data", null));
    }

    /** The catalogue grouped by app type: data = [{id, type_name, list}]. */
    private Reply getAppList(Request request) {
        Map<String, Map<String, Object>> types = new LinkedHashMap<>();
        synchronized (state) {
            for (Map<String, Object> app : state.catalogue) {
                Map<String, Object> type = types.computeIfAbsent((String) app.get("type_name"), name ->
                        Reply.object("id", types.size() + 1, "type_name", name, "list", new ArrayList<>()));
                ((List<Object>) type.get("list")).add(app);
            }
        }
        return Reply.ok(Reply.object("data", new ArrayList<>(types.values())));
    }

    private Reply searchByAppName(Request request) {
        String keyword = value(request, "keyword").toLowerCase();
        List<Object> found = new ArrayList<>();
        synchronized (state) {
            for (Map<String, Object> app : state.catalogue) {
                if (!keyword.isEmpty() && app.get("app_name").toString().toLowerCase().contains(keyword)) {
                    found.add(app);
                }
            }
        }
        return Reply.ok(Reply.object("data", found));
    }

    private Reply getAppInfoList(Request request) {
        List<Object> list = new ArrayList<>();
        synchronized (state) {
            for (Map<String, Object> app : state.catalogue) {
                list.add(Reply.object("id", app.get("id"), "app_name", app.get("app_name")));
            }
        }
        return Reply.ok(Reply.object("list", list));
    }

    /** mode 1 digits, 2 letters and digits, 3 letters, digits and symbols; pwdLength 6 to 22. */
    private Reply createPwd(Request request) {
        int length;
        try {
            length = Integer.parseInt(value(request, "pwdLength"));
        } catch (NumberFormatException e) {
            length = 0;
        }
        String mode = value(request, "mode");
        String[] groups = "1".equals(mode) ? new String[]{DIGITS}
                : "2".equals(mode) ? new String[]{LETTERS, DIGITS}
                : "3".equals(mode) ? new String[]{LETTERS, DIGITS, SYMBOLS} : null;
        if (groups == null || length < 6 || length > 22) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        char[] password = new char[length];
        String all = String.join("", groups);
        for (int i = 0; i < length; i++) {
            String from = i < groups.length ? groups[i] : all;
            password[i] = from.charAt(random.nextInt(from.length()));
        }
        for (int i = length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = password[i];
            password[i] = password[j];
            password[j] = c;
        }
        return Reply.ok(Reply.object("password", new String(password)));
    }

    /** A password the user entered for a device: an app of the catalogue (appId) or a custom one. */
    private Reply addPwd(Request request) {
        Map<String, Object> app = state.app(value(request, "appId"));
        Map<String, Object> record = record(request, app);
        record.put("app_name", app == null ? value(request, "appName") : app.get("app_name"));
        record.put("input_type", value(request, "inputType"));
        record.put("type", parse(value(request, "type")));
        record.put("status", parse(value(request, "status")));
        record.put("pc_title", value(request, "pcTitle"));
        return store(record);
    }

    /** A password for a catalogue app with the fill data (extraData, inputTypes) the device uses;
     *  pc_title holds the app's login entries in its title_type order, joined by "&_&". */
    private Reply quickAddPwd(Request request) {
        Map<String, Object> app = state.app(value(request, "appId"));
        if (app == null) {
            return Reply.fail(Reply.FAILED, "应用不存在");
        }
        Map<String, Object> record = record(request, app);
        record.put("app_name", app.get("app_name"));
        List<String> titles = new ArrayList<>();
        for (String type : app.get("title_type").toString().split("_")) { // 0 win, 1 mac, 2 host
            titles.add(String.valueOf(app.get(type.equals("0") ? "win_title" : type.equals("1") ? "mac_title" : "host_url")));
        }
        record.put("pc_title", String.join("&_&", titles));
        record.put("input_type", value(request, "inputTypes"));
        record.put("extra_data", value(request, "extraData"));
        record.put("enable", parse(value(request, "deviceEnable")));
        return store(record);
    }

    private Reply findPwdListByDeviceCode(Request request) {
        return Reply.ok(state.split(state.devicePwds, "device_code", value(request, "deviceCode")));
    }

    private Reply delPwdById(Request request) {
        synchronized (state) {
            if (!state.devicePwds.removeIf(record -> record.get("id").equals(value(request, "id")))) {
                return Reply.fail(Reply.FAILED, "记录不存在");
            }
        }
        return Reply.ok(Reply.object());
    }

    private Map<String, Object> record(Request request, Map<String, Object> app) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", state.userOf(request.param("userId"), request.header("loginToken")));
        record.put("device_code", value(request, "deviceCode"));
        record.put("account", value(request, "account"));
        record.put("password", value(request, "pwd"));
        record.put("other_pwd", value(request, "otherPwd"));
        record.put("app_id", app == null ? "" : app.get("id"));
        record.put("app_id2", app == null ? 0 : app.get("app_id2"));
        record.put("strategy", app == null ? null : app.get("strategy"));
        record.put("title_type", app == null ? "" : app.get("title_type"));
        record.put("extra_data", "");
        record.put("enable", 1);
        return record;
    }

    private Reply store(Map<String, Object> record) {
        if (record.get("device_code").toString().isEmpty() || record.get("account").toString().isEmpty()) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        synchronized (state) {
            record.put("id", String.valueOf(++state.lastId));
            state.devicePwds.add(record);
        }
        return Reply.ok(Reply.object("id", record.get("id")));
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String value(Request request, String name) {
        String value = request.param(name);
        return value == null ? "" : value;
    }
}
