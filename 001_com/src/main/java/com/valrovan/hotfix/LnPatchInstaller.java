/*
 * Manages the files in the lnpatch directory: extracting the bundled base package, checking its
 * version, importing downloaded patches and pruning old ones. checkBaseVersion compares the
 * extracted lnpatch-base.version with the bundled /lnpatch.info resource and records the outcome
 * in sBaseChanged, which LnPatch reads through isBaseChanged when it chooses a patch. tryLoadBase
 * writes lnpatch-base.apk and lnpatch-base.version from the bundled resources. load renames an
 * incoming APK after the version string inside it, while clear and clean delete non-base files,
 * either on the calling thread or on a new one. Every method reaches the directory through
 * LnPatchContext, so the Context must be saved first.
 */
package com.valrovan.hotfix;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LnPatchInstaller {
    private static final String TAG = "LnPatchInstaller";

    protected static final String BASE_VERSION = LnPatchContext.PATCH_PREFIX + "base.version";
    protected static final String BASE_PATCH = LnPatchContext.PATCH_PREFIX + "base.apk";

    /**
     * Starts false and keeps its last value when checkBaseVersion cannot read the bundled info.
     */
    private static boolean sBaseChanged = false;

    /**
     * 加载基础包
     *
     * @param reload 是否强制重新释放基础包
     * @return 基础包是否可用
     */
    protected static boolean tryLoadBase(boolean reload) {
        boolean enable = false;

        File patch = new File(LnPatchContext.getDexDir(), BASE_PATCH);
        File version = new File(LnPatchContext.getDexDir(), BASE_VERSION);

        //判断基础包是否存在
        if (!patch.exists() || !version.exists() || reload) {
            //删除基础包
            FileUtils.delete(patch);
            //删除版本文件
            FileUtils.delete(version);
            // Reached when either file is missing or reload is set. Both old files are removed
            // first so the pair is rewritten together.
            Log.i(TAG, "Reloading base patch...");
            //创建基础包
            FileUtils.createFile(patch);
            InputStream is = null;
            ZipOutputStream zos = null;
            try {
                // The bundled dex is wrapped as the single entry classes.dex of a zip archive. If
                // the resource is absent, the empty file just created is deleted and false is
                // returned without writing a version file.
                byte[] buffer = new byte[1024];
                //加载基础包
                is = LnPatch.class.getResourceAsStream("/lnpatch.dex");
                //判断基础包是否存在
                if (is == null) {
                    FileUtils.delete(patch);
                    return enable;
                } else {
                    FileOutputStream fos = new FileOutputStream(patch);
                    //创建压缩对象
                    zos = new ZipOutputStream(fos);
                    //创建下一条目
                    ZipEntry entry = new ZipEntry("classes.dex");
                    //添加条目文件
                    zos.putNextEntry(entry);
                    //写入数据
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                    //关闭条目
                    zos.closeEntry();
                }
            } catch (Exception e) {
                // On a copy error the partial package is deleted. The finally block closes both
                // streams on every path, including the early returns.
                e.printStackTrace();
                Log.w(TAG, "Base patch miss");
                FileUtils.delete(patch);
                return enable;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (zos != null) {
                    try {
                        zos.close();
                    } catch (IOException e) {
                    }
                }
            }
            //创建版本号文件
            FileUtils.createFile(version);
            // The version file is written only after the package succeeds. If /lnpatch.info is
            // absent, rev is null, the read throws, and false is returned while the package is
            // kept.
            InputStream rev = null;
            FileOutputStream ros = null;
            //加载基础包版本
            try {
                byte[] buffer = new byte[1024];
                //读取基础包版本信息
                rev = LnPatch.class.getResourceAsStream("/lnpatch.info");
                //写入版本信息
                ros = new FileOutputStream(version);
                int len;
                while ((len = rev.read(buffer)) > 0) {
                    ros.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "Base version miss");
                return enable;
            } finally {
                if (rev != null) {
                    try {
                        rev.close();
                    } catch (IOException e) {
                    }
                }
                if (ros != null) {
                    try {
                        ros.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // Availability depends only on both files existing, whether or not they were just
        // rewritten; the version bytes are read just for the log.
        if (patch.exists() && version.exists()) {
            //读取基础版本信息
            byte[] ver = FileUtils.read(version);
            Log.i(TAG, "Base patch loaded: " + new String(ver));
            enable = true;
        } else {
            Log.w(TAG, "Base patch miss: " + patch.getName());
        }

        return enable;
    }

    /**
     * 检测基础包版本号
     * @return 已释放的基础包版本是否与内置版本一致
     */
    protected static boolean checkBaseVersion() {
        // Reads /lnpatch.info line by line, appending '\n' after each line, then compares the
        // result with the extracted version file after trimming both, so trailing-newline
        // differences don't count. A missing resource makes the InputStreamReader constructor
        // throw, which leaves infoString null and the flag unchanged. A missing version file or a
        // mismatch sets sBaseChanged and starts an asynchronous clean.
        boolean check = false;
        StringBuffer infoString = null;
        BufferedReader reader = null;
        InputStream is = null;
        try {
            is = LnPatch.class.getResourceAsStream("/lnpatch.info");
            reader = new BufferedReader(new InputStreamReader(is));
            String readLine;
            infoString = new StringBuffer();
            while ((readLine = reader.readLine()) != null) {
                infoString.append(readLine).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        if (infoString == null) {
            Log.i(TAG, "CheckVersion = false");
        } else {
            String assetsInfo = infoString.toString();
            //查找基础包
            File version = new File(LnPatchContext.getDexDir(), BASE_VERSION);
            File dexBaseInfo = null;
            String baseInfo = null;
            if (version.exists()) {
                dexBaseInfo = version;
            }
            if (dexBaseInfo != null) {
                baseInfo = new String(FileUtils.read(dexBaseInfo));
            }
            if (baseInfo == null) {
                sBaseChanged = true;
                Log.i(TAG, "CheckVersion = false");
                //删除无用补丁
                clean(true);
            } else {
                if (baseInfo.trim().equals((assetsInfo.trim()))) {
                    sBaseChanged = false;
                    check = true;
                    Log.i(TAG, "CheckVersion = true");
                } else {
                    sBaseChanged = true;
                    Log.i(TAG, "CheckVersion = false");
                    //删除无用补丁
                    clean(true);
                }
            }
        }
        return check;
    }

    public static boolean isBaseChanged() {
        return sBaseChanged;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a sibling directory
     * such as lnpatch2 from matching lnpatch. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The version text in the APK's lnpatch.info entry becomes the file name: info "1.2-7" yields
     * lnpatch-1.2-7.apk in the lnpatch directory. A name that would resolve outside that directory
     * is rejected and the source file is left in place. Otherwise the APK is copied to the target
     * with the overwrite flag set, and the source is deleted.
     */
    public static void load(final File apk, boolean async) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                //判断版本号及是否可用
                byte[] data = ZipUtils.read(apk, "lnpatch.info");
                //判断补丁包是否有效
                if (data == null) {
                    Log.w(TAG, "Patch is bad!");
                } else {
                    File dexDir = LnPatchContext.getDexDir();
                    File target = new File(dexDir, LnPatchContext.PATCH_PREFIX + new String(data) + ".apk");
                    if (!isInsideDir(dexDir, target)) {
                        Log.w(TAG, "Patch is bad!");
                        return;
                    }
                    //根据版本号重命名补丁包
                    FileUtils.copy(apk, target, true);
                    //删除补丁包
                    FileUtils.delete(apk);
                }
            }
        };
        if (async) {
            new Thread(r).start();
        } else {
            r.run();
        }
    }

    /**
     * 立即删除补丁包
     *
     * @param async 是否异步执行
     */
    public static void clear(boolean async) {
        // Deletes every file whose name doesn't start with lnpatch-base, so both lnpatch-base.apk
        // and lnpatch-base.version survive. Deletion failures are ignored.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                //遍历补丁文件
                for (File it : FileUtils.listDir(LnPatchContext.getDexDir(), FileUtils.FILES)) {
                    //判断是否为基础包
                    if (!it.getName().startsWith(LnPatchContext.PATCH_PREFIX + "base")) {
                        //删除无用包
                        it.delete();
                    }
                }
            }
        };
        if (async) {
            new Thread(r).start();
        } else {
            r.run();
        }
    }

    /**
     * 保存最新的几次补丁包
     *
     * @param async 是否异步执行
     */
    public static void clean(boolean async) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Names are sorted as strings, and all but the last PATCH_LIMIT are deleted. With
                // five non-base files, indices 0 and 1 go; with three or fewer, nothing is
                // deleted. Every non-base file in the directory is counted, not only .apk patches.
                List<String> patches = new ArrayList<String>();
                for (File it : FileUtils.listDir(LnPatchContext.getDexDir(), FileUtils.FILES)) {
                    if (!it.getName().startsWith(LnPatchContext.PATCH_PREFIX + "base")) {
                        patches.add(it.getName());
                    }
                }
                Collections.sort(patches);
                for (int i = 0; i < patches.size() - LnPatchContext.PATCH_LIMIT; i++) {
                    FileUtils.delete(new File(LnPatchContext.getDexDir(), patches.get(i)));
                }
            }
        };
        if (async) {
            new Thread(r).start();
        } else {
            r.run();
        }
    }

}
