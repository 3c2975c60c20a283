package stubserver;

/**
 * Part of the replacement for the app's backend (which can't be had): a registered user. The
 * password is kept as the app sends it, and compared the same way at login.
 */
public final class Account {

    public final String userId;
    public final String mobilePhone;
    public final String password;

    Account(String userId, String mobilePhone, String password) {
        this.userId = userId;
        this.mobilePhone = mobilePhone;
        this.password = password;
    }
}
