/*
 * Thin wrapper over the private "draw_data" preferences file. Each getData call builds a new
 * wrapper, and every put commits synchronously before it returns.
 */
package com.obviren.easydraw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class DataUtils {
	private static final String NAME = "draw_data";
	private SharedPreferences mSp;

	private DataUtils(Context ctx) {
		mSp = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static DataUtils getData(Context ctx) {
		// Nothing is cached here; Android's getSharedPreferences returns the same preferences
		// object per name.
		return new DataUtils(ctx);
	}

	public String getString(String key, String defValue) {
		return mSp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		mSp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mSp.edit().putBoolean(key, value).commit();
	}
}
