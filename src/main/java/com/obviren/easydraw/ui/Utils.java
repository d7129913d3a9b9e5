/*
 * Returns the app's version name with a "V " prefix, or an empty string when the package manager
 * cannot find this package's own info.
 */
package com.obviren.easydraw.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utils{
	/**
	 * 获取版本名称，格式为 "V " + versionName，失败时返回空字符串
	 */
	public static String getVersionName(Context context) {
	    PackageManager manager = context.getPackageManager();
	    String name = "";
	    try {
	      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	      name = "V " + info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	      e.printStackTrace();
	    }
	    return name;
	}
}
