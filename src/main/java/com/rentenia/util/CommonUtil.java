package com.rentenia.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentenia.start.LoginActivity;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.common.ToastHelper;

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

	/**
	 * 已登录返回 true；游客(没有 uid)提示先登录并打开登录页，返回 false
	 */
	public static boolean checkLogin(Context context, int type) {
		if (!PrefUtil.isUidEmpty()) {
			return true;
		}
		ToastHelper.makeText(context, "请先登录");
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return false;
	}

	/** 本机 mac 地址 */
	public static String getLocalMacAddress(Context context) {
		return DeviceInfo.getLocalMacAddress(context);
	}
}
