/*
 * Small file helpers for whole-file reads, directory listing, recursive delete, creating files and
 * folders, and stream copy. Failures mostly come back as null, false or a printed stack trace
 * rather than exceptions. Each stream these helpers open is closed through close, which ignores
 * close errors.
 */
package com.valrovan.hotfix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 补丁文件操作
 */
class FileUtils {

    /** listDir: 只列出文件 */
    static final int FILES = 2;

    /**
     * Sizes the array by the file's length and loops because one read may return fewer bytes. If
     * the stream ends early, the tail stays zero; any IOException gives null.
     */
    static byte[] read(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0, len;
            while (off < data.length && (len = is.read(data, off, data.length - off)) > 0) {
                off += len;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            close(is);
        }
    }

    /**
     * @param type {@link #FILES}, 其他值列出全部
     */
    static List<File> listDir(File dir, int type) {
        List<File> list = new ArrayList<>();
        // listFiles gives null when dir is not a readable directory, which yields an empty list.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File it : files) {
                // With FILES, directories are skipped. Any other type value, such as the 0 that
                // delete passes, keeps every entry.
                if (type == FILES && !it.isFile()) {
                    continue;
                }
                list.add(it);
            }
        }
        return list;
    }

    static boolean exists(File file) {
        return file != null && file.exists();
    }

    static void delete(File file) {
        // Children are deleted first, depth first, because File.delete only removes empty
        // directories.
        if (file.isDirectory()) {
            for (File it : listDir(file, 0)) {
                delete(it);
            }
        }
        file.delete();
    }

    static void createFile(File file) {
        // Parent folders are made first, since createNewFile throws for a missing parent. An
        // existing file is left unchanged.
        createDir(file.getParentFile());
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void createDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    static boolean copy(File src, File dst, boolean overwrite) {
        // An existing destination is kept unless overwrite is true; the method then returns false
        // without opening src.
        if (dst.exists() && !overwrite) {
            return false;
        }
        createDir(dst.getParentFile());
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            // Copies 8 KB at a time until read reports end of stream.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(is);
            close(os);
        }
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
