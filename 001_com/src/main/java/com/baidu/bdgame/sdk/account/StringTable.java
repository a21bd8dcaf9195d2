package com.baidu.bdgame.sdk.account;

/**
 * The code's numbered string table. Its entries are hidden from the reader and are not
 * reconstructed here: every number reads as null, which TipUtil skips.
 */
public class StringTable {

    public static String get(int index) {
        return null;
    }
}
