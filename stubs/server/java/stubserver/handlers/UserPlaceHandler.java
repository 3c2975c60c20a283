package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Application;
import stubserver.state.PlaceState.Member;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of
 * general places: the list of my places (ScenceManagerAC, ScenceManagerAC2), applying to join
 * (ScenceJoinReqAC), the SMS check before handing a place over (EnterpriseContactAC), and for
 * general places removing a member (EmployeeInformationAC2) and leaving (ScenceDetailAC). For
 * other places these go to the endpoint registered before this one; user/findByPhone is answered
 * here only when none is.
 */
public final class UserPlaceHandler {

    private final Store store;
    private final PlaceState state;

    public UserPlaceHandler(Store store) {
        this.store = store;
        this.state = store.part(PlaceState.class);
    }

    public void register(ReplacementServer server) {
        server.on("user/placeList", this::placeList);
        server.on("user/saveUserPlaceApply", this::saveUserPlaceApply);
        ReplacementServer.Endpoint remove = server.endpoint("user/removeMember");
        server.on("user/removeMember", request -> mine(request, remove) ? removeMember(request) : remove.handle(request));
        ReplacementServer.Endpoint quit = server.endpoint("user/outOfBusinessForBle");
        server.on("user/outOfBusinessForBle", request -> mine(request, quit) ? outOfPlace(request) : quit.handle(request));
        server.on("user/mailboxVerification", request -> mailboxVerification(request, server.endpoint("user/checkVerifyCode")));
        if (server.endpoint("user/findByPhone") == null) {
            server.on("user/findByPhone", this::findByPhone);
        }
    }

    /** Whether placeCode names a general place, or no other endpoint takes the request. */
    private boolean mine(Request request, ReplacementServer.Endpoint other) {
        return other == null || state.places.containsKey(request.param("placeCode"));
    }

    /** userId; data.familyInfo lists the general places the user belongs to, data.companyInfo the others. */
    private Reply placeList(Request request) {
        String userId = request.param("userId");
        Account account = store.accountById(String.valueOf(userId));
        if (account == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        state.acceptInvitations(userId, account.mobilePhone, UserFamilyHandler.now());
        List<Map<String, Object>> families = new ArrayList<>();
        synchronized (state) {
            for (Member member : state.members) {
                Place place = state.places.get(member.placeCode);
                if (member.userId.equals(userId) && place != null) {
                    families.add(UserFamilyHandler.scence(state, place, userId));
                }
            }
        }
        return Reply.ok(Reply.object("familyInfo", families, "companyInfo", new ArrayList<>()));
    }

    /** placeCode, userId, trueName, note: a waiting application, for the owner to decide. */
    private Reply saveUserPlaceApply(Request request) {
        String code = request.param("placeCode");
        String userId = request.param("userId");
        if (!state.places.containsKey(code) || store.accountById(String.valueOf(userId)) == null) {
            return Reply.fail(UserFamilyHandler.NO_PLACE, "场所不存在");
        }
        if (state.member(code, userId) != null) {
            return Reply.fail(Reply.FAILED, "您已是该场所成员");
        }
        synchronized (state) {
            for (Application application : state.applications) {
                if (application.placeCode.equals(code) && application.userId.equals(userId)
                        && application.status.equals("0")) {
                    return Reply.fail(Reply.FAILED, "您已申请，请等待审核");
                }
            }
            state.apply(code, userId, request.param("trueName"), request.param("note"));
        }
        return Reply.ok(Reply.object());
    }

    /** placeCode, grandId (the owner), userId (the member), type: the owner removes a member. */
    private Reply removeMember(Request request) {
        Place place = state.places.get(request.param("placeCode"));
        String userId = request.param("userId");
        if (place == null || !place.ownerId.equals(request.param("grandId"))) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以删除成员");
        }
        if (place.ownerId.equals(userId) || state.member(place.code, userId) == null) {
            return Reply.fail(Reply.FAILED, "不能删除该成员");
        }
        if ("2".equals(request.param("type"))) {
            state.removeMember(place.code, userId);
        }
        return Reply.ok(Reply.object());
    }

    /** placeCode, userId, type (1 asks, 2 leaves): a member leaves; the owner can't, only delete. */
    private Reply outOfPlace(Request request) {
        Place place = state.places.get(request.param("placeCode"));
        String userId = request.param("userId");
        if (place == null || state.member(place.code, userId) == null) {
            return Reply.fail(Reply.FAILED, "您不是该场所成员");
        }
        if (place.ownerId.equals(userId)) {
            return Reply.fail(Reply.FAILED, "场所创建者不能退出，请删除场所");
        }
        if ("2".equals(request.param("type"))) {
            state.removeMember(place.code, userId);
        }
        return Reply.ok(Reply.object());
    }

    /**
     * email (EnterpriseContactAC sends the member's phone), verificationCode: the SMS code sent to
     * that phone, checked by user/checkVerifyCode where the codes are kept.
     */
    private Reply mailboxVerification(Request request, ReplacementServer.Endpoint checkCode) {
        if (checkCode == null) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        return checkCode.handle(request.with("mobilePhone", request.param("email"))
                .with("verifyCode", request.param("verificationCode")));
    }

    /** phone; data.status 1 for a registered phone, 0 for one without account. */
    private Reply findByPhone(Request request) {
        Account account = store.account(request.param("phone"));
        return Reply.ok(Reply.object("status", account == null ? 0 : 1,
                "userId", account == null ? "" : account.userId));
    }
}
