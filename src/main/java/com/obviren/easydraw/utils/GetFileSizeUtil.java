/*
 * Sums the bytes under a directory tree and formats a byte count as KB, MB or GB with at most two
 * decimals. The singleton holds no state, and exit only drops the instance.
 */
package com.obviren.easydraw.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件夹大小
 */
public class GetFileSizeUtil {
	private static GetFileSizeUtil mInstance = null;

	public static GetFileSizeUtil getInstance() {
		if (mInstance == null)
			mInstance = new GetFileSizeUtil();
		return mInstance;
	}

	public static void exit() {
		mInstance = null;
	}

	/** 递归计算目录下所有文件的字节数 */
	public long getDirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles gives null for a plain file or an unreadable path, so a file returns its own
		// length and anything else returns 0.
		if (files == null)
			return dir.isFile() ? dir.length() : 0;
		for (File f : files)
			size += f.isDirectory() ? getDirSize(f) : f.length();
		return size;
	}

	/** 转换文件大小，如 0KB、1.5MB */
	public String formetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.##");
		// Anything below 1 MiB is shown in KB, so 0 gives "0KB" and 512 gives "0.5KB". 1572864
		// falls into the MB branch as "1.5MB".
		if (size < 1024 * 1024)
			return df.format(size / 1024.0) + "KB";
		if (size < 1024 * 1024 * 1024)
			return df.format(size / (1024.0 * 1024)) + "MB";
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
