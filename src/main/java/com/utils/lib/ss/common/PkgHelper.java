package com.utils.lib.ss.common;

import android.content.Context;
import android.content.Intent;

/**
 * 应用包操作。
 */
public class PkgHelper {

	/**
	 * 按包名启动已安装的应用；没有装或没有启动界面时返回 false。
	 */
	public static boolean openAPKByPkgName(Context context, String pkgName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
