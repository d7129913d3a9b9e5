/*
 * Picks the external cache directory, or the internal one when that is unavailable, creates the
 * named subdirectory if it is absent and returns its absolute path.
 */
package com.obviren.easydraw.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录：优先外部缓存，没有时用内部缓存
 */
public class CacheUtils {
	public static String getCachePath(Context ctx, String dir) {
		File root = ctx.getExternalCacheDir();
		if (root == null)
			root = ctx.getCacheDir();
		File cache = new File(root, dir);
		if (!cache.exists())
			cache.mkdirs();
		return cache.getAbsolutePath();
	}
}
