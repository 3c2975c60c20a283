package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): company/scanCodeToSavePlace,
 * the general place or enterprise that a scanned QR code names (ScenceJoinAC, DeviceHomeFragment);
 * the scanned user then applies to join it. (CompanyHandler hands a place over, FamilyPhoneAC.)
 */
public final class CompanyPlaceHandler {

    private final PlaceState state;
    private final CompanyState companies;

    public CompanyPlaceHandler(Store store) {
        this.state = store.part(PlaceState.class);
        this.companies = store.part(CompanyState.class);
    }

    public void register(ReplacementServer server) {
        server.on("company/scanCodeToSavePlace", this::scanCodeToSavePlace);
    }

    /** code, userId; data.placeCode, placeName, companyLogo of the place or enterprise to apply to. */
    private Reply scanCodeToSavePlace(Request request) {
        CompanyState.Company company = companies.companies.get(request.param("code"));
        if (company != null) {
            if (companies.member(company.code, String.valueOf(request.param("userId"))) != null) {
                return Reply.fail(Reply.FAILED, "您已是该企业成员");
            }
            return Reply.ok(Reply.object("placeCode", company.code, "placeName", company.name, "companyLogo", company.logo));
        }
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
