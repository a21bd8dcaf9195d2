/*
 * Chooses a patch APK at startup and loads its code and resources into the running app. install
 * saves the Context in LnPatchContext before doing anything else, because every later directory
 * lookup goes through it. It then has LnPatchInstaller check or re-extract the bundled base
 * package and scans the lnpatch directory for the newest patch that matches the base's major
 * version. If none matches, it falls back to the base package. installPatch sends the first chosen
 * file to DexInstaller and the second to ResourceInstaller, and stores the resulting Resources,
 * package name and version in LnPatchContext's static fields.
 */
package com.valrovan.hotfix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LnPatch {

    private static final String TAG = "LnPatch";


    public static void install(Context context) {
        // The SDK check runs before anything else. When the class resolves, patching is skipped
        // but the Context is still saved, so isPatchInstalled reports true afterwards.
        if (isSdkClassPresent()) {
            Log.w(TAG, "LnPatch is disabled");
            //保存Context
            LnPatchContext.setContext(context);
        } else if (LnPatchContext.isPatchInstalled()) {
            Log.w(TAG, "LnPatch is installed");
        } else {
            //保存App Context
            LnPatchContext.setContext(context);
            //检测lnpatch-base是否存在以及版本号
            if (LnPatchInstaller.checkBaseVersion()) {
                //如果可用直接使用
                LnPatchInstaller.tryLoadBase(false);
            } else {
                //否则尝试重新替换
                LnPatchInstaller.tryLoadBase(true);
                //清除补丁包
                LnPatchInstaller.clear(false);
            }
            //获取APP ClassLoader
            ClassLoader loader;
            // getClassLoader may throw or return null, and either case stops before any patch
            // lookup. By then the base package has already been checked, or re-extracted and the
            // old patches cleared.
            try {
                loader = context.getClassLoader();
            } catch (RuntimeException e) {
                Log.w(TAG, "Failure while trying to obtain Context class loader. Skip patching.");
                return;
            }
            if (loader == null) {
                // Context class loader is null
                Log.w(TAG, "Context class loader is null. Skip patching.");
                return;
            }
            //查找补丁包
            File patch = null;
            //读取基础包版本信息
            byte[] baseVersion = FileUtils.read(new File(LnPatchContext.getDexDir(), LnPatchInstaller.BASE_VERSION));
            // A missing version file gives an empty string. The major version is the text before
            // the first '-': for base version "1.2-5", indexOf gives 3 and the prefix is
            // "lnpatch-1.2-"; with no '-', indexOf is -1, max turns it into 0, and the prefix
            // becomes "lnpatch--".
            String baseVersionStr = baseVersion == null ? "" : new String(baseVersion);
            //获取基础包的主版本号
            String prefix = LnPatchContext.PATCH_PREFIX + baseVersionStr.substring(0, Math.max(baseVersionStr.indexOf("-"), 0)) + "-";
            //判断基础包版本是否有变化
            if (!LnPatchInstaller.isBaseChanged()) {
                //判断是否有可用补丁
                for (File it : FileUtils.listDir(LnPatchContext.getDexDir(), FileUtils.FILES)) {
                    // Only .apk files whose names start with the major-version prefix qualify.
                    // Among them the lexicographically greatest full name wins, so
                    // "lnpatch-1.2-9.apk" ranks above "lnpatch-1.2-10.apk". The scan is skipped
                    // entirely when checkBaseVersion reported a base change.
                    if (it.getName().endsWith(".apk") && it.getName().startsWith(prefix)) {
                        //取文件名最大的补丁
                        if (patch == null) {
                            patch = it;
                        } else if (it.getName().compareTo(patch.getName()) > 0) {
                            patch = it;
                        }
                        Log.i(TAG, "Patch found: " + it.getName());
                    }
                }
            }
            //判断是否使用基础包
            if (patch == null) {
                // With no matching patch, the extracted base package is used if it exists.
                if (FileUtils.exists(new File(LnPatchContext.getDexDir(), LnPatchInstaller.BASE_PATCH))) {
                    patch = new File(LnPatchContext.getDexDir(), LnPatchInstaller.BASE_PATCH);
                }
            }
            if (patch != null && patch.exists()) {
                // The version is the file name without its extension and prefix:
                // "lnpatch-1.2-7.apk" gives "1.2-7", and "lnpatch-base.apk" gives "base".
                Log.i(TAG, "Patch accepted: " + patch.getName());
                //获取补丁包版本号
                LnPatchContext.version = patch.getName().substring(0, patch.getName().lastIndexOf(".")).replace(LnPatchContext.PATCH_PREFIX, "");
                //初始化补丁
                List<File> files = new ArrayList<>();
                files.add(patch);
                // The base package holds only classes.dex, so its resources come from the
                // installed app's own APK. A regular patch supplies both code and resources, so
                // the same file is added twice.
                if (patch.getName().startsWith(LnPatchContext.PATCH_PREFIX + "base")) {
                    files.add(new File(LnPatchContext.getSourceDir(context)));
                } else {
                    files.add(patch);
                }
                installPatch(loader, LnPatchContext.getDexDir(), files);
            } else {
                Log.e(TAG, "No Patch found.");
            }
        }
    }

    /**
     * files must hold at least two entries: index 0 is the dex source and index 1 the resource
     * source. Any exception, including a null result from getPackageArchiveInfo, is caught and
     * logged, and the final log still runs. The LnPatchContext getters then fall back to the host
     * app's values for anything left unset.
     */
    private static void installPatch(ClassLoader loader, File optDir, List<File> files) {
        //加载补丁包
        File dexPatch = files.get(0);
        File resPatch = files.get(1);

        try {
            if (null != dexPatch && dexPatch.exists()) {
                DexInstaller.install(loader, optDir, dexPatch);
            }
            if (null != resPatch && resPatch.exists()) {
                LnPatchContext.resources = ResourceInstaller.install(resPatch);
                LnPatchContext.packageName = LnPatchContext.getContext().getPackageManager().getPackageArchiveInfo(resPatch.getAbsolutePath(), PackageManager.GET_ACTIVITIES).packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "Fail to install patch");
        }
        Log.i(TAG, String.format("Loaded patch: %s(%s)", LnPatchContext.getPatchPackageName(), LnPatchContext.getPatchVersion()));
    }

    /**
     * 判断SDK类是否已存在，存在则禁用补丁
     *
     * @return SDK类是否已存在
     */
    private static boolean isSdkClassPresent() {
        boolean exists = false;
        try {
            // Only ClassNotFoundException is swallowed; other errors thrown by Class.forName
            // propagate to install.
            if (Class.forName("com.valrovan.sdk.open.ValroVanSdk") != null) {
                exists = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return exists;
    }
}
