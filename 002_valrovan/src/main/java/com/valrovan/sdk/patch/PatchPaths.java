/*
 * Finds where an installed package's APK lives through PackageManager, and turns any failure of
 * the lookup into null.
 */
package com.valrovan.sdk.patch;

import android.content.Context;

/**
 * 补丁相关的路径
 */
public class PatchPaths {
    /** 已安装的APK路径，找不到时为null */
    public static String getApkPath(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (Exception e) {
            return null;
        }
    }
}
