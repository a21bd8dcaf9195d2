/*
 * Holds the process-wide state that the patch classes share: the saved Context, plus the package
 * name, Resources and version that LnPatch fills after loading a patch. setContext must be called
 * first, because getContext throws until it is, and getDexDir and both lazy getters go through
 * getContext. When no patch has set them, the getters fall back to the host app's package name and
 * a new Resources built over the host's assets.
 */
package com.valrovan.hotfix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 配置信息管理类
 */
public class LnPatchContext {

    /**
     * A non-null value is the only thing isPatchInstalled checks.
     */
    private static Context sContext;
    static String packageName = null;
    static Resources resources = null;
    static String version = null;

    protected static final String PATCH_PREFIX = "lnpatch-";
    protected static final String DIR_DEX = "lnpatch";
    /**
     * The number of newest non-base files that LnPatchInstaller.clean keeps.
     */
    protected static final int PATCH_LIMIT = 3;

    static Context getContext() {
        if (!isPatchInstalled()) {
            throw new RuntimeException("LnPatch not install!");
        }
        return sContext;
    }

    static void setContext(Context context) {
        sContext = context;
    }

    public static boolean isPatchInstalled() {
        return sContext != null;
    }

    public static String getPatchPackageName() {
        if (packageName == null) {
            packageName = getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * Built once and then cached. installPatch overwrites the field directly when a patch supplies
     * resources.
     */
    public static Resources getPatchResources() {
        if (resources == null) {
            Resources r = getContext().getResources();
            resources = new Resources(r.getAssets(),r.getDisplayMetrics(),r.getConfiguration());
        }
        return resources;
    }

    public static String getPatchVersion() {
        return version == null ? "" : version;
    }

    /**
     * Creates <filesDir>/lnpatch on every call if it doesn't exist yet, and throws if no Context
     * has been saved.
     */
    static File getDexDir() {
        File dex = new File(getContext().getFilesDir(), DIR_DEX);
        FileUtils.createDir(dex);
        return dex;
    }


    /**
     * Tries ApplicationInfo.sourceDir, then publicSourceDir, then getPackageCodePath, each by
     * reflection, ignoring each failure. If the reflective setup itself throws, it reads sourceDir
     * directly instead. The result can still be null when every source yields null.
     */
    static String getSourceDir(Context context) {
        String sourceDir = null;
        try {
            Class<?> clContext = Class.forName("android.content.Context");
            Class<?> clApplicationInfo = Class.forName("android.content.pm.ApplicationInfo");
            Method mGetApplicationInfo = clContext.getMethod("getApplicationInfo");
            mGetApplicationInfo.setAccessible(true);
            Object oApplicationInfos = mGetApplicationInfo.invoke(context);

            try {
                Field fSourceDir = clApplicationInfo.getField("sourceDir");
                fSourceDir.setAccessible(true);
                sourceDir = (String) fSourceDir.get(oApplicationInfos);
            } catch (Exception ignored) {
            }

            if (sourceDir == null) {
                try {
                    Field fPublicSourceDir = clApplicationInfo.getField("publicSourceDir");
                    fPublicSourceDir.setAccessible(true);
                    sourceDir = (String) fPublicSourceDir.get(oApplicationInfos);
                } catch (Exception ignored) {
                }
            }
            // 代码路径
            if (sourceDir == null) {
                try {
                    Method mPackageCodePath = clContext.getMethod("getPackageCodePath");
                    mPackageCodePath.setAccessible(true);
                    sourceDir = (String) mPackageCodePath.invoke(context);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            sourceDir = applicationInfo.sourceDir;
        }
        return sourceDir;
    }

}
