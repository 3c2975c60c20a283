package com.example.dell.xiaoyu.tools;

/**
 * Account-password rule: 8-20 characters made of letters and digits, with at least one of each.
 */
public final class PasswordValidator2 {
    private PasswordValidator2() {
    }

    public static boolean containsDigitAndLetter(String password) {
        return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}$");
    }
}
