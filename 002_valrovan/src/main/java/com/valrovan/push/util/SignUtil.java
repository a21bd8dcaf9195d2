/*
 * Delegates signing to the SDK's MD5 helper and rewraps its SdkException as ApiException code
 * -301, keeping the cause.
 */
package com.valrovan.push.util;

import com.valrovan.push.error.ApiException;
import com.valrovan.sdk.exception.SdkException;
import com.valrovan.sdk.util.Md5Util;

/**
 * 请求签名：UTF-8 字节的 MD5，32 位小写十六进制
 */
public class SignUtil {

    public static String sign(String source) throws ApiException {
        try {
            return Md5Util.md5(source);
        } catch (SdkException e) {
            throw new ApiException(-301, "签名失败", e);
        }
    }
}
