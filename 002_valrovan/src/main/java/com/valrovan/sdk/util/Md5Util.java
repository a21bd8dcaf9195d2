/*
 * Computes lowercase hex MD5 strings with a single MessageDigest shared by all callers. A static
 * lock keeps one thread's update and digest from interleaving with another's. A null source
 * returns null without touching the digest. Any failure, including an interrupt while waiting for
 * the lock, becomes SdkException -301. A 16-byte digest always yields 32 hex characters.
 */
package com.valrovan.sdk.util;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.exception.SdkException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.locks.ReentrantLock;

public class Md5Util {

    /**
     * Guards digest. digest() resets the MessageDigest, so each call starts from a clean state
     * while it holds the lock.
     */
    private static ReentrantLock lock = new ReentrantLock(false);
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String md5(String source) throws SdkException {
        String md5Value = null;
        try {
            if (source != null) {
                // If the thread is interrupted while waiting, an InterruptedException is thrown
                // and reported as -301.
                lock.lockInterruptibly();
                digest.update(source.getBytes("UTF-8"));
                md5Value = toHex(digest.digest());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SdkException(-301, ApiConfig.StringRes.mcryptEncryptError, e);
        } finally {
            try {
                // The lock may not be held, either because the source was null or because
                // lockInterruptibly failed. Calling unlock then would throw, so ownership is
                // checked first.
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new SdkException(-301, ApiConfig.StringRes.mcryptEncryptError, e);
            }
        }
        return md5Value;
    }

    /**
     * Converts each byte to two hex digits. 0x0A gives "a", which is padded to "0a"; the byte -1
     * is masked to 255 and gives "ff".
     */
    public static String toHex(byte[] mdbyte) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mdbyte.length; i++) {
            if (Integer.toHexString(0xFF & mdbyte[i]).length() == 1)
                sb.append("0").append(Integer.toHexString(0xFF & mdbyte[i]));
            else
                sb.append(Integer.toHexString(0xFF & mdbyte[i]));
        }
        return sb.toString().toLowerCase();
    }

}
