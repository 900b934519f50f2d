/*
 * Encodes a string's UTF-8 bytes with Android's Base64; for example, "ab" gives "YWI=".
 */
package com.lorsania.utils.common;

import java.io.UnsupportedEncodingException;

public class Base64 {

	/**
	 * Base64 of the UTF-8 bytes (standard alphabet, "=" padding, no line breaks).
	 */
	public static String encode(String s) throws UnsupportedEncodingException {
		return android.util.Base64.encodeToString(s.getBytes("UTF-8"),
				android.util.Base64.NO_WRAP);
	}
}
