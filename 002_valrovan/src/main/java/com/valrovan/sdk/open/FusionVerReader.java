/*
 * Looks for a version string stored at the very end of the app's own package file and returns it.
 * It falls back to the given default when that trailer is absent or malformed, or when the file
 * cannot be read. The file path comes from getSourceDir, which tries sourceDir, then
 * publicSourceDir, then getPackageCodePath through reflection and keeps the first non-null result.
 * The trailer is parsed backwards from the end of the file, in this order: an 11-byte marker, a
 * one-byte version length, one unread byte, and the version bytes. A byte three positions before
 * the version is then read as the comment length and must match the trailer's size.
 */
package com.valrovan.sdk.open;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FusionVerReader {
    private final static String MARKER = "Valrovan" + "#@!";

    /**
     * 从apk中获取融合版本号
     * @param context 一般活动的上下文对象
     * @param defVersion 如果为获取到有效的版本记录,将使用默认值
     * @return 版本号
     */
    public static String getFusionVerFromComment(Context context, String defVersion) {
        String version = defVersion;
        RandomAccessFile raf = null;
        try {
            String sourceDir = getSourceDir(context);
            if (sourceDir == null) {
                return version;
            }
            File file = new File(sourceDir);
            raf = new RandomAccessFile(file, "r");

            byte[] buffer = new byte[MARKER.length()];
            // A file shorter than the marker makes this seek negative, which throws, and the
            // method then returns the default.
            raf.seek(raf.length() - MARKER.length());
            raf.readFully(buffer);
            String tag = new String(buffer);
            if (MARKER.equals(tag)) {
                raf.seek(raf.length() - MARKER.length() - 1);
                // readByte is signed, so a length above 127 comes out negative and the array
                // allocation throws, again ending in the default.
                int vlen = raf.readByte();
                byte[] vbuf = new byte[vlen];
                raf.seek(raf.length() - MARKER.length() - 2 - vlen);
                raf.read(vbuf, 0, vlen);
                // Trim drops any spaces padding the stored version.
                String readVersion = new String(vbuf).trim();
                // This reads only the low byte of the two-byte little-endian length that in a ZIP
                // end record sits just before the comment.
                raf.seek(raf.length() - MARKER.length() - 2 - vlen - 1 - 2); // 2字节 长度
                int comlen = raf.readByte();
                // Only a comment of exactly that size counts. With the 11-byte marker and a 5-byte
                // version, comlen must be 19.
                if (comlen == vlen + MARKER.length() + 2 + 1) {
                    return readVersion;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        return version;
    }

    private static String getSourceDir(Context context) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Context and ApplicationInfo are reached by reflection; if getApplicationInfo itself
        // fails, the exception propagates and the caller returns the default.
        Class<?> contextClass = Class.forName("android.content.Context");
        Class<?> appInfoClass = Class.forName("android.content.pm.ApplicationInfo");
        Method getAppInfo = contextClass.getMethod("getApplicationInfo", new Class[0]);
        getAppInfo.setAccessible(true);
        Object appInfo = getAppInfo.invoke(context);
        String appDir = null;
        try{
            Field field = appInfoClass.getField("sourceDir");
            field.setAccessible(true);
            appDir = (String)field.get(appInfo);
        } catch (Exception e) {
        }

        // Each fallback runs only when the earlier lookups left the path null, and its own errors
        // are ignored.
        if (appDir == null){
            try{
                Field field = appInfoClass.getField("publicSourceDir");
                field.setAccessible(true);
                appDir = (String)field.get(appInfo);
            } catch (Exception e) {
            }
        }

        if (appDir == null){
            try{
                Method method = contextClass.getMethod("getPackageCodePath");
                method.setAccessible(true);
                appDir = (String)method.invoke(context);
            } catch (Exception e) {
            }
        }
        return appDir;
    }
}
