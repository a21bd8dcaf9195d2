/*
 * Computes a file's MD5 by streaming it in 8 KB chunks, then compares the hex digest with the
 * expected value.
 */
package com.valrovan.sdk.patch;

import com.valrovan.sdk.util.Md5Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件的md5校验
 */
public class PatchVerifier {
    /** 文件不存在或读取失败时为false；md5不区分大小写 */
    public static boolean checkMd5(String path, String md5) {
        // Null arguments return false without touching the file system.
        if (path == null || md5 == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Whatever hex case Md5Util produces, the comparison ignores case.
            return Md5Util.toHex(digest.digest()).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
