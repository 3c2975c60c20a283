package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockUserState;
import stubserver.state.LockUserState.CloudFingerprint;

/**
 * Part of the replacement for the app's backend (which can't be had): the userFingerprintCloud/
 * endpoints, a user's fingerprints kept in the cloud (FingerprintManagementAC, SetFingerprintNameAC).
 */
public final class CloudFingerprintHandler {

    private final LockUserState state;

    public CloudFingerprintHandler(Store store) {
        this.state = store.part(LockUserState.class);
    }

    public void register(ReplacementServer server) {
        server.on("userFingerprintCloud/findUserFingerprintCloudInfo", this::find);
        server.on("userFingerprintCloud/updUserFingerprintCloudName", this::rename);
        server.on("userFingerprintCloud/delUserFingerprintCloudForBle", this::delete);
    }

    /** userId: data.ufcInfo [{id, fingerprint_name}]. */
    private Reply find(Request request) {
        List<Object> list = new ArrayList<>();
        for (CloudFingerprint cloud : state.cloudFingerprints) {
            if (cloud.userId.equals(request.param("userId"))) {
                list.add(Reply.object("id", cloud.id, "fingerprint_name", cloud.name));
            }
        }
        return Reply.ok(Reply.object("ufcInfo", list));
    }

    /** userId, id, fingerprintName. */
    private Reply rename(Request request) {
        CloudFingerprint cloud = state.cloudFingerprint(request.param("userId"), request.param("id"));
        if (cloud == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "指纹不存在");
        }
        cloud.name = request.param("fingerprintName");
        return Reply.ok(Reply.object());
    }

    /** userId, id: the cloud copy goes, and the lock copies made from it with it. */
    private Reply delete(Request request) {
        CloudFingerprint cloud = state.cloudFingerprint(request.param("userId"), request.param("id"));
        if (cloud == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "指纹不存在");
        }
        state.cloudFingerprints.remove(cloud);
        state.fingerprints.removeIf(fingerprint -> fingerprint.cloudId == cloud.id);
        return Reply.ok(Reply.object());
    }
}
