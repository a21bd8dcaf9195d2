package com.valrovan.push.util;

import com.valrovan.push.error.ApiException;

import java.security.MessageDigest;

/**
 * 请求签名：UTF-8 字节的 MD5，32 位小写十六进制
 */
public class SignUtil {

    public static String sign(String source) throws ApiException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new ApiException(-301, "签名失败", e);
        }
    }
}
