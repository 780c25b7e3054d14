/*
 * Detects whether the foreground app is a launcher and looks up an app's display label. Launcher
 * packages come from a PackageManager query for ACTION_MAIN with CATEGORY_HOME, cached in a static
 * list; isHome compares them with the package of the top activity of the first running task. Calls
 * without a Context use IwyApplication.getInstance().
 */
package com.rentenia.pendent;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.rentenia.application.IwyApplication;

import java.util.ArrayList;
import java.util.List;

public class FApp {

	/**
	 * Filled on the first call and reused for the life of the process; if the query finds no home
	 * activity the list stays empty, so the next call queries again.
	 */
	static ArrayList<String> homePkgList = new ArrayList<String>();

	private static ArrayList<String> getHomePkgs(Context context) {
		if (homePkgList.isEmpty()) {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT, so the
			// list holds the packages that can answer an implicit home intent.
			List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo ri : resolveInfo) {
				homePkgList.add(ri.activityInfo.packageName);
			}

			return homePkgList;
		} else {
			return homePkgList;
		}

	}

	/** 获取当前运行的应用包名 */
	public static String getRunningAppPkg(ActivityManager manager) {
		List<ActivityManager.RunningTaskInfo> taskInfo = manager
				.getRunningTasks(1);
		// Assumes at least one task is returned; only the frontmost task's top activity is read.
		return taskInfo.get(0).topActivity.getPackageName();
	}

	/** 获取当前运行的应用包名 */
	private static String getRunningAppPkg(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String runningAppPkg = mActivityManager.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		return runningAppPkg;
	}

	/** 判断当前运行的应用是否为homeapp */
	public static boolean isHome(Context context) {
		String runningAppPkg = getRunningAppPkg(context);
		ArrayList<String> desktopAppPackages = getHomePkgs(context);
		return desktopAppPackages.contains(runningAppPkg);
	}

	/**
	 * Same check for a package name the caller already has, with the application instance as
	 * Context.
	 */
	public static boolean isHome(String runningPkg) {
		ArrayList<String> desktopAppPackages = getHomePkgs(IwyApplication
				.getInstance());
		return desktopAppPackages.contains(runningPkg);
	}

	public static String getAppName(String runningAppPkg) {
		String runningAppName = null;
		runningAppName = getAppLabel(IwyApplication.getInstance(),
				runningAppPkg);

		return runningAppName;

	}

	private static String getAppLabel(Context context, String pkgName) {
		String label = null;

		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			// Null means no label: it is returned when getApplicationInfo throws, as it does for a
			// package that is not installed, or yields nothing.
			if (applicationInfo == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		label = pm.getApplicationLabel(applicationInfo).toString();

		return label;
	}

}
