/*
 * Parses server time strings in the fixed "yyyy-MM-dd HH:mm:ss" pattern with a US locale, building
 * a new formatter on each call. Text that does not match is printed and yields null; strToDate
 * makes the same call.
 */
package com.obviren.easydraw.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，格式与服务器一致：yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 字符串转时间，格式不对时返回null */
	public static Date getDate(String time) {
		try {
			return new SimpleDateFormat(FORMAT, Locale.US).parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date strToDate(String time) {
		return getDate(time);
	}
}
