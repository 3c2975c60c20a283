package stubserver.handlers;

import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of
 * sign-in. Registration (SetPassWordAC, after PersonalRegisterAC had the SMS code checked),
 * login by password or SMS code (MainActivity), WeChat binding (MainActivity, WXRegisterActivity)
 * and password reset (FindPwdTypeAC). Passwords are kept and compared as the app sends them.
 */
public final class UserHandler {

    /** Code the login screen shows as "account locked". */
    static final int LOCKED = 229;

    private final Store store;

    public UserHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/saveUser", this::saveUser);
        server.on("user/getUserLogin", this::getUserLogin);
        server.on("user/getUserLogin2", this::getUserLogin2);
        server.on("user/userCompanyLogin", r -> login(store.account(r.param("email")), r.param("password")));
        server.on("user/checkVerifyCode", this::checkVerifyCode);
        server.on("user/findUserByOpenId", this::findUserByOpenId);
        server.on("user/saveOpenIdAndUserInfo", this::saveOpenIdAndUserInfo);
        server.on("user/updatePassword", this::updatePassword);
        server.on("user/userCompanyForgetPWD", this::updatePassword);
        server.on("user/getFindPhone", this::getFindPhone);
    }

    /**
     * mobilePhone, password, personalType, verificationCode; answers data.userId. The phone must
     * have passed a code check: this code, or an earlier user/checkVerifyCode or user/getUserLogin2.
     */
    private Reply saveUser(Request request) {
        String phone = request.param("mobilePhone");
        String password = request.param("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return Reply.fail(Reply.FAILED, "手机号和密码不能为空");
        }
        if (store.account(phone) != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        store.checkCode(phone, request.param("verificationCode"));
        if (!store.takeVerified(phone)) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        Account account = store.addAccount(phone, password);
        return Reply.ok(Reply.object("userId", account.userId));
    }

    /** mobilePhone, password, personalType; answers data.code = userId, 203 when not registered. */
    private Reply getUserLogin(Request request) {
        return login(store.account(request.param("mobilePhone")), request.param("password"));
    }

    /** 203 unknown account, 229 locked; the last of too many wrong passwords locks it. */
    private Reply login(Account account, String password) {
        if (account == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "此手机号未注册");
        }
        synchronized (account) {
            if (account.isLocked()) {
                return Reply.fail(LOCKED, "当前账号已锁定");
            }
            if (password == null || !password.equals(account.password)) {
                account.failedLogins++;
                return account.isLocked() ? Reply.fail(LOCKED, "当前账号已锁定") : Reply.fail(Reply.FAILED, "密码错误");
            }
            account.failedLogins = 0;
        }
        return Reply.ok(Reply.object("code", account.userId));
    }

    /** mobilePhone, personalType, verifyCode; the code first, then 203 / 229 as at password login. */
    private Reply getUserLogin2(Request request) {
        String phone = request.param("mobilePhone");
        if (!store.checkCode(phone, request.param("verifyCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        Account account = store.account(phone);
        if (account == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "此手机号未注册");
        }
        if (account.isLocked()) {
            return Reply.fail(LOCKED, "当前账号已锁定");
        }
        store.takeVerified(phone);
        return Reply.ok(Reply.object("code", account.userId));
    }

    /** mobilePhone, verifyCode (PersonalRegisterAC, before the password is set). */
    private Reply checkVerifyCode(Request request) {
        if (!store.checkCode(request.param("mobilePhone"), request.param("verifyCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        return Reply.ok(Reply.object());
    }

    /** openId; data.code 0 when no account is bound to it, else 1 and data.userId. */
    private Reply findUserByOpenId(Request request) {
        Account account = store.accountByOpenId(request.param("openId"));
        if (account == null) {
            return Reply.ok(Reply.object("code", 0));
        }
        return Reply.ok(Reply.object("code", 1, "userId", account.userId));
    }

    /**
     * openId, phone, verificationCode, userName, headImg: binds the WeChat user to the phone's
     * account, made without password when the phone is new; answers data.userId.
     */
    private Reply saveOpenIdAndUserInfo(Request request) {
        String phone = request.param("phone");
        String openId = request.param("openId");
        if (openId == null || openId.isEmpty()) {
            return Reply.fail(Reply.FAILED, "微信授权信息缺失");
        }
        if (!store.checkCode(phone, request.param("verificationCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        store.takeVerified(phone);
        Account account = store.account(phone);
        if (account == null) {
            account = store.addAccount(phone, null);
        } else if (account.openId != null && !account.openId.equals(openId)) {
            return Reply.fail(Reply.FAILED, "该手机号已绑定其他微信");
        }
        account.openId = openId;
        account.userName = request.param("userName");
        account.headImg = request.param("headImg");
        return Reply.ok(Reply.object("userId", account.userId));
    }

    /**
     * mobilePhone, password, verificationCode (user/updatePassword, and the enterprise form
     * user/userCompanyForgetPWD, which sends the same account as email): sets a new password.
     */
    private Reply updatePassword(Request request) {
        String phone = request.param("mobilePhone");
        Account account = store.account(phone);
        if (account == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "此手机号未注册");
        }
        if (!store.checkCode(phone, request.param("verificationCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        store.takeVerified(phone);
        String password = request.param("password");
        if (password == null || password.isEmpty()) {
            return Reply.fail(Reply.FAILED, "密码不能为空");
        }
        account.password = password;
        return Reply.ok(Reply.object());
    }

    /** mobilePhone, personalType (FindPwdAC, not reachable): whether the phone is registered. */
    private Reply getFindPhone(Request request) {
        if (store.account(request.param("mobilePhone")) == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "此手机号未注册");
        }
        return Reply.ok(Reply.object());
    }
}
