/*
 * Encrypts and decrypts short strings with AES under a fixed built-in key, storing ciphertext as
 * unwrapped Base64. encrypt wraps any failure in IllegalStateException, while decrypt lets its
 * exception reach the caller.
 */
package com.valrovan.push.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地缓存 token 的加解密（AES，Base64 存储）。解不开的旧值抛异常，调用方按无缓存处理。
 */
public class Crypto {

    private static final byte[] KEY = "com.valrovan.psh".getBytes();

    public static String encrypt(String plain) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String secret) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(secret, Base64.NO_WRAP)), "UTF-8");
    }

    /**
     * A new Cipher is built on each call, so concurrent calls share no cipher state.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}
