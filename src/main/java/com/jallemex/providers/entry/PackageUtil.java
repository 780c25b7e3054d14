package com.jallemex.providers.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.BranoLia.android.quaranex.download.DeviceInfoBean;
import com.rentenia.application.IwyApplication;

import java.io.File;

/**
 * 处理 apk 相关的操作：是否已安装、版本号、安装和打开。
 */
public class PackageUtil {

	private static PackageUtil mPackageUtil;

	public static PackageUtil getInstance() {
		if (mPackageUtil == null) {
			mPackageUtil = new PackageUtil();
		}
		return mPackageUtil;
	}

	/**
	 * 判断包名对应的游戏是否安装
	 */
	public boolean checkInstal(String packageName) {
		return checkInstal(IwyApplication.getInstance(), packageName);
	}


	/**
	 * 判断包名对应的游戏是否安装
	 */
	public static boolean checkInstal(Context context, String packageName) {
		return getLocalAppVersionName(context, packageName) != null;
	}

	/**
	 * 手机中该应用的版本名，未安装（或包名为空）时为 null
	 */
	public static String getLocalAppVersionName(Context context, String packageName) {
		String versionName = null;
		if (packageName != null) {
			try {
				PackageInfo packinfo = context.getPackageManager().getPackageInfo(packageName, 0);
				if (packinfo != null) {
					// An installed app without a version name still counts as installed.
					versionName = packinfo.versionName == null ? "" : packinfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionName;
	}

	/**
	 * 获得指定路径下apk的版本名，不是有效的 apk 时为 null
	 */
	public static String getUninstallAPKVesionName(Context context, String archiveFilePath) {
		String versionName = null;
		PackageInfo pakinfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath,
				PackageManager.GET_ACTIVITIES);
		if (pakinfo != null) {
			versionName = pakinfo.versionName;
		}
		return versionName;
	}

	/**
	 * 安装apk
	 */
	public static void instalApkByPath(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 通过包名打开apk，没有启动入口时什么也不做
	 */
	public static void openAPKByPackage(Context context, String packname) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packname);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 设备信息：型号、系统版本、屏幕宽高（context 须是 Activity）、sdk 版本
	 */
	public DeviceInfoBean getDeviceInfo(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new DeviceInfoBean(Build.MODEL, Build.VERSION.RELEASE, dm.widthPixels, dm.heightPixels,
				Build.VERSION.SDK_INT);
	}
}
