package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.EnterpriseRegistrationState;
import stubserver.state.EnterpriseRegistrationState.Application;
import stubserver.state.EnterpriseRegistrationState.Company;

/**
 * Part of the replacement for the app's backend (which can't be had): the company/ and
 * companyApply/ endpoints of sign-in (P1): registering an enterprise (EnterpriseRegisteredAC), the
 * enterprise landing's check for pending join applications (EnterpriseFragmentAC), and the
 * requests of the unreachable EnterpriseTypeAC and FindPwdAC.
 */
public final class CompanyRegistrationHandler {

    private final Store store;

    public CompanyRegistrationHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("company/addUserCompanyInfo", this::addUserCompanyInfo);
        server.on("company/updateUserCompany", this::updateUserCompany);
        server.on("company/userCompanyEmailExists", this::userCompanyEmailExists);
        server.on("companyApply/listUserCompanyApplyApp", this::listUserCompanyApplyApp);
    }

    private EnterpriseRegistrationState state() {
        return store.part(EnterpriseRegistrationState.class);
    }

    /**
     * companyName, mobilePhone, verificationCode, trueName, userId, id (type), employeesTotalNum,
     * parentType; answers data.state, which the screen shows.
     */
    private Reply addUserCompanyInfo(Request request) {
        String name = request.param("companyName");
        String phone = request.param("mobilePhone");
        if (name == null || name.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入公司名称");
        }
        if (!store.checkCode(phone, request.param("verificationCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        store.takeVerified(phone);
        EnterpriseRegistrationState state = state();
        synchronized (state) {
            for (Company company : state.companies.values()) {
                if (company.name.equals(name)) {
                    return Reply.fail(Reply.FAILED, "该公司名称已注册");
                }
            }
            Company company = state.add(name);
            Account admin = store.accountById(String.valueOf(request.param("userId")));
            if (admin == null) {
                admin = store.account(phone);
            }
            company.adminUserId = admin == null ? "" : admin.userId;
            company.trueName = request.param("trueName");
            company.mobilePhone = phone;
            company.employeesTotalNum = request.param("employeesTotalNum");
            company.enterpriseTypeId = request.param("id");
        }
        return Reply.ok(Reply.object("state", "企业注册成功"));
    }

    /** companyCode, employeesTotalNum, id: sets the size and type of a registered company. */
    private Reply updateUserCompany(Request request) {
        Company company = state().companies.get(request.param("companyCode"));
        if (company == null) {
            return Reply.fail(Reply.FAILED, "企业不存在");
        }
        company.employeesTotalNum = request.param("employeesTotalNum");
        company.enterpriseTypeId = request.param("id");
        return Reply.ok(Reply.object());
    }

    /** email, parentType: whether an account is registered under that name. */
    private Reply userCompanyEmailExists(Request request) {
        if (store.account(request.param("email")) == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "该账号未注册");
        }
        return Reply.ok(Reply.object());
    }

    /** userId, status; data.code lists the applications with that status to the user's companies. */
    private Reply listUserCompanyApplyApp(Request request) {
        String userId = request.param("userId");
        List<Map<String, Object>> list = new ArrayList<>();
        EnterpriseRegistrationState state = state();
        synchronized (state) {
            for (Application application : state.applications) {
                Company company = state.companies.get(application.companyCode);
                if (company != null && company.adminUserId.equals(userId)
                        && application.status.equals(request.param("status"))) {
                    list.add(Reply.object("companyCode", company.code, "companyName", company.name,
                            "userId", application.userId, "status", application.status));
                }
            }
        }
        return Reply.ok(Reply.object("code", list));
    }
}
