package com.baidu.bdgame.sdk.account;

/**
 * Normalises a typed account name: surrounding blanks are dropped.
 */
public class AccountFormatter {

    public static String formatAccount(String account) {
        return account == null ? "" : account.trim();
    }

    public static String format(String account) {
        return formatAccount(account);
    }

    /** A mail address (a phone number is checked by PhoneMasker). */
    public static boolean isValid(String account) {
        return account != null && android.util.Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }
}
