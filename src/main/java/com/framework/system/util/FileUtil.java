/*
 * Locates the source root under the working directory and writes text files into it.
 */
package com.framework.system.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具类
 */
public class FileUtil {

	public static String getFileSeparator() {
		return File.separator;
	}

	/**
	 * 源代码根目录：工作目录下的 src/main/java
	 */
	public static String getSrcPath() {
		String separator = getFileSeparator();
		// Depends on user.dir, so the process must start in the project root.
		return System.getProperty("user.dir") + separator + "src" + separator + "main" + separator + "java";
	}

	/**
	 * 以UTF-8写文件，目录不存在时创建，已有文件被覆盖
	 */
	public static void writeFile(String path, String text) throws Exception {
		File file = new File(path);
		// A bare file name has no parent, so no directory is created.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}
}
