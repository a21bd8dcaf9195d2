/*
 * Null-safe emptiness check: true for null or a zero-length string, false for a string of spaces.
 */
package com.valrovan.sdk.util;

public class TextUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
