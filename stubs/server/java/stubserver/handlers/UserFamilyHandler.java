package stubserver.handlers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockUserState;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Invitation;
import stubserver.state.PlaceState.Member;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): the userFamily/ endpoints,
 * general (family) places: create (ScenceCreateAC), view with members (ScenceDetailAC), rename
 * (EnterpriseNameAC), logo (ClipImageActivity), QR code (EnterpriseiIormationAC), invite
 * (InviteAC2, AddFamilyAC), members' aliases (EmployeeInformationAC2), delete, and the old
 * FamilyListAC / FamilyDetailAC requests.
 */
public final class UserFamilyHandler {

    /** The place asked for does not exist (FamilyPhoneAC and others check it). */
    public static final int NO_PLACE = 5001014;
    /** The phone was already sent an SMS invitation to the place (InviteAC2, AddFamilyAC; to an enterprise, InviteAC). */
    public static final int INVITED = 232;

    private final Store store;
    private final PlaceState state;

    public UserFamilyHandler(Store store) {
        this.store = store;
        this.state = store.part(PlaceState.class);
    }

    public void register(ReplacementServer server) {
        server.on("userFamily/saveFamily", this::saveFamily);
        server.on("userFamily/findFamilyByUserId", this::findFamilyByUserId);
        server.on("userFamily/findFamilyInfoByCode", this::findFamilyInfoByCode);
        server.on("userFamily/findUsersFamilyByFamilyCode", this::findUsersFamilyByFamilyCode);
        server.on("userFamily/updateFamily", this::updateFamily);
        server.on("userFamily/updatePlaceLogo", this::updatePlaceLogo);
        server.on("userFamily/getQRCode", this::getQRCode);
        server.on("userFamily/saveUserUsersFamily", this::saveUserUsersFamily);
        server.on("userFamily/deleteFamilyByFamilyCode", this::deleteFamilyByFamilyCode);
        server.on("userFamily/removeUser", this::removeUser);
        server.on("userFamily/updateTrueName", this::updateTrueName);
    }

    /**
     * familyCode, grantorId, userId, newName: the name a grantor gives a user, which the lock user
     * lists show as true_name (AmUserInformationAC); for a member of the general place familyCode
     * it is also their alias there (EmployeeInformationAC2), which only the place's creator gives.
     */
    private Reply updateTrueName(Request request) {
        Place place = state.places.get(request.param("familyCode"));
        Member member = place == null ? null : state.member(place.code, String.valueOf(request.param("userId")));
        String name = request.param("newName");
        if (member != null && !place.ownerId.equals(request.param("grantorId"))) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以修改");
        }
        if (member != null && (name == null || name.trim().isEmpty() || name.length() > 12)) {
            return Reply.fail(Reply.FAILED, "昵称为1-12个字");
        }
        if (store.accountById(request.param("userId")) == null) {
            return Reply.fail(LockUserHandler.NOT_FOUND, "用户不存在");
        }
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "名称不能为空");
        }
        if (member != null) {
            member.trueName = name;
        }
        store.part(LockUserState.class).trueNames.put(request.param("userId"), name);
        return Reply.ok(Reply.object());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A place as the app's Scence bean reads it, with the role this user has there. */
    static Map<String, Object> scence(PlaceState state, Place place, String userId) {
        Member member = state.member(place.code, userId);
        Member owner = state.member(place.code, place.ownerId);
        return Reply.object("family_id", place.id, "family_code", place.code, "family_name", place.name,
                "family_owner", place.ownerId, "logo", place.logo, "create_date", place.createDate,
                "location_count", state.rooms(place.code).size(), "device_count", place.devices.size(),
                "user_count", state.members(place.code).size(),
                "role_code", member == null ? 0 : member.roleCode, "mobile_phone", owner == null ? "" : owner.phone);
    }

    /** familyName, userId; the user owns the new place. */
    private Reply saveFamily(Request request) {
        String name = request.param("familyName");
        Account account = store.accountById(String.valueOf(request.param("userId")));
        if (account == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        if (name == null || name.trim().isEmpty() || name.trim().length() > 12) {
            return Reply.fail(Reply.FAILED, "通用场所名称长度为1-12个字");
        }
        Place place = state.addPlace(name.trim(), account.userId, account.mobilePhone, account.mobilePhone, now());
        return Reply.ok(Reply.object("state", "创建成功", "familyCode", place.code));
    }

    /** userId; the places the user belongs to (FamilyListBean). */
    private Reply findFamilyByUserId(Request request) {
        String userId = request.param("userId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member member : new ArrayList<>(state.members)) {
            Place place = state.places.get(member.placeCode);
            if (member.userId.equals(userId) && place != null) {
                list.add(Reply.object("family_id", place.id, "family_code", place.code, "family_name", place.name,
                        "family_owner", place.ownerId, "create_date", place.createDate, "deviceNum", place.devices.size()));
            }
        }
        return Reply.okList(list);
    }

    /** familyCode; data.familyInfo is the place. */
    private Reply findFamilyInfoByCode(Request request) {
        Place place = state.places.get(request.param("familyCode"));
        if (place == null) {
            return Reply.fail(NO_PLACE, "场所不存在");
        }
        return Reply.ok(Reply.object("familyInfo", scence(state, place, request.param("userId"))));
    }

    /**
     * familyCode; data is the member list (MemberListBean), the owner first, each with the place's
     * locks they own or hold a grant on (EmployeeInformationAC2 counts them, EmployeeLockAC2 lists them).
     */
    private Reply findUsersFamilyByFamilyCode(Request request) {
        String code = request.param("familyCode");
        if (!state.places.containsKey(code)) {
            return Reply.fail(NO_PLACE, "场所不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member member : state.members(code)) {
            Map<String, Object> row = Reply.object("family_code", code, "user_id", member.userId, "user_type", 0,
                    "true_name", member.trueName, "username", member.trueName, "mobile_phone", member.phone,
                    "add_time", member.addTime, "role_code", member.roleCode, "user_head_img", "",
                    "device_equipment_bind_list", DeviceMemberLockHandler.locks(store, code, member.userId, false));
            list.add(member.roleCode == PlaceState.OWNER ? 0 : list.size(), row);
        }
        return Reply.okList(list);
    }

    /** The place under this code if the user owns it, else null. */
    private Place owned(String code, String userId) {
        Place place = state.places.get(code);
        return place != null && place.ownerId.equals(userId) ? place : null;
    }

    /** familyCode, familyId, familyName, userId; only the owner renames. */
    private Reply updateFamily(Request request) {
        Place place = owned(request.param("familyCode"), request.param("userId"));
        String name = request.param("familyName");
        if (place == null) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以修改");
        }
        if (name == null || name.trim().isEmpty() || name.length() > 12) {
            return Reply.fail(Reply.FAILED, "通用场所名称长度为1-12个字");
        }
        place.name = name;
        return Reply.ok(Reply.object());
    }

    /** familyCode, userId, file part "file": the owner's new logo. */
    private Reply updatePlaceLogo(Request request) {
        Place place = owned(request.param("familyCode"), request.param("userId"));
        byte[] image = request.file("file");
        if (place == null) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以修改");
        }
        if (image == null || image.length == 0) {
            return Reply.fail(Reply.FAILED, "请选择图片");
        }
        place.logoBytes = image;
        place.logo = "placeLogo/" + place.code + "/" + image.length;
        return Reply.ok(Reply.object("logo", place.logo));
    }

    /** code; data.key is what the QR code carries: the place code, which scanning joins by. */
    private Reply getQRCode(Request request) {
        Place place = state.places.get(request.param("code"));
        if (place == null) {
            return Reply.fail(NO_PLACE, "场所不存在");
        }
        return Reply.ok(Reply.object("key", place.code));
    }

    /**
     * familyCode, grantorId, phone, trueName, status: "0" adds a registered user at once, "1" sends
     * an SMS invitation to a phone without account (232 when one is already pending).
     */
    private Reply saveUserUsersFamily(Request request) {
        String code = request.param("familyCode");
        String phone = request.param("phone");
        String name = request.param("trueName");
        if (owned(code, request.param("grantorId")) == null) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以邀请成员");
        }
        Account account = store.account(phone);
        if (account == null) {
            synchronized (state) {
                for (Invitation invitation : state.invitations) {
                    if (invitation.placeCode.equals(code) && invitation.phone.equals(phone)) {
                        return Reply.fail(INVITED, "已发送过邀请");
                    }
                }
                Invitation invitation = new Invitation();
                invitation.placeCode = code;
                invitation.phone = phone;
                invitation.trueName = name;
                invitation.grantorId = request.param("grantorId");
                state.invitations.add(invitation);
            }
            return Reply.ok(Reply.object("status", 0));
        }
        if (state.member(code, account.userId) != null) {
            return Reply.fail(Reply.FAILED, "该用户已是场所成员");
        }
        state.addMember(code, account.userId, name, phone, PlaceState.MEMBER, now());
        return Reply.ok(Reply.object("status", 1));
    }

    /** familyCode, type (1 asks, 2 deletes), userId; only the owner deletes, all goes with it. */
    private Reply deleteFamilyByFamilyCode(Request request) {
        Place place = owned(request.param("familyCode"), request.param("userId"));
        if (place == null) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以删除场所");
        }
        if ("2".equals(request.param("type"))) {
            state.removePlace(place.code);
        }
        return Reply.ok(Reply.object());
    }

    /** familyCode, grantorId (owner), userId (the member): the owner removes a member. */
    private Reply removeUser(Request request) {
        Place place = owned(request.param("familyCode"), request.param("grantorId"));
        String userId = request.param("userId");
        if (place == null || place.ownerId.equals(userId)) {
            return Reply.fail(Reply.FAILED, "不能删除该成员");
        }
        state.removeMember(place.code, userId);
        return Reply.ok(Reply.object());
    }
}
