/*
 * Provides recursive file helpers: listFiles filters a directory's children by a DIRS/FILES bit
 * mask, getParentDir ensures a parent directory exists, and delete removes a tree depth first.
 */
package com.valrovan.push.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /** listFiles 的 flag：1 目录，2 文件，3 全部 */
    public static final int DIRS = 1;
    public static final int FILES = 2;

    public static File[] listFiles(File dir, int flag) {
        List<File> list = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // With flag 3 (DIRS | FILES) both kinds pass; flag 0, or a child that is neither
                // kind, is dropped.
                if (((flag & DIRS) != 0 && f.isDirectory()) || ((flag & FILES) != 0 && f.isFile())) {
                    list.add(f);
                }
            }
        }
        // An unreadable or missing directory yields an empty array, not null.
        return list.toArray(new File[0]);
    }

    /** 返回 file 所在的目录，不存在时创建 */
    public static File getParentDir(File file) {
        File dir = file.getParentFile();
        dir.mkdirs();
        return dir;
    }

    public static void delete(File file) {
        if (file.isDirectory()) {
            for (File f : listFiles(file, DIRS | FILES)) {
                delete(f);
            }
        }
        // Children go first because File.delete fails on a non-empty directory.
        file.delete();
    }
}
