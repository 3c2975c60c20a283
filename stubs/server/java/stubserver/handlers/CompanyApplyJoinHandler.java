package stubserver.handlers;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.CompanyState;
import stubserver.state.CompanyState.Pending;

/**
 * Part of the replacement for the app's backend (which can't be had): the companyApply/ endpoint
 * by which a user asks to join an enterprise by its code.
 */
public final class CompanyApplyJoinHandler {

    private final CompanyState state;

    public CompanyApplyJoinHandler(Store store) {
        this.state = store.part(CompanyState.class);
    }

    public void register(ReplacementServer server) {
        server.on("companyApply/saveUserCompanyApply", this::saveUserCompanyApply);
    }

    /** companyCode, note, trueName, userId: a pending application for the admin. */
    private Reply saveUserCompanyApply(Request request) {
        String code = request.param("companyCode");
        String userId = request.param("userId");
        if (!state.companies.containsKey(code)) {
            return Reply.fail(223, "企业不存在");
        }
        if (state.member(code, userId) != null) {
            return Reply.fail(Reply.FAILED, "您已是该企业成员");
        }
        for (Pending application : state.applications) {
            if (application.companyCode.equals(code) && application.key.equals(userId)) {
                return Reply.fail(Reply.FAILED, "您已提交过申请，请等待审批");
            }
        }
        Pending application = new Pending();
        application.companyCode = code;
        application.key = userId;
        application.trueName = request.param("trueName");
        application.note = request.param("note");
        state.applications.add(application);
        return Reply.ok(Reply.object());
    }
}
