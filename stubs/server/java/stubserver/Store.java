package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the server's state, kept in
 * memory for as long as the server runs.
 */
public final class Store {

    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private int lastUserId;

    /** The account registered under this phone number, or null. */
    public Account account(String mobilePhone) {
        return accountsByPhone.get(mobilePhone);
    }

    public Account addAccount(String mobilePhone, String password) {
        Account account = new Account(String.valueOf(++lastUserId), mobilePhone, password);
        accountsByPhone.put(mobilePhone, account);
        return account;
    }
}
