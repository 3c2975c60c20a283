package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Company;

/**
 * Part of the replacement for the app's backend (which can't be had): the device/ endpoint that
 * shows an enterprise's profile to its members and admin.
 */
public final class DeviceCompanyHandler {

    private final Store store;
    private final CompanyState state;

    public DeviceCompanyHandler(Store store) {
        this.store = store;
        this.state = store.part(CompanyState.class);
    }

    public void register(ReplacementServer server) {
        server.on("device/queryCompanyUnderTheEquipment", this::queryCompany);
    }

    /** companyCode, userId: data.companyInfo, for a member of the company. */
    private Reply queryCompany(Request request) {
        Company company = state.companies.get(request.param("companyCode"));
        if (company == null || state.member(company.code, String.valueOf(request.param("userId"))) == null) {
            return Reply.fail(Reply.FAILED, "您不是该企业成员");
        }
        return Reply.ok(Reply.object("companyInfo", CompanyHandler.info(store, company, request.param("userId"))));
    }
}
