package stubserver.handlers;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints.
 * user/saveUser registers a personal account (SetPassWordAC), user/getUserLogin logs in with phone
 * and password (MainActivity).
 */
public final class UserHandler {

    private final Store store;

    public UserHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/saveUser", this::saveUser);
        server.on("user/getUserLogin", this::getUserLogin);
    }

    /** mobilePhone, password, personalType, verificationCode; answers data.userId. */
    private Reply saveUser(Request request) {
        String phone = request.param("mobilePhone");
        String password = request.param("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return Reply.fail(Reply.FAILED, "手机号和密码不能为空");
        }
        if (store.account(phone) != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        Account account = store.addAccount(phone, password);
        return Reply.ok(Reply.object("userId", account.userId));
    }

    /** mobilePhone, password, personalType; answers data.code = userId, 203 when not registered. */
    private Reply getUserLogin(Request request) {
        Account account = store.account(request.param("mobilePhone"));
        if (account == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "此手机号未注册");
        }
        if (!account.password.equals(request.param("password"))) {
            return Reply.fail(Reply.FAILED, "密码错误");
        }
        return Reply.ok(Reply.object("code", account.userId));
    }
}
