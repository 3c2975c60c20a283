package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Member;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): company/scanCodeToSavePlace,
 * the general place or enterprise that a scanned QR code names (ScenceJoinAC, DeviceHomeFragment);
 * the scanned user then applies to join it; and company/transferOfEnterprise for general places,
 * handing a place over to a member (FamilyPhoneAC). Other codes go to the company endpoint
 * registered before this one.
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
        ReplacementServer.Endpoint transfer = server.endpoint("company/transferOfEnterprise");
        server.on("company/transferOfEnterprise", request -> state.places.containsKey(request.param("companyCode"))
                || transfer == null ? transferOfPlace(request) : transfer.handle(request));
    }

    /**
     * companyCode, userId (the owner), mobilePhone (the new owner, a member), verificationCode
     * (checked before, in EnterpriseContactAC): the owner hands the place over and stays a member.
     */
    private Reply transferOfPlace(Request request) {
        Place place = state.places.get(request.param("companyCode"));
        if (place == null) {
            return Reply.fail(UserFamilyHandler.NO_PLACE, "场所不存在");
        }
        if (!place.ownerId.equals(request.param("userId"))) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以转让场所");
        }
        synchronized (state) {
            for (Member member : state.members(place.code)) {
                if (member.phone != null && member.phone.equals(request.param("mobilePhone"))
                        && member.roleCode != PlaceState.OWNER) {
                    state.member(place.code, place.ownerId).roleCode = PlaceState.MEMBER;
                    member.roleCode = PlaceState.OWNER;
                    place.ownerId = member.userId;
                    return Reply.ok(Reply.object());
                }
            }
        }
        return Reply.fail(Reply.FAILED, "请选择场所成员");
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
