package com.utils.lib.ss.common;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 字符串处理。
 */
public class StringUtils {

	/**
	 * 全角转半角：全角空格变成空格，全角字符（！到～）变成对应的 ASCII 字符。
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** 去掉首尾的空白；null 仍为 null */
	public static String fomatText(String text) {
		return text == null ? null : text.trim();
	}

	/** 去掉所有换行 */
	public static String trimLineBreak(String text) {
		return text == null ? null : text.replace("\r", "").replace("\n", "");
	}

	/**
	 * 数量显示：一万以下原样，一万及以上以“万”为单位保留一位小数（12345 为 1.2万，20000 为 2万）。
	 * 空为 "0"，不是整数的原样返回。
	 */
	public static String formatNumString(String num) {
		if (num == null || num.trim().length() == 0) {
			return "0";
		}
		long n;
		try {
			n = Long.parseLong(num.trim());
		} catch (NumberFormatException e) {
			return num;
		}
		if (n < 10000) {
			return String.valueOf(n);
		}
		long tenth = n / 1000;
		return tenth % 10 == 0 ? (tenth / 10) + "万" : (tenth / 10) + "." + (tenth % 10) + "万";
	}

	/** 同 formatNumString */
	public static String formatNum2Wan(String num) {
		return formatNumString(num);
	}

	/** 以逗号分隔的文本（如 "1,2,3"）拆成数组；空文本为 null */
	public static String[] parseTextToArray(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		return text.split(",");
	}

	/** 以逗号分隔的文本拆成列表；空文本为空列表 */
	public static ArrayList<String> parseTextToList(String text) {
		String[] array = parseTextToArray(text);
		return array == null ? new ArrayList<String>() : array2List(array);
	}

	/** 数组转列表；null 为空列表 */
	public static ArrayList<String> array2List(String[] array) {
		return array == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(array));
	}
}
