/*
 * Builds a new APK by applying a binary diff to the old one; both files are read fully into memory
 * and the result is written to newApk.
 */
package com.valrovan.sdk.patch;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * APK增量合并（bsdiff格式的补丁）
 */
public class PatchUtil {
    /**
     * 用补丁把旧APK合并成新APK
     * @return 0成功，-1失败
     */
    public static int patch(String oldApk, String newApk, String patch) {
        // The output file is created before patching starts, so it exists even when the method
        // returns -1.
        try (OutputStream out = new FileOutputStream(newApk)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldApk)), Files.readAllBytes(Paths.get(patch)), out);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
