/*
 * Gathers package-related work around PackageManager and intents: installed checks, APK install,
 * app launch, version and label lookups, app lists and device info. The two-argument checkInstal
 * combines a direct lookup, a package name matched to a game id in a database, and a stored
 * preference flag. openAPKByPackAndAct launches the first declared activity of a package that also
 * appears among all launcher activities on the device, found by getSpeEntryAct. openAPKByPackage
 * instead uses the platform launch intent and adds login details read from preferences as JSON. A
 * single instance is shared through getInstance.
 */
package com.BranoLia.android.quaranex.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.BranoLia.android.quaranex.application.IWYApplication;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.gamematch.MatchDefaultBean;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专门处理apk相关的操作（安装和打开）
 */
public class PackageUtil {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PackageUtil mPackageUtil;

	private PackageUtil() {

	}

	public static PackageUtil getInstance() {

		if (mPackageUtil == null) {

			mPackageUtil = new PackageUtil();
		}

		return mPackageUtil;
	}

	/**
	 * 判断包名对应的游戏是否安装
	 * 
	 * @param packageName
	 * @return true:已安装
	 */
	public boolean checkInstal(String packageName) {

		boolean result = false;

		PackageManager pm = IWYApplication.getInstance().getPackageManager();
		// A NameNotFoundException means the package is absent, so result stays false.
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			if (info != null) {
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		return result;
	}

	public boolean checkInstal(String packname, String gameid) {

		// The checks run in order: the given package, then the package matched to gameid if that
		// name is not empty. Finally a preference stored under gameid plus "loaded" equal to "1"
		// forces true; for gameid "42" the key is "42loaded".
		boolean result = checkInstal(packname);
		if (!result) {
			String pName = getIsMatched(gameid);
			if (!Utils.strIsEmpty(pName)) {
				result = checkInstal(pName);
			}
		}
		
		String installFlag=PrefUtil.instance().getPref(gameid+"loaded");
		if("1".equals(installFlag)){
			result=true;
		}
		return result;
	}

	public String getIsMatched(String gameid) {

		// May return an empty or null name when nothing matches; the caller tests it with
		// Utils.strIsEmpty before using it.
		SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
		String pName = MatchDefaultBean.getPackageNameByid(db, gameid);

		return pName;
	}

	/**
	 * 安装apk
	 */
	public void instalAPK(Context context, String path) {
		Log.i("111","begin instal-path="+path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + path),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 打开Apk，以下方法是通过包名和页面来打开apk
	 * 
	 */
	public void openAPKByPackAndAct(Context context, String packName) {

		// 获取入口
		String mainAct = getSpeEntryAct(context, packName);
		// When no launcher activity is found for the package, nothing is started.
		if (mainAct != null) {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(packName, mainAct);
			intent.setComponent(comp);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/**
	 * 获得指定路径下apk的包名
	 */
	public static String getUninstallAPKPackageName(Context ctx,
			String archiveFilePath) {

		String packageName = null;

		// Reads the archive without installing it; an unparsable file gives null info and so a
		// null name.
		PackageInfo pakinfo = ctx.getPackageManager().getPackageArchiveInfo(
				archiveFilePath, PackageManager.GET_ACTIVITIES);

		if (pakinfo != null) {
			packageName = pakinfo.packageName;
		}

		return packageName;
	}

	/**
	 * 获得指定路径下apk的版本名
	 */
	public static String getUninstallAPKVesionName(Context ctx,
			String archiveFilePath) {

		String versionName = null;

		PackageInfo pakinfo = ctx.getPackageManager().getPackageArchiveInfo(
				archiveFilePath, PackageManager.GET_ACTIVITIES);

		if (pakinfo != null) {
			versionName = pakinfo.versionName;
		}

		return versionName;
	}

	/**
	 * 获得包名对应的App信息
	 */
	public AppInfoBean getAppInfo(Context act, String pack) {

		// May be null; then no activity name equals it and the application-wide label and icon are
		// used.
		String mainActName = getSpeEntryAct(act, pack);
		PackageManager pm = act.getPackageManager();
		try {

			PackageInfo pInfo = pm.getPackageInfo(pack,
					PackageManager.GET_ACTIVITIES);
			int versionCode = pInfo.versionCode;
			String versionName = pInfo.versionName;

			ApplicationInfo appInfo = pInfo.applicationInfo;
			ActivityInfo appactivices[] = pInfo.activities;
			if (appactivices != null) {

				int len = appactivices.length;
				for (int j = 0; j < len; j++) {

					ActivityInfo ai = appactivices[j];
					String name = ai.name;
					if (name != null && name.equals(mainActName)) {

						String appName;
						int labelRes = ai.labelRes;
						// An activity with no label or icon resource of its own (id 0) takes the
						// application's instead.
						if (labelRes == 0) {
							appName = appInfo.loadLabel(pm).toString();
						} else {
							appName = ai.loadLabel(pm).toString();
						}

						Drawable icon;
						int iconRes = ai.icon;
						if (iconRes == 0) {

							icon = appInfo.loadIcon(pm);
						} else {
							icon = ai.loadIcon(pm);
						}

						return new AppInfoBean(versionCode, versionName,
								appName, icon, pack);

					}
				}

				// No declared activity is the launcher entry, so the application's label and icon
				// are used.
				String appName = appInfo.loadLabel(pm).toString();
				Drawable icon = appInfo.loadIcon(pm);

				return new AppInfoBean(versionCode, versionName, appName, icon,
						pack);
			} else {
				String appName = appInfo.loadLabel(pm).toString();
				Drawable icon = appInfo.loadIcon(pm);

				return new AppInfoBean(versionCode, versionName, appName, icon,
						pack);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Reached only when the package is not installed.
		return null;
	}

	private String getSpeEntryAct(Context act, String pack) {

		ArrayList<String> acts = getSpeActs(act, pack);
		ArrayList<String> entryActs = getAllEntryActs(act);
		if (acts != null && entryActs != null) {

			// Keeps the package's activity order and returns the first name in the launcher list;
			// names are compared as class names only.
			int len = acts.size();
			for (int i = 0; i < len; i++) {

				String ai = acts.get(i);
				if (entryActs.contains(ai)) {
					Log.i("111","mainActivity="+ai);
					return ai;
				}
			}
		}

		return null;
	}

	/**
	 * 获得指定包名的所有Activity信息
	 */
	private ArrayList<String> getSpeActs(Context context, String packName) {

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(packName,
					PackageManager.GET_ACTIVITIES);

			ArrayList<String> acts = null;
			ActivityInfo appactivices[] = pInfo.activities;
			// A package with no activities yields null rather than an empty list.
			if (appactivices == null) {

			} else {
				acts = new ArrayList<String>();
				int len = appactivices.length;
				for (int j = 0; j < len; j++) {

					ActivityInfo ai = appactivices[j];
					acts.add(ai.name);
				}
			}

			return acts;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获得所有有入口的Activities信息
	 */
	public ArrayList<String> getAllEntryActs(Context context) {

		PackageManager pm = context.getPackageManager();
		// MAIN plus LAUNCHER matches the activities shown in the home-screen launcher of every
		// installed app.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> launchables = pm.queryIntentActivities(mainIntent,
				PackageManager.GET_ACTIVITIES);
		ArrayList<String> acts = null;
		if (launchables != null) {

			acts = new ArrayList<String>();
			int len = launchables.size();
			for (int i = 0; i < len; i++) {

				ResolveInfo info = launchables.get(i);
				String aName = info.activityInfo.name;
				acts.add(aName);
			}
		}

		return acts;
	}

	/**
	 * 获得当前设备上安装的所有应用包名
	 */
	public ArrayList<String> getAllInstalPackage(Context context) {

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packinfo = pm
				.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		ArrayList<String> acts = null;
		if (packinfo == null) {

		} else {
			acts = new ArrayList<String>();
			int size = packinfo.size();
			for (int i = 0; i < size; i++) {

				PackageInfo info = packinfo.get(i);
				String pName = info.packageName;
				acts.add(pName);
			}
		}

		return acts;
	}

	public ArrayList<AppInfoBean> getLocalInstalPackage(Context context) {

		ArrayList<AppInfoBean> apps = new ArrayList<AppInfoBean>();
		PackageManager pm = context.getPackageManager();

		List<ApplicationInfo> listAppcations = pm
				.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if (listAppcations != null) {
			int size = listAppcations.size();

			for (int i = 0; i < size; i++) {
				ApplicationInfo appInfo = listAppcations.get(i);
				// Android gives apps user IDs from 10000 up, so system IDs such as 1000 are
				// skipped; 10000 itself is excluded too by the strict comparison.
				if (appInfo.uid > 10000) {// 用户程序
					String packageName = appInfo.packageName;
					String gameName = appInfo.loadLabel(pm).toString();
					// Only the name and package are set; the other bean fields keep their
					// defaults.
					AppInfoBean appInfoBean = new AppInfoBean();
					appInfoBean.setAppName(gameName);
					appInfoBean.setPackageName(packageName);
					apps.add(appInfoBean);
				}
			}
		}

		return apps;
	}

	/***
	 * get Device Info
	 */
	public DeviceInfoBean getDeviceInfo(Context context) {

		String model = Build.MODEL;
		String changjiaName = Build.VERSION.RELEASE;
		// The SDK string is parsed as a number, so "19" gives API level 19.
		int apilevel = Integer.parseInt(Build.VERSION.SDK);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int wPixes = dm.widthPixels;
		int hPixes = dm.heightPixels;

		// Holds the release string, the default display's pixel width and height, and the API
		// level.
		DeviceInfoBean info = new DeviceInfoBean(model, changjiaName, wPixes,
				hPixes, apilevel);

		return info;
	}

	public String getLocalAppVersionName(Context context, String pName) {

		String versionName = null;

		if (pName != null) {

			try {

				PackageInfo packinfo = context.getPackageManager()
						.getPackageInfo(pName, 0);
				if (packinfo != null) {

					versionName = packinfo.versionName;
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Null when pName is null or the package is not installed.
		return versionName;
	}
	

	/**
	 * 打开Apk，以下方法是通过包名 来打开apk
	 * 
	 */
	public void openAPKByPackage(Context context, String packname) {
		PackageManager manager = context.getPackageManager();
		Intent openintent = manager.getLaunchIntentForPackage(packname);
		if (openintent != null) {
			// The receiving app gets the login details as a JSON string in the "loginInfo" extra.
			openintent.putExtra("loginInfo",loginJson());
			context.startActivity(openintent);
		}
	}
	
	private String loginJson(){
		JSONObject jb=new JSONObject();
		try {
			// Each key is filled from the preference with the matching "_sdk" name.
			jb.put("loginType", PrefUtil.instance().getPref("logintype_sdk"));
			jb.put("userName", PrefUtil.instance().getPref("username_sdk"));
			jb.put("password", PrefUtil.instance().getPref("password_sdk"));
		} catch (JSONException e) {
			// If put fails, the fields added so far are still serialized.
			e.printStackTrace();
		}
		Log.e("loginJson", "loginJson built");

		return jb.toString();
	}
}
