/*
 * Text helpers: a blank check, an email pattern, and size formatting with US decimals.
 */
package com.lorsania.utils.common;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * null, "" or only blanks.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/**
	 * 文件大小: two decimals and B, KB, MB or GB, e.g. 500 → "500.00B", 1536 → "1.50KB".
	 */
	public static String FormetFileSize(long size) {
		// Each step divides by the unit below its upper bound. For example, 1048576 is not under
		// 1048576, so it reads "1.00MB". Sizes past the GB bound stay in GB.
		if (size < 1024) {
			return format(size) + "B";
		} else if (size < 1048576) {
			return format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return format(size / 1048576.0) + "MB";
		}
		return format(size / 1073741824.0) + "GB";
	}

	private static String format(double d) {
		return String.format(Locale.US, "%.2f", d);
	}
}
