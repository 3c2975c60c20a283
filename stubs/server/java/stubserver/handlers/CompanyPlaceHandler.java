package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): company/scanCodeToSavePlace
 * for general places, the place that a scanned QR code names (ScenceJoinAC, DeviceHomeFragment);
 * the scanned user then applies to join it. (CompanyHandler hands a place over, FamilyPhoneAC.)
 */
public final class CompanyPlaceHandler {

    private final PlaceState state;

    public CompanyPlaceHandler(Store store) {
        this.state = store.part(PlaceState.class);
    }

    public void register(ReplacementServer server) {
        server.on("company/scanCodeToSavePlace", this::scanCodeToSavePlace);
    }

    /** code, userId; data.placeCode, placeName, companyLogo of the place to apply to. */
    private Reply scanCodeToSavePlace(Request request) {
        Place place = state.places.get(request.param("code"));
        if (place == null) {
            return Reply.fail(UserFamilyHandler.NO_PLACE, "二维码无效，场所不存在");
        }
        if (state.member(place.code, String.valueOf(request.param("userId"))) != null) {
            return Reply.fail(Reply.FAILED, "您已是该场所成员");
        }
        return Reply.ok(Reply.object("placeCode", place.code, "placeName", place.name, "companyLogo", place.logo));
    }
}
