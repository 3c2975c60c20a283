package stubserver.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the state of the password
 * part. Vault items are the opaque blobs the app encrypted, with a version each; the app catalogue
 * lists known apps (title, host address, fill strategy); device passwords are the older per-device
 * records; backups are the user's cloud copies of them; auto-lock holds each device's setting.
 */
public final class PwdVaultState {

    /** One encrypted vault item, as the app sent it. */
    public static final class VaultItem {
        public String vaultId;
        public String deviceCode;
        public String vault;
        public int version = 1;
        public long idStr;
    }

    /** deviceCode to its vault items by vaultId, in the order they were added. */
    public final Map<String, Map<String, VaultItem>> vaults = new LinkedHashMap<>();
    /** deviceCode to the time its vault was started; the app compares it with its key sync time. */
    public final Map<String, String> latestTimes = new LinkedHashMap<>();
    /** Known apps, each a JSON object in the field names the app reads. */
    public final List<Map<String, Object>> catalogue = new ArrayList<>();
    /** Device passwords and cloud backups, each a JSON object in PwdDownLoad.PwdList's names. */
    public final List<Map<String, Object>> devicePwds = new ArrayList<>();
    public final List<Map<String, Object>> backups = new ArrayList<>();
    /** deviceCode to {status, newVal} of the PC auto-lock. */
    public final Map<String, Map<String, Object>> autoLocks = new LinkedHashMap<>();
    /** deviceCode to the public key (compressed P-256, hex) the app made for it when pairing. */
    public final Map<String, String> publicKeys = new LinkedHashMap<>();
    /** loginToken to the user that sent it with a userId, for requests that carry only the token. */
    public final Map<String, String> userByToken = new LinkedHashMap<>();
    public long lastId;

    /** The user of this request: its userId, else the one last seen with its loginToken. */
    public synchronized String userOf(String userId, String loginToken) {
        if (userId != null && !userId.isEmpty()) {
            if (loginToken != null) {
                userByToken.put(loginToken, userId);
            }
            return userId;
        }
        return loginToken == null ? null : userByToken.get(loginToken);
    }

    /** The records of this list whose field equals the value, as {multiport, custom} by app_id2. */
    public synchronized Map<String, Object> split(List<Map<String, Object>> records, String field, String value) {
        List<Object> multiport = new ArrayList<>();
        List<Object> custom = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (String.valueOf(record.get(field)).equals(value)) {
                (((Integer) record.get("app_id2")) > 0 ? multiport : custom).add(record);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("multiport", multiport);
        data.put("custom", custom);
        return data;
    }

    /** The catalogue app with this id, or null. */
    public synchronized Map<String, Object> app(String id) {
        for (Map<String, Object> app : catalogue) {
            if (app.get("id").equals(id)) {
                return app;
            }
        }
        return null;
    }

    public PwdVaultState() {
        app(1, "社交", "微信", "com.tencent.mm", "", "微信", "1_1_-");
        app(2, "社交", "QQ", "com.tencent.mobileqq", "", "QQ", "1_1_-");
        app(3, "金融", "支付宝", "com.eg.android.AlipayGphone", "", "支付宝", "0_0_-");
        app(4, "办公", "钉钉", "com.alibaba.android.rimet", "", "钉钉", "1_1_-");
        app(5, "网站", "百度", "", "www.baidu.com", "", "-_-_1");
    }

    /** strategy is "win_mac_host", the fill strategy of each login entry, "-" where there is none. */
    private void app(int id, String typeName, String name, String androidJump, String hostUrl,
                     String winTitle, String strategy) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("id", String.valueOf(id));
        app.put("app_id2", id);
        app.put("type_name", typeName);
        app.put("app_name", name);
        app.put("android_jump", androidJump);
        app.put("ios_jump", "");
        app.put("host_url", hostUrl);
        app.put("win_title", winTitle);
        app.put("mac_title", winTitle);
        app.put("strategy", strategy);
        app.put("app_type", typeName.equals("金融") ? 1 : 0); // 1 a finance app, with its fund passwords; 2 a tax app
        app.put("title_type", hostUrl.isEmpty() ? "0_1" : "2");
        app.put("input_type", hostUrl.isEmpty() ? "1_1" : "1");
        app.put("appInfoType", strategy.isEmpty() ? "custom" : "multiport");
        catalogue.add(app);
    }
}
