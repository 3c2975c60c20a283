package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Company;
import stubserver.state.CompanyState.Department;
import stubserver.state.CompanyState.Member;
import stubserver.state.CompanyState.Pending;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of an
 * enterprise's members: find a user by phone, add or invite one, show, move and remove
 * a member, quit an enterprise; removing a member and leaving serve the general places of
 * {@link PlaceState} too (EmployeeInformationAC2, ScenceDetailAC).
 */
public final class UserMemberHandler {

    private final Store store;
    private final CompanyState state;
    private final PlaceState places;

    public UserMemberHandler(Store store) {
        this.store = store;
        this.state = store.part(CompanyState.class);
        this.places = store.part(PlaceState.class);
    }

    public void register(ReplacementServer server) {
        server.on("user/findByPhone", this::findByPhone);
        server.on("user/addMembers", this::addMembers);
        server.on("user/getMember", this::getMember);
        server.on("user/updateMember", this::updateMember);
        server.on("user/removeMember", this::removeMember);
        server.on("user/outOfBusinessForBle", this::outOfBusiness);
    }

    /** phone: data.status 1 when registered (with its userId), 0 when not. */
    private Reply findByPhone(Request request) {
        Account account = store.account(request.param("phone"));
        return Reply.ok(Reply.object("status", account == null ? 0 : 1,
                "userId", account == null ? "" : account.userId));
    }

    /**
     * companyCode, departmentId, mobilePhone, trueName, userId (the admin), status: 0 adds a
     * registered user, 1 sends an SMS invitation (232 when one is already pending).
     */
    private Reply addMembers(Request request) {
        Company company = state.companies.get(request.param("companyCode"));
        Department department = state.department(request.param("companyCode"), request.param("departmentId"));
        String name = request.param("trueName");
        if (company == null || !company.adminUserId.equals(request.param("userId"))) {
            return Reply.fail(Reply.FAILED, "只有企业管理员可以邀请成员");
        }
        if (department == null || name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择部门并填写姓名");
        }
        String phone = request.param("mobilePhone");
        if ("1".equals(request.param("status"))) {
            for (Pending invitation : state.invitations) {
                if (invitation.companyCode.equals(company.code) && invitation.key.equals(phone)) {
                    return Reply.fail(UserFamilyHandler.INVITED, "已发送过邀请");
                }
            }
            Pending invitation = new Pending();
            invitation.companyCode = company.code;
            invitation.key = phone;
            invitation.trueName = name;
            invitation.departmentId = department.id;
            state.invitations.add(invitation);
            return Reply.ok(Reply.object());
        }
        Account account = store.account(phone);
        if (account == null) {
            return Reply.fail(Reply.FAILED, "该手机号尚未注册");
        }
        if (state.member(company.code, account.userId) != null) {
            return Reply.fail(Reply.FAILED, "该用户已是企业成员");
        }
        state.addMember(company.code, account.userId, department.id, name, 2);
        return Reply.ok(Reply.object());
    }

    /** companyCode, memberId, master: data.udInfo, the member's department; number, their locks here. */
    private Reply getMember(Request request) {
        Member member = state.member(request.param("companyCode"), request.param("memberId"));
        if (member == null) {
            return Reply.fail(Reply.FAILED, "成员不存在");
        }
        Department department = state.department(member.companyCode, String.valueOf(member.departmentId));
        List<Object> departments = new ArrayList<>();
        departments.add(Reply.object("department_id", department.id, "department_name", department.name));
        int locks = DeviceMemberLockHandler.locks(store, member.companyCode, member.userId, false).size();
        return Reply.ok(Reply.object("number", locks, "udInfo", departments));
    }

    /** companyCode, memberId, departmentId: moves the member. */
    private Reply updateMember(Request request) {
        Member member = state.member(request.param("companyCode"), request.param("memberId"));
        Department department = state.department(request.param("companyCode"), request.param("departmentId"));
        if (member == null || department == null) {
            return Reply.fail(Reply.FAILED, "请选择部门");
        }
        member.departmentId = department.id;
        return Reply.ok(Reply.object());
    }

    /** placeCode, grandId (the admin), userId (the member), type 2: the admin removes a member. */
    private Reply removeMember(Request request) {
        Place place = places.places.get(request.param("placeCode"));
        if (place != null) {
            return removePlaceMember(request, place);
        }
        Company company = state.companies.get(request.param("placeCode"));
        Member member = company == null ? null : state.member(company.code, request.param("userId"));
        if (member == null || !company.adminUserId.equals(request.param("grandId")) || member.roleCode == 1) {
            return Reply.fail(Reply.FAILED, "无法删除该成员");
        }
        state.members.remove(member);
        return Reply.ok(Reply.object());
    }

    /** placeCode, userId, type (1 asks, 2 quits): the admin has to hand the role on first. */
    private Reply outOfBusiness(Request request) {
        Place place = places.places.get(request.param("placeCode"));
        if (place != null) {
            return outOfPlace(request, place);
        }
        Member member = state.member(String.valueOf(request.param("placeCode")), String.valueOf(request.param("userId")));
        if (member == null) {
            return Reply.fail(Reply.FAILED, "您不是该企业成员");
        }
        if (member.roleCode == 1) {
            return Reply.fail(Reply.FAILED, "请先转让企业管理员");
        }
        if ("2".equals(request.param("type"))) {
            state.members.remove(member);
        }
        return Reply.ok(Reply.object());
    }

    /** A general place: the owner removes a member (type 2; type 1 only asks). */
    private Reply removePlaceMember(Request request, Place place) {
        String userId = request.param("userId");
        if (!place.ownerId.equals(request.param("grandId"))) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以删除成员");
        }
        if (place.ownerId.equals(userId) || places.member(place.code, userId) == null) {
            return Reply.fail(Reply.FAILED, "不能删除该成员");
        }
        if ("2".equals(request.param("type"))) {
            places.removeMember(place.code, userId);
        }
        return Reply.ok(Reply.object());
    }

    /** A general place: a member leaves (type 2; type 1 only asks); the owner can't, only delete it. */
    private Reply outOfPlace(Request request, Place place) {
        String userId = request.param("userId");
        if (places.member(place.code, userId) == null) {
            return Reply.fail(Reply.FAILED, "您不是该场所成员");
        }
        if (place.ownerId.equals(userId)) {
            return Reply.fail(Reply.FAILED, "场所创建者不能退出，请删除场所");
        }
        if ("2".equals(request.param("type"))) {
            places.removeMember(place.code, userId);
        }
        return Reply.ok(Reply.object());
    }
}
