package stubserver.handlers;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;

/**
 * Part of the replacement for the app's backend (which can't be had): helpInterface/getMessage,
 * the SMS verification code. No message is sent: the server makes the code and keeps it
 * (Store.issueCode), and the endpoints that take a code back check it (Store.checkCode).
 */
public final class HelpInterfaceHandler {

    /** Registration (PersonalRegisterAC) and password reset (FindPwdTypeAC). */
    private static final String REGISTER = "1";
    private static final String RESET_PASSWORD = "2";
    /** The new phone number (PersonalPhoneAC). */
    private static final String CHANGE_PHONE = "4";

    private final Store store;

    public HelpInterfaceHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("helpInterface/getMessage", this::getMessage);
    }

    /** mobilePhone, type; answers data.state and data.userId (the phone's account, or ""). */
    private Reply getMessage(Request request) {
        String phone = request.param("mobilePhone");
        String type = request.param("type");
        if (phone == null || phone.isEmpty()) {
            return Reply.fail(Reply.FAILED, "手机号不能为空");
        }
        Account account = store.account(phone);
        if ((REGISTER.equals(type) || CHANGE_PHONE.equals(type)) && account != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        if (RESET_PASSWORD.equals(type) && account == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "此手机号未注册");
        }
        if (account != null && account.isLocked()) {
            return Reply.fail(UserHandler.LOCKED, "当前账号已锁定");
        }
        store.issueCode(phone);
        return Reply.ok(Reply.object("state", "验证码已发送", "userId", account == null ? "" : account.userId));
    }
}
