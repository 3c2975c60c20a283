package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Company;
import stubserver.state.CompanyState.Pending;

/**
 * Part of the replacement for the app's backend (which can't be had): the company/ and
 * companyApply/ endpoints of sign-in, on the enterprises of {@link CompanyState}: the
 * enterprise landing's check for pending join applications (EnterpriseFragmentAC), and the
 * requests of the unreachable EnterpriseTypeAC and FindPwdAC. Registering an enterprise is
 * CompanyHandler's.
 */
public final class CompanyRegistrationHandler {

    private final Store store;

    public CompanyRegistrationHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("company/updateUserCompany", this::updateUserCompany);
        server.on("company/userCompanyEmailExists", this::userCompanyEmailExists);
        server.on("companyApply/listUserCompanyApplyApp", this::listUserCompanyApplyApp);
    }

    private CompanyState state() {
        return store.part(CompanyState.class);
    }

    /** companyCode, employeesTotalNum, id: sets the size and type of a registered company. */
    private Reply updateUserCompany(Request request) {
        Company company = state().companies.get(request.param("companyCode"));
        if (company == null) {
            return Reply.fail(Reply.FAILED, "企业不存在");
        }
        company.employeesTotalNum = request.param("employeesTotalNum");
        company.enterpriseTypeCode = request.param("id");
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
        CompanyState state = state();
        synchronized (state) {
            for (Pending application : state.applications) {
                Company company = state.companies.get(application.companyCode);
                if (company != null && company.adminUserId.equals(userId)
                        && application.status.equals(request.param("status"))) {
                    list.add(Reply.object("companyCode", company.code, "companyName", company.name,
                            "userId", application.key, "status", application.status));
                }
            }
        }
        return Reply.ok(Reply.object("code", list));
    }
}
