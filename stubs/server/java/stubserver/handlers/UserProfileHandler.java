package stubserver.handlers;

import java.util.HashMap;
import java.util.Map;
import stubserver.Account;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.LockState;
import stubserver.state.MessageState;
import stubserver.state.ProfileState;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of the
 * Me tab. A lock's push records, the notification settings and their quiet-time windows,
 * the recommendation switch, the login password and the bound phone, and deleting the account
 * after an SMS code. A changed password or phone is told to the user as a system message.
 */
public final class UserProfileHandler {

    private final Store store;

    public UserProfileHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/viewPushMessagesLimit", r -> Reply.ok(Reply.object("listPushMessages", LogHandler.page(messages(), r))));
        server.on("user/updateInformation", this::updateInformation);
        server.on("user/updateRmation", r -> setting(r, "account", r.param("msgStatus")));
        server.on("user/modifyRecommenStatus", r -> setting(r, "recommend", r.param("newStatus")));
        server.on("user/updateUserPwd", this::updateUserPwd);
        server.on("user/updateUserPhone", this::updateUserPhone);
        server.on("user/verifyUserInfoForLogOff", this::verifyUserInfoForLogOff);
        server.on("user/verifyCodeForLogOff", this::verifyCodeForLogOff);
        server.on("user/userLogOff", this::userLogOff);
        server.on("user/headImg", r -> {
            byte[] avatar = store.part(ProfileState.class).avatars.get(r.param("userId"));
            return avatar == null ? Reply.fail(Reply.FAILED, "头像不存在") : Reply.file(avatar);
        });
    }

    private MessageState messages() {
        return store.part(MessageState.class);
    }

    /** userId and one of accountMsgStatus, deviceMsgStatus, lockOperateMsgStatus, with beginTime, endTime. */
    private Reply updateInformation(Request request) {
        for (String kind : new String[] {"account", "device", "lockOperate"}) {
            if (request.param(kind + "MsgStatus") != null) {
                return setting(request, kind, request.param(kind + "MsgStatus"));
            }
        }
        return Reply.fail(Reply.FAILED, "参数错误");
    }

    /** Keeps one setting of the user: status "1" (with a window beginTime-endTime, HH:mm) or "0"; data.flag, whether on. */
    private Reply setting(Request request, String kind, String status) {
        if (store.accountById(request.param("userId")) == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        if (!"1".equals(status) && !"0".equals(status)) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        String begin = request.param("beginTime");
        String end = request.param("endTime");
        boolean on = "1".equals(status);
        if (on && request.param("beginTime") != null && !(String.valueOf(begin).matches("\\d\\d:\\d\\d") && String.valueOf(end).matches("\\d\\d:\\d\\d"))) {
            return Reply.fail(Reply.FAILED, "时间格式错误");
        }
        synchronized (messages()) {
            Map<String, String> settings = messages().settings.computeIfAbsent(request.param("userId"), k -> new HashMap<>());
            settings.put(kind, status);
            if (on && begin != null) {
                settings.put(kind + "Time", begin + "-" + end);
            }
        }
        return Reply.ok(Reply.object("flag", on));
    }

    /** userId, password (as the app sends it): the new login password. */
    private Reply updateUserPwd(Request request) {
        Account account = store.accountById(request.param("userId"));
        String password = request.param("password");
        if (account == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail(Reply.FAILED, "密码不能为空");
        }
        account.password = password;
        messages().add(account.userId, null, MessageState.SYSTEM, "账号安全", "您的登录密码已修改");
        return Reply.ok(Reply.object());
    }

    /**
     * userId, mobilePhone (the new one), verificationCode (sent to it by helpInterface/getMessage),
     * password (checked by user/getUserPwd on the screen before): the account moves to the new phone.
     */
    private Reply updateUserPhone(Request request) {
        Account account = store.accountById(request.param("userId"));
        String phone = request.param("mobilePhone");
        if (account == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        if (store.account(phone) != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        if (!store.checkCode(phone, request.param("verificationCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        store.takeVerified(phone);
        store.changePhone(account, phone);
        messages().add(account.userId, null, MessageState.SYSTEM, "账号安全", "您的绑定手机号已更换为" + phone.substring(0, 3) + "****" + phone.substring(7));
        return Reply.ok(Reply.object());
    }

    /** userId: whether the account can be deleted (it exists and is not locked). */
    private Reply verifyUserInfoForLogOff(Request request) {
        Account account = store.accountById(request.param("userId"));
        if (account == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        if (account.isLocked()) {
            return Reply.fail(UserHandler.LOCKED, "当前账号已锁定");
        }
        return Reply.ok(Reply.object());
    }

    /** mobilePhone, verifyCode: the code sent for deleting the account. */
    private Reply verifyCodeForLogOff(Request request) {
        if (store.account(request.param("mobilePhone")) == null) {
            return Reply.fail(Reply.NOT_REGISTERED, "此手机号未注册");
        }
        if (!store.checkCode(request.param("mobilePhone"), request.param("verifyCode"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        return Reply.ok(Reply.object());
    }

    /** userId, once its phone passed user/verifyCodeForLogOff: the account, its locks and messages go. */
    private Reply userLogOff(Request request) {
        Account account = store.accountById(request.param("userId"));
        if (account == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        if (!store.takeVerified(account.mobilePhone)) {
            return Reply.fail(Reply.FAILED, "请先验证手机号");
        }
        for (LockState.Lock lock : store.part(LockState.class).locks.values()) {
            if (account.userId.equals(lock.ownerId)) {
                LockSettingsHandler.unbind(store, lock);
            }
        }
        synchronized (messages()) {
            messages().logs.removeIf(log -> log.userId.equals(account.userId));
            messages().settings.remove(account.userId);
        }
        store.removeAccount(account);
        return Reply.ok(Reply.object());
    }
}
