package com.BranoLia.android.quaranex.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** 字符串工具 */
public class StringUtil {

	/** 逗号分隔的字符串转为列表，空的项略去 */
	public static List<String> parseList(String str) {
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(str)) {
			for (String s : str.split(",")) {
				if (s.trim().length() > 0) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}
}
