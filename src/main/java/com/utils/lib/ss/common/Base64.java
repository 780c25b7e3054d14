package com.utils.lib.ss.common;

/**
 * Base64 解码。
 */
public class Base64 {

	/** Base64 文本解码成 UTF-8 字符串；null 仍为 null */
	public static String decode2Str(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new String(android.util.Base64.decode(s, android.util.Base64.DEFAULT), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
