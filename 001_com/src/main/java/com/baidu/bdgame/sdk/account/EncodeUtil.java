package com.baidu.bdgame.sdk.account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes bytes as the hex of their MD5: always 32 characters, so the 12-character placeholder
 * the panels cut from it always fits.
 */
public class EncodeUtil {

    public static String encode(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
