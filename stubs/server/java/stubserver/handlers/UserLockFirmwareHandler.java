package stubserver.handlers;

import java.io.IOException;
import java.nio.file.Files;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.LockUserState;

/**
 * Part of the replacement for the app's backend (which can't be had): where a lock's firmware
 * upgrade is fetched (FirmwareUpgradeFragment, LockSetAC, LockDetailsAC):
 * user/getUpgradeBinByDeviceCodeAndUserId answers the addresses of the images waiting for the lock,
 * and firmware/file sends an image's bytes. A fingerprint enrolled again at the lock itself is read
 * off the lock by the app and replaces its cloud copy (userFingerprintCloud/upgradeCloudFp).
 */
public final class UserLockFirmwareHandler {

    private final Store store;

    public UserLockFirmwareHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/getUpgradeBinByDeviceCodeAndUserId", this::getUpgradeBin);
        server.on("firmware/file", this::file);
        server.on("userFingerprintCloud/upgradeCloudFp", this::upgradeCloudFp);
    }

    /** deviceCode, toDeviceUserId (the lock's user slot), newFpData (the template as the lock sent it, hex). */
    private Reply upgradeCloudFp(Request request) {
        LockUserState users = store.part(LockUserState.class);
        String template = String.valueOf(request.param("newFpData"));
        if (template.length() != 8896 || !template.matches("[0-9a-fA-F]*")) {
            return Reply.fail(Reply.FAILED, "指纹数据错误");
        }
        for (LockUserState.Fingerprint fingerprint : users.fingerprints(String.valueOf(request.param("deviceCode")), null)) {
            LockUserState.CloudFingerprint cloud = users.cloudFingerprint(fingerprint.userId, String.valueOf(fingerprint.cloudId));
            if (String.valueOf(fingerprint.deviceUserId).equals(request.param("toDeviceUserId")) && cloud != null) {
                cloud.finger = template;
                return Reply.ok(Reply.object());
            }
        }
        return Reply.fail(Reply.FAILED, "指纹不存在");
    }

    /**
     * userId, deviceCode, upgradeStatus, ids: data.firmware and data.aglorithm, the addresses of the
     * images waiting for the lock; those of the ids, or without ids (LockDetailsAC sends none) those
     * of upgradeStatus (1 firmware, 2 algorithm, 3 both).
     */
    private Reply getUpgradeBin(Request request) {
        LockState locks = store.part(LockState.class);
        LockState.Lock lock = locks.lock(request.param("deviceCode"));
        if (lock == null || !String.valueOf(lock.ownerId).equals(request.param("userId"))) {
            return Reply.fail(Reply.FAILED, "您没有该设备的权限");
        }
        java.util.Map<String, Object> data = Reply.object();
        String ids = request.param("ids");
        String status = request.param("upgradeStatus");
        for (LockState.Firmware image : locks.upgrades(lock)) {
            boolean asked = ids == null || ids.equals("null")
                    ? "3".equals(status) || image.kind.equals("1".equals(status) ? "firmware" : "2".equals(status) ? "aglorithm" : "")
                    : ("," + ids + ",").contains("," + image.id + ",");
            if (asked) {
                data.put(image.kind, "http://" + request.header("Host") + "/yuqidata/firmware/file?id=" + image.id);
            }
        }
        if (data.isEmpty()) {
            return Reply.fail(Reply.FAILED, "没有可用的升级");
        }
        return Reply.ok(data);
    }

    /** id: the bytes of that image. */
    private Reply file(Request request) {
        for (LockState.Firmware image : store.part(LockState.class).firmware) {
            if (String.valueOf(image.id).equals(request.param("id"))) {
                try {
                    return Reply.file(Files.readAllBytes(image.file));
                } catch (IOException e) {
                    return Reply.fail(Reply.FAILED, "文件不存在");
                }
            }
        }
        return Reply.fail(Reply.FAILED, "文件不存在");
    }
}
