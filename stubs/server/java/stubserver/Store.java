package stubserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Part of the replacement for the app's backend (which can't be had): the server's state, kept in
 * memory for as long as the server runs.
 */
public final class Store {

    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int lastUserId;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Random random = new Random();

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

    /** The account bound to this WeChat openId, or null. */
    public synchronized Account accountByOpenId(String openId) {
        for (Account account : accountsByPhone.values()) {
            if (openId != null && openId.equals(account.openId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Makes a new six-digit SMS code for this phone and keeps it in place of sending it (the
     * server's output shows it); it replaces any code issued before.
     */
    public synchronized String issueCode(String mobilePhone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobilePhone, code);
        System.out.println("SMS code for " + mobilePhone + ": " + code);
        return code;
    }

    /** The code last issued for this phone (what the SMS would have shown), or null. */
    public synchronized String smsCode(String mobilePhone) {
        return smsCodes.get(mobilePhone);
    }

    /** Whether this is the code last issued for the phone; a right code marks the phone verified. */
    public synchronized boolean checkCode(String mobilePhone, String code) {
        boolean right = code != null && mobilePhone != null && code.equals(smsCodes.get(mobilePhone));
        if (right) {
            verifiedPhones.add(mobilePhone);
        }
        return right;
    }

    /** Takes the mark that this phone passed a code check; true once per check. */
    public synchronized boolean takeVerified(String mobilePhone) {
        return verifiedPhones.remove(mobilePhone);
    }

    /** Moves the account to a new phone number (user/updateUserPhone). */
    public synchronized void changePhone(Account account, String mobilePhone) {
        accountsByPhone.remove(account.mobilePhone);
        account.mobilePhone = mobilePhone;
        accountsByPhone.put(mobilePhone, account);
    }

    /** Deletes the account (user/userLogOff): its phone may register anew. */
    public synchronized void removeAccount(Account account) {
        accountsByPhone.remove(account.mobilePhone);
    }
}
