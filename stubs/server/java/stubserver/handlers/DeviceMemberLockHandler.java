package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.LockState;
import stubserver.state.LockUserState;
import stubserver.state.PlaceState;

/**
 * Part of the replacement for the app's backend (which can't be had): the device/ endpoint that
 * lists one enterprise member's locks (EmployeeLockAC), or a general place member's
 * (EmployeeLockAC2, whose first list the place's member rows carry).
 */
public final class DeviceMemberLockHandler {

    private final Store store;

    public DeviceMemberLockHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("device/findDeviceEquipmentMember", this::findDeviceEquipmentMember);
    }

    /**
     * companyCode, master, memberId: data.code, the locks of the company (or general place) that
     * the member owns or holds a valid grant on (with_grants -1 for the owner); master "1" (the
     * super admin) gets all of them.
     */
    private Reply findDeviceEquipmentMember(Request request) {
        String companyCode = request.param("companyCode");
        String memberId = String.valueOf(request.param("memberId"));
        if (companyCode == null || store.part(CompanyState.class).member(companyCode, memberId) == null
                && store.part(PlaceState.class).member(companyCode, memberId) == null) {
            return Reply.fail(Reply.FAILED, "您不是该企业成员");
        }
        return Reply.ok(Reply.object("code", locks(store, companyCode, memberId, "1".equals(request.param("master")))));
    }

    /** The place's locks the member owns or holds a valid grant on; all of them for a master. */
    static List<Object> locks(Store store, String companyCode, String memberId, boolean master) {
        LockUserState users = store.part(LockUserState.class);
        List<Object> devices = new ArrayList<>();
        for (LockState.Lock lock : store.part(LockState.class).locks.values()) {
            if (!companyCode.equals(lock.companyCode)) {
                continue;
            }
            LockUserState.Grant grant = users.grant(lock.code, memberId);
            int withGrants = memberId.equals(lock.ownerId) ? -1 : grant != null ? grant.withGrants : 0;
            if (master || withGrants == -1 || grant != null && !LockUserState.expired(grant)) {
                devices.add(Reply.object("device_name", lock.name, "device_code", lock.code,
                        "with_grants", withGrants, "open_status", lock.openStatus == 1 ? 2 : 1,
                        "reg_type", companyCode.startsWith("GR") ? 0 : 1, "wakeup_status", 1,
                        "firmware_type", lock.firmwareType == null ? "" : lock.firmwareType,
                        "company_code", companyCode, "model_name", lock.model, "logo", lock.logo,
                        "location_name", lock.locationName));
            }
        }
        return devices;
    }
}
