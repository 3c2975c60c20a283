package stubserver.handlers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PwdVaultState;

/**
 * Part of the replacement for the app's backend (which can't be had): the userAccPwdBackup/
 * endpoints of the password part: copy chosen device passwords into the user's cloud backups,
 * list them (by user, or for a device by the user whose login token it is), edit and delete them.
 */
public final class UserAccPwdBackupHandler {

    private final PwdVaultState state;

    public UserAccPwdBackupHandler(Store store) {
        this.state = store.part(PwdVaultState.class);
    }

    public void register(ReplacementServer server) {
        server.on("userAccPwdBackup/backup", this::backup);
        server.on("userAccPwdBackup/backupList", this::backupList);
        server.on("userAccPwdBackup/backupListForDevice", this::backupListForDevice);
        server.on("userAccPwdBackup/update", this::update);
        server.on("userAccPwdBackup/delBackup", this::delBackup);
        server.on("userAccPwdBackup/delBackupForMultiport", this::delBackupForMultiport);
    }

    /** ids joined with "_"; each device password among them becomes a backup of userId. */
    private Reply backup(Request request) {
        String userId = state.userOf(request.param("userId"), request.header("loginToken"));
        List<String> ids = ids(request.param("ids"));
        if (userId == null || ids.isEmpty()) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        int copied = 0;
        synchronized (state) {
            for (Map<String, Object> record : state.devicePwds) {
                if (ids.contains(record.get("id"))) {
                    Map<String, Object> backup = new LinkedHashMap<>(record);
                    backup.put("id", String.valueOf(++state.lastId));
                    backup.put("userId", userId);
                    state.backups.add(backup);
                    copied++;
                }
            }
        }
        return copied == 0 ? Reply.fail(Reply.FAILED, "密码不存在") : Reply.ok(Reply.object());
    }

    private Reply backupList(Request request) {
        String userId = state.userOf(request.param("userId"), request.header("loginToken"));
        return Reply.ok(state.split(state.backups, "userId", String.valueOf(userId)));
    }

    private Reply backupListForDevice(Request request) {
        String userId = state.userOf(null, request.header("loginToken"));
        return Reply.ok(state.split(state.backups, "userId", String.valueOf(userId)));
    }

    private Reply update(Request request) {
        synchronized (state) {
            Map<String, Object> backup = find(request.param("id"));
            if (backup == null || !backup.get("userId").equals(request.param("userId"))) {
                return Reply.fail(Reply.FAILED, "备份不存在");
            }
            backup.put("account", request.param("account"));
            backup.put("password", request.param("pwd"));
            backup.put("app_name", request.param("appName"));
            backup.put("input_type", request.param("inputType"));
        }
        return Reply.ok(Reply.object());
    }

    private Reply delBackup(Request request) {
        return delete(ids(request.param("id")));
    }

    private Reply delBackupForMultiport(Request request) {
        return delete(ids(request.param("ids")));
    }

    private Reply delete(List<String> ids) {
        synchronized (state) {
            if (ids.isEmpty() || !state.backups.removeIf(backup -> ids.contains(backup.get("id")))) {
                return Reply.fail(Reply.FAILED, "备份不存在");
            }
        }
        return Reply.ok(Reply.object());
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> backup : state.backups) {
            if (backup.get("id").equals(id)) {
                return backup;
            }
        }
        return null;
    }

    private static List<String> ids(String ids) {
        return ids == null || ids.isEmpty() ? Arrays.asList() : Arrays.asList(ids.split("[_,]"));
    }
}
