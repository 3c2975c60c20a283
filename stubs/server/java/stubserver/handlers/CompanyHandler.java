package stubserver.handlers;

import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Company;
import stubserver.state.CompanyState.Department;
import stubserver.state.CompanyState.Member;
import stubserver.state.LockState;
import stubserver.state.PlaceState;
import stubserver.state.PlaceState.Place;

/**
 * Part of the replacement for the app's backend (which can't be had): the company/ endpoints of
 * the enterprise screens and of sign-in: register an enterprise, show, edit,
 * delete it, give it a logo, hand the admin role on (of a general place of {@link PlaceState} too,
 * FamilyPhoneAC), and check a code before joining.
 */
public final class CompanyHandler {

    private final Store store;
    private final CompanyState state;
    private final PlaceState places;

    public CompanyHandler(Store store) {
        this.store = store;
        this.state = store.part(CompanyState.class);
        this.places = store.part(PlaceState.class);
    }

    public void register(ReplacementServer server) {
        server.on("company/addUserCompanyInfo", this::addUserCompanyInfo);
        server.on("company/userCompanyInfo", this::userCompanyInfo);
        server.on("company/removeCompany", this::removeCompany);
        server.on("company/updateAdminName", this::updateAdminName);
        server.on("company/updateCompanyName", this::updateCompanyName);
        server.on("company/updateUserCompanyInfo", this::updateUserCompanyInfo);
        server.on("company/transferOfEnterprise", this::transferOfEnterprise);
        server.on("company/decideUserCompanyExist", this::decideUserCompanyExist);
        server.on("company/logo", request -> {
            Company company = state.companies.get(request.param("companyCode"));
            return company == null || company.logoBytes == null ? Reply.fail(Reply.FAILED, "图片不存在") : Reply.file(company.logoBytes);
        });
    }

    /** The fields the profile screens read about one company (companyInfo, userCompanyInfo's code). */
    static Map<String, Object> info(Store store, Company company, String userId) {
        return Reply.object("company_code", company.code, "company_name", company.name,
                "company_abbreviation", company.name, "companyLogo", company.logo, "logo", company.logo,
                "remark", company.remark, "employees_total_num", company.employeesTotalNum,
                "enterprise_type_name", BaseEnterpriseTypeHandler.name(company.enterpriseTypeCode), "company_admin_name", company.adminName,
                "mobile_phone", company.mobilePhone, "location_count", store.part(PlaceState.class).rooms(company.code).size(),
                "device_count", store.part(LockState.class).locks.values().stream()
                        .filter(lock -> company.code.equals(lock.companyCode)).count(),
                "role_code", company.adminUserId.equals(userId) ? 1 : 2);
    }

    /** The company, when userId is its admin; else null. */
    private Company administered(Request request) {
        Company company = state.companies.get(request.param("companyCode"));
        return company != null && company.adminUserId.equals(request.param("userId")) ? company : null;
    }

    /**
     * companyName, employeesTotalNum, id (type), mobilePhone, trueName, userId, verificationCode
     * (EnterpriseRegisteredAC from the login screen, ScenceCreateAC): the user (by userId, else by
     * mobilePhone) becomes its admin; answers data.state, which the screens show.
     */
    private Reply addUserCompanyInfo(Request request) {
        String name = request.param("companyName");
        String phone = request.param("mobilePhone");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入公司名称");
        }
        if (!store.checkCode(phone, request.param("verificationCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        store.takeVerified(phone);
        Account account = store.accountById(String.valueOf(request.param("userId")));
        if (account == null) {
            account = store.account(phone);
        }
        if (account == null) {
            return Reply.fail(Reply.FAILED, "企业信息不完整");
        }
        Company company = state.addCompany(name, account.userId, request.param("trueName"),
                phone == null || phone.isEmpty() ? account.mobilePhone : phone);
        if (request.param("employeesTotalNum") != null) {
            company.employeesTotalNum = request.param("employeesTotalNum");
        }
        if (request.param("id") != null) {
            company.enterpriseTypeCode = request.param("id");
        }
        return Reply.ok(Reply.object("state", "企业注册成功", "companyCode", company.code));
    }

    /** companyCode: data.code holds the company as JSON text. */
    private Reply userCompanyInfo(Request request) {
        Company company = state.companies.get(request.param("companyCode"));
        if (company == null) {
            return Reply.fail(Reply.FAILED, "企业不存在");
        }
        return Reply.ok(Reply.object("code", Reply.json(info(store, company, request.param("userId")))));
    }

    /** companyCode, type (1 asks, 2 deletes), userId: only the admin may delete. */
    private Reply removeCompany(Request request) {
        Company company = administered(request);
        if (company == null) {
            return Reply.fail(Reply.FAILED, "只有企业管理员可以删除企业");
        }
        if ("2".equals(request.param("type"))) {
            state.removeCompany(company.code);
        }
        return Reply.ok(Reply.object("code", company.code));
    }

    /** companyCode, name, userId. */
    private Reply updateAdminName(Request request) {
        Company company = administered(request);
        if (company == null) {
            return Reply.fail(Reply.FAILED, "只有企业管理员可以修改");
        }
        company.adminName = request.param("name");
        state.member(company.code, company.adminUserId).trueName = company.adminName;
        return Reply.ok(Reply.object("companyInfo", info(store, company, company.adminUserId)));
    }

    /** companyCode, companyName, userId: the root department bears the new name too. */
    private Reply updateCompanyName(Request request) {
        Company company = administered(request);
        String name = request.param("companyName");
        if (company == null || name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "企业名称修改失败");
        }
        company.name = name;
        for (Department department : state.departments) {
            if (department.companyCode.equals(company.code) && department.pCode == 0) {
                department.name = name;
            }
        }
        return Reply.ok(Reply.object());
    }

    /**
     * companyCode, userId and any of remark, employeesTotalNum, enterpriseTypeCode (one of
     * baseEnterpriseType's), logo (file, ClipImageActivity): the logo is kept and served at its address.
     */
    private Reply updateUserCompanyInfo(Request request) {
        Company company = administered(request);
        if (company == null) {
            return Reply.fail(Reply.FAILED, "只有企业管理员可以修改");
        }
        if (request.param("remark") != null) {
            company.remark = request.param("remark");
        }
        if (request.param("employeesTotalNum") != null) {
            company.employeesTotalNum = request.param("employeesTotalNum");
        }
        if (request.param("enterpriseTypeCode") != null) {
            if (BaseEnterpriseTypeHandler.name(request.param("enterpriseTypeCode")).isEmpty()) {
                return Reply.fail(Reply.FAILED, "请选择企业类型");
            }
            company.enterpriseTypeCode = request.param("enterpriseTypeCode");
        }
        byte[] logo = request.file("logo");
        if (logo != null && logo.length > 0) {
            company.logoBytes = logo;
            company.logo = "http://" + request.header("Host") + "/enterprise/company/logo?companyCode=" + company.code;
        }
        return Reply.ok(Reply.object("code", company.code));
    }

    /**
     * companyCode, mobilePhone (a member's), userId (the admin), after the admin's phone passed its
     * SMS code (user/mailboxVerification, EnterpriseContactAC): the member becomes admin. A general
     * place's code hands the place over instead.
     */
    private Reply transferOfEnterprise(Request request) {
        Place place = places.places.get(request.param("companyCode"));
        if (place != null) {
            return transferOfPlace(request, place);
        }
        Company company = administered(request);
        Account next = store.account(request.param("mobilePhone"));
        Member member = next == null || company == null ? null : state.member(company.code, next.userId);
        if (member == null || member.roleCode == 1) {
            return Reply.fail(Reply.FAILED, "请选择企业中的其他成员");
        }
        if (!store.takeVerified(company.mobilePhone)) {
            return Reply.fail(Reply.FAILED, "请先验证手机号");
        }
        state.member(company.code, company.adminUserId).roleCode = 2;
        member.roleCode = 1;
        company.adminUserId = next.userId;
        company.adminName = member.trueName;
        company.mobilePhone = next.mobilePhone;
        return Reply.ok(Reply.object());
    }

    /**
     * A general place (FamilyPhoneAC): the owner (userId) hands it to a member (mobilePhone),
     * whose SMS code EnterpriseContactAC checked before; the owner stays a member.
     */
    private Reply transferOfPlace(Request request, Place place) {
        if (!place.ownerId.equals(request.param("userId"))) {
            return Reply.fail(Reply.FAILED, "只有场所创建者可以转让场所");
        }
        synchronized (places) {
            for (PlaceState.Member member : places.members(place.code)) {
                if (member.phone != null && member.phone.equals(request.param("mobilePhone"))
                        && member.roleCode != PlaceState.OWNER) {
                    places.member(place.code, place.ownerId).roleCode = PlaceState.MEMBER;
                    member.roleCode = PlaceState.OWNER;
                    place.ownerId = member.userId;
                    return Reply.ok(Reply.object());
                }
            }
        }
        return Reply.fail(Reply.FAILED, "请选择场所成员");
    }

    /** companyCode: 200 with companyName, 223 when there is no such company. */
    private Reply decideUserCompanyExist(Request request) {
        Company company = state.companies.get(request.param("companyCode"));
        if (company == null) {
            return Reply.fail(223, "企业不存在");
        }
        return Reply.ok(Reply.object("companyName", company.name));
    }
}
