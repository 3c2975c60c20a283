package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Application;
import stubserver.state.PlaceState.Member;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of
 * general places: the list of my places (ScenceManagerAC, ScenceManagerAC2), applying to join
 * (ScenceJoinReqAC) and the SMS check before handing a place over (EnterpriseContactAC).
 * Removing a member and leaving a general place are UserMemberHandler's.
 */
public final class UserPlaceHandler {

    private final Store store;
    private final PlaceState state;
    private final CompanyState companies;

    public UserPlaceHandler(Store store) {
        this.store = store;
        this.state = store.part(PlaceState.class);
        this.companies = store.part(CompanyState.class);
    }

    public void register(ReplacementServer server) {
        server.on("user/placeList", this::placeList);
        server.on("user/saveUserPlaceApply", this::saveUserPlaceApply);
        server.on("user/mailboxVerification", this::mailboxVerification);
    }

    /**
     * userId; data.familyInfo lists the general places the user belongs to, data.companyInfo the
     * enterprises (CompanyState) they are in, with their member count.
     */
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
        List<Map<String, Object>> companyInfo = new ArrayList<>();
        synchronized (companies) {
            for (CompanyState.Member member : companies.members) {
                CompanyState.Company company = companies.companies.get(member.companyCode);
                if (member.userId.equals(userId) && company != null) {
                    Map<String, Object> info = CompanyHandler.info(store, company, userId);
                    info.put("user_count", companies.members.stream()
                            .filter(m -> m.companyCode.equals(company.code)).count());
                    companyInfo.add(info);
                }
            }
        }
        return Reply.ok(Reply.object("familyInfo", families, "companyInfo", companyInfo));
    }

    /**
     * placeCode, userId, trueName, note: a waiting application, for the owner to decide; to an
     * enterprise (ScenceSearchAC finds them too) it waits among the company's, for its admin.
     */
    private Reply saveUserPlaceApply(Request request) {
        String code = request.param("placeCode");
        String userId = request.param("userId");
        if (companies.companies.containsKey(code) && store.accountById(String.valueOf(userId)) != null) {
            return applyToCompany(code, userId, request);
        }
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

    private Reply applyToCompany(String code, String userId, Request request) {
        synchronized (companies) {
            if (companies.member(code, userId) != null) {
                return Reply.fail(Reply.FAILED, "您已是该企业成员");
            }
            for (CompanyState.Pending application : companies.applications) {
                if (application.companyCode.equals(code) && application.key.equals(userId)) {
                    return Reply.fail(Reply.FAILED, "您已申请，请等待审核");
                }
            }
            CompanyState.Pending application = new CompanyState.Pending();
            application.companyCode = code;
            application.key = userId;
            application.trueName = request.param("trueName");
            application.note = request.param("note");
            application.id = state.nextApplicationId();
            companies.applications.add(application);
        }
        return Reply.ok(Reply.object());
    }

    /**
     * email (EnterpriseContactAC sends the member's phone), verificationCode: the SMS code sent to
     * that phone.
     */
    private Reply mailboxVerification(Request request) {
        if (!store.checkCode(request.param("email"), request.param("verificationCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        return Reply.ok(Reply.object());
    }
}
