package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.PlaceState;

/**
 * Part of the replacement for the app's backend (which can't be had): the userLocation/ endpoint
 * that the lock binding reads (LockSettingAC): the user's places and their rooms.
 */
public final class UserLocationLockHandler {

    private final Store store;

    public UserLocationLockHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("userLocation/findCompanyOrFamilyAndLocation", this::findCompanyOrFamilyAndLocation);
    }

    /** userId: familyInfo (the personal place), companyInfo, locationInfo (their rooms). */
    private Reply findCompanyOrFamilyAndLocation(Request request) {
        String userId = request.param("userId");
        if (store.accountById(userId) == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        String place = LockState.personalPlace(userId);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (PlaceState.Room room : store.part(PlaceState.class).rooms(place)) {
            rooms.add(Reply.object("id", room.id, "company_code", room.placeCode, "location_name", room.name));
        }
        List<Object> families = new ArrayList<>();
        families.add(Reply.object("family_code", place, "family_name", "个人空间", "role_code", 1));
        return Reply.ok(Reply.object("familyInfo", families, "companyInfo", new ArrayList<>(), "locationInfo", rooms));
    }
}
