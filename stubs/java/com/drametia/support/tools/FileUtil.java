// Stand-in for the host program's file helpers.
package com.drametia.support.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	public static boolean fileExist(File file) {
		return file != null && file.isFile();
	}

	public static long getFileSize(File file) {
		return file.length();
	}

	public static boolean copyFile(File from, File to) {
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 文件大小显示，如 1536 得 "1.5K" */
	public static String calcSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "K", "M", "G" };
		double value = size;
		int i = -1;
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return String.format("%.1f%s", value, units[i]);
	}
}
