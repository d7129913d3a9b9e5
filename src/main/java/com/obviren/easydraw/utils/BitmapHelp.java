/*
 * Keeps one lazily built BitmapUtils for the whole process, placed in the app cache directory when
 * CacheUtils gives one; exit() clears its memory cache and drops it, so the next getBitmapUtils
 * call builds a fresh instance.
 */
package com.obviren.easydraw.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.BitmapUtils;
import com.obviren.easydraw.MyApplication;

public class BitmapHelp {
	
	private static BitmapUtils bitmapUtils;
	
	
	private BitmapHelp() {
		
	};
	
	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			String cachePath =	CacheUtils.getCachePath(appContext, MyApplication.CACHE_DIR);
			// A null or empty cache path falls back to the constructor that takes no path.
			if (TextUtils.isEmpty(cachePath)) {
				bitmapUtils = new BitmapUtils(appContext);
			}else{
				bitmapUtils = new BitmapUtils(appContext, cachePath);
			}
		}
		return bitmapUtils;
	}
	
	public static void exit(){
		if (bitmapUtils != null) {
			bitmapUtils.clearMemoryCache();
		}
		bitmapUtils = null;
	}

}
