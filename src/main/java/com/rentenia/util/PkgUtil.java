package com.rentenia.util;

import android.app.ActivityManager;
import android.content.Context;

import com.utils.lib.ss.common.PkgHelper;

import java.util.List;

public class PkgUtil {

	/**
	 * 本应用的版本名称，取不到时为 ""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 按包名打开已安装的应用，没有安装或没有启动界面时返回 false
	 */
	public static boolean openAPKByPkgName(Context context, String pkgName) {
		return PkgHelper.openAPKByPkgName(context, pkgName);
	}

	/**
	 * 是否已离开本应用（回到桌面或其他应用）：本应用的进程不在前台
	 */
	public static boolean isHome(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		String pkgName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (pkgName.equals(process.processName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return false;
			}
		}
		return true;
	}
}
