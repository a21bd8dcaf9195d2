package com.baidu.bdgame.sdk.account;

/**
 * Mainland mobile numbers: 11 digits starting with 1, shown with the middle four hidden.
 */
public class PhoneMasker {

    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean matches(String s) {
        return isPhoneNumber(s);
    }

    public static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
