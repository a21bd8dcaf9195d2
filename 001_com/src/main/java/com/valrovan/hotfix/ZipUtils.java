/*
 * Opens the archive, copies one named entry into memory in 1 KB chunks and closes the archive in
 * finally.
 */
package com.valrovan.hotfix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取补丁包中的条目
 */
class ZipUtils {

    /**
     * @return 条目内容, 不存在或无法读取时为 null
     */
    static byte[] read(File zip, String entryName) {
        ZipFile file = null;
        try {
            file = new ZipFile(zip);
            ZipEntry entry = file.getEntry(entryName);
            // A missing entry returns early, but finally still closes the archive.
            if (entry == null) {
                return null;
            }
            InputStream is = file.getInputStream(entry);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the null returns; FileUtils.close skips a null file
            // when the ZipFile constructor failed.
            FileUtils.close(file);
        }
    }
}
