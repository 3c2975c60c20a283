package com.example.dell.xiaoyu.ui.other;

/**
 * Rates a password: WEAK when shorter than 8, of one kind of character only, or containing the
 * account name; STRONG when at least 10 long with 3 or more kinds (lower case, upper case, digits,
 * symbols); MEDIUM otherwise.
 */
public final class PasswordValidator {
    public enum Strength {
        WEAK, MEDIUM, STRONG
    }

    private PasswordValidator() {
    }

    public static Strength checkStrength(String password, String account) {
        if (password == null || password.length() < 8) return Strength.WEAK;
        if (account != null && !account.isEmpty()
                && password.toLowerCase().contains(account.toLowerCase())) {
            return Strength.WEAK;
        }
        boolean lower = false, upper = false, digit = false, symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= 'a' && c <= 'z') lower = true;
            else if (c >= 'A' && c <= 'Z') upper = true;
            else if (c >= '0' && c <= '9') digit = true;
            else symbol = true;
        }
        int kinds = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0);
        if (kinds <= 1) return Strength.WEAK;
        if (kinds >= 3 && password.length() >= 10) return Strength.STRONG;
        return Strength.MEDIUM;
    }
}
