/*
 * Makes sure a file exists at a path, creating missing parent folders first. An existing file is
 * left as is. On IOException the trace is printed and the File is still returned.
 */
package com.valrovan.official.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	/**
	 * 创建文件，必要时先创建上级目录
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
