package com.utils.lib.ss.common;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 摘要（32 位小写十六进制）和请求签名。
 */
public class MD5Utils {

	/** UTF-8 字节的 MD5 */
	public static String toMD5(String s) {
		return toMD5ByEncode(s, "UTF-8");
	}

	/** 按给定编码取字节后的 MD5 */
	public static String toMD5ByEncode(String s, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 请求签名：map 中已放入的全部参数按键名排序，各值后接 ";" 连成一串，取其 MD5。
	 * 例如 {b=2, a=1} 签的是 "1;2;"。之后再放入的参数（包括 sign 本身）不在签名内。
	 */
	public static String getSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			sb.append(e.getValue()).append(';');
		}
		return toMD5(sb.toString());
	}
}
