package stubserver;

/**
 * Part of the replacement for the app's backend (which can't be had): a registered user. The
 * password is kept as the app sends it, and compared the same way at login; after
 * {@link #MAX_FAILED_LOGINS} wrong passwords in a row the account is locked.
 */
public final class Account {

    public final String userId;
    public String mobilePhone;
    public String password;
    /** The WeChat user bound to this account (user/saveOpenIdAndUserInfo), or null. */
    public String openId;
    public String userName;
    public String headImg;
    public int failedLogins;

    public static final int MAX_FAILED_LOGINS = 5;

    Account(String userId, String mobilePhone, String password) {
        this.userId = userId;
        this.mobilePhone = mobilePhone;
        this.password = password;
    }

    public boolean isLocked() {
        return failedLogins >= MAX_FAILED_LOGINS;
    }
}
