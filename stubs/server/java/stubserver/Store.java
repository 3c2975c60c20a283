package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the server's state, kept in
 * memory for as long as the server runs.
 */
public final class Store {

    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int lastUserId;

    /** The state of one part of the server (places, locks, supplies, ...), made on its first use. */
    public synchronized <T> T part(Class<T> type) {
        Object state = parts.get(type);
        if (state == null) {
            try {
                state = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, state);
        }
        return type.cast(state);
    }

    /** The account with this user id, or null. */
    public Account accountById(String userId) {
        for (Account account : accountsByPhone.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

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
