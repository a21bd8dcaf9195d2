/*
 * Regroups a card number into blocks of four digits separated by single spaces, ignoring any
 * spaces it already has.
 */
package com.baidu.bdgame.sdk.account;

/**
 * A card number in groups of four digits.
 */
public class CardNumberFormat {

    public static String format(String cardNo) {
        String digits = cardNo == null ? "" : cardNo.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i += 4) {
            if (i > 0) {
                sb.append(' ');
            }
            // Math.min lets the last block be short: 123456 gives 1234 56.
            sb.append(digits, i, Math.min(i + 4, digits.length()));
        }
        return sb.toString();
    }
}
