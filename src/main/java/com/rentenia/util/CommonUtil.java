package com.rentenia.util;

import android.text.TextUtils;

public class CommonUtil {

	/**
	 * 补全地址：服务器给的相对路径加上文件地址，完整地址（xxx://）和空值原样返回
	 */
	public static String comfirmHttpUrl(String url) {
		if (TextUtils.isEmpty(url) || url.contains("://")) {
			return url;
		}
		if (url.startsWith("/")) {
			url = url.substring(1);
		}
		return Constant.FILE_URL + url;
	}

	/**
	 * 补全地址并加上时间参数，使网页不取缓存
	 */
	public static String comfirmNewTimeHttpUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		url = comfirmHttpUrl(url);
		return url + (url.contains("?") ? "&" : "?") + "t=" + System.currentTimeMillis();
	}

	/**
	 * 是否全是数字
	 */
	public static boolean isNumeric(String str) {
		return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
	}

	/**
	 * 账号：6～18位数字或英文
	 */
	public static boolean verifyAccount(String account) {
		return account != null && account.matches("[0-9a-zA-Z]{6,18}");
	}
}
