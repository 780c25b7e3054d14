/*
 * Holds one installed app as seen by the game center: package, label, version, icon, download URL
 * and status, the game it was matched to, and whether it is marked official. Static methods
 * forward storage work to LocalAppInfoDBHelper and read the device's non-system packages through
 * PackageManager. getStartApps builds the launch list for a downloaded game, putting an entry made
 * from the download first when no stored official app has its package. The getters for isMatched
 * and isOffical return "0" when the value is unset.
 */
package com.rentenia.gamecenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rentenia.application.IwyApplication;
import com.rentenia.download.DownLoader;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalAppInfo {

	/* 游戏ID */
	private String gameId = null;
	/* 包名 */
	private String pkgName;
	/* 游戏名*/
	private String gameName;
	/* 游戏图标URL */
	private String icon = null;
	/* 版本 */
	private String version = null;
	/* 是否已经匹配 */
	private String isMatched = null;
	/* 下载状态 */
	private int status = 0;
	/* 是否官方安装 */
	private String isOffical = "0";
	/* 下载地址 */
	private String url = "0";
	
	
	public LocalAppInfo() {}
	
	public LocalAppInfo(String packageName, String gameName) {
		this.pkgName = packageName;
		this.gameName = gameName;
	}
	
	/**
	 * Used by getLocalInstalPackage with an empty icon; gameId and isMatched stay null until a
	 * match sets them.
	 */
	public LocalAppInfo(String pkgName, String gameName, String icon, String version) {
		this.pkgName = pkgName;
		this.gameName = gameName;
		this.icon = icon;
		this.version = version;
	}
	
	public LocalAppInfo(String gameId, String pkgName, String gameName,
			String icon, String version, String ismatched) {
		super();
		this.gameId = gameId;
		this.pkgName = pkgName;
		this.gameName = gameName;
		this.icon = icon;
		this.version = version;
		this.isMatched = ismatched;
	}
	

	/*********************  数据库操作开始  ****************************/
	
	/**
	 * 更新匹配好的游戏信息到本地数据库
	 */
	public static void updateAppInfo(String pkgName, String gameName, String icon, String version) {
		LocalAppInfoDBHelper.updateInfo(pkgName, gameName, icon, version);
	}
	
	/**
	 * 更新服匹配好的游戏信息到本地数据库
	 */
	public static void updateAppInfo(String gameId, String pkgName, String gameName, String icon, String version,
			String ismatched, String isOffical) {
		LocalAppInfoDBHelper.updateInfo(gameId, pkgName, gameName, icon, version, ismatched, isOffical);
	}
	
	/**
	 * 更新匹配好的游戏信息到本地数据库
	 */
	public static void updateAppInfo(LocalAppInfo localAppInfo) {
		LocalAppInfoDBHelper.updateInfo(localAppInfo);
	}
	
	/**
	 * 更新匹配好的游戏信息到本地数据库
	 */
	public static void updateAppInfo(ArrayList<LocalAppInfo> localAppList) {
		LocalAppInfoDBHelper.updateInfo(localAppList);
	}
	
	public static void clearLocalApps() {
		LocalAppInfoDBHelper.clearLocalApps();
	}
	
	public static ArrayList<LocalAppInfo> getLocalApps() {
		return LocalAppInfoDBHelper.getLocalApps();
	}
	
	public static LocalAppInfo getLocalAppByPkgName(String pkgName) {
		return LocalAppInfoDBHelper.getLocalAppByPkgName(pkgName);
	}
	
	public static ArrayList<LocalAppInfo> getLocalAppByGameId(String gameId) {
		return LocalAppInfoDBHelper.getLocalAppByGameId(gameId);
	}
	
	public static ArrayList<LocalAppInfo> getLocalAppByGameName(String gameName) {
		return LocalAppInfoDBHelper.getLocalAppByGameName(gameName);
	}
	
	public static String getGameIdByGameName(String gameName) {
		return LocalAppInfoDBHelper.getGameIdByGameName(gameName); 
	}
	
	public static HashMap<String, String> getLocalGameIds() {
		return LocalAppInfoDBHelper.getLocalGameIds();
	}
	
	/*********************  数据库操作结束  ****************************/
	
	
	
	
	/**
	 * 获取匹配到的游戏列表(参数为自己的当前游戏)
	 * @param downLoader 当前游戏的下载信息
	 */
	public static ArrayList<LocalAppInfo> getStartApps(DownLoader downLoader) {
		
		// Starts from the stored apps already matched to the downloader's game ID; this returned
		// list is then changed in place.
		ArrayList<LocalAppInfo> list = getLocalAppByGameId(downLoader.getGameId());
		
		String pkgName = downLoader.getPkgName();
		boolean isAdd = CheckHelper.isNullOrEmpty(pkgName) ? false : true;
		
		// When the downloader has a package name and no stored official app uses it, an entry
		// built from the download goes in at index 0, so it is listed first. With a null or empty
		// package name, the stored list is returned unchanged.
		if (isAdd) {
			boolean is = LocalAppInfoDBHelper.isContainsOfficalPkg(pkgName);
			if (!is) {
				list.add(0, getLocalAppInfo(downLoader));
			}
		}

		return list;
	}
	
	private static LocalAppInfo getLocalAppInfo(DownLoader downLoader) {
		LocalAppInfo info = new LocalAppInfo();
		info.setGameId(downLoader.getGameId());
		info.setGameName(downLoader.getGameName());
		// Marked official but not matched, with status 0 and the download URL. No package name is
		// set, so getPkgName on this entry returns "".
		info.setIsOffical("1");
		info.setIsMatched("0");
		info.setStatus(0);
		info.setIcon(downLoader.getGameIcon());
		info.setUrl(downLoader.getUrl());
		return info;
	}
	
	
	/**
	 * 获取本地手机安装的包，并存入数据库(只写包名、名称、图标、版本，已有的匹配信息保留)
	 */
	public static ArrayList<LocalAppInfo> getLocalInstalPackage(Context context) {
		// Issues one update call per installed package, passing no game ID or match flags.
		ArrayList<LocalAppInfo> apps = getLocalInstalPackage();
		for (LocalAppInfo app : apps) {
			updateAppInfo(app.getPkgName(), app.getGameName(), app.getIcon(), app.getVersion());
		}
		return apps;
	}

	/**
	 * 获取本地手机安装的包
	 */
	public static ArrayList<LocalAppInfo> getLocalInstalPackage() {

		// 用于存放第三方应用名称和包名
		ArrayList<LocalAppInfo> loaclGames = new ArrayList<LocalAppInfo>();
		PackageManager manager = IwyApplication.getInstance().getPackageManager();

		// 获取到所有安装的包信息
		List<PackageInfo> installedPackages = manager.getInstalledPackages(0);

		// An exception, for example while loading a label, ends the loop silently and returns the
		// apps collected so far.
		try {
			for (PackageInfo info : installedPackages) {
				
				// Keeps only packages whose FLAG_SYSTEM bit is clear. The masked value is either 0
				// or the flag itself, so <= 0 holds exactly when the bit is unset.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					String gameName = info.applicationInfo.loadLabel(manager).toString();
					String pkgName = info.packageName;
					String version = info.versionName;
					
					LocalAppInfo localAppInfo = new LocalAppInfo(pkgName, gameName, "", version);
					loaclGames.add(localAppInfo);
				}
			}
		} catch (Exception e) {
		}
		return loaclGames;
	}
	
	
	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	public String getIsMatched() {
		// Unset match state reads as "0", but toString still prints the raw null.
		return isMatched == null ? "0" : isMatched;
	}

	public void setIsMatched(String isMatched) {
		this.isMatched = isMatched;
	}


	public String getGameId() {
		return gameId;
	}


	public void setGameId(String gameId) {
		this.gameId = gameId;
	}


	public String getPkgName() {
		// Replaces a null package name with "" in the field itself, so later reads and toString
		// see the empty string.
		if (pkgName == null) {
			pkgName = "";
		}
		return pkgName;
	}


	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}


	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public String getIsOffical() {
		// A null or empty value reads as "0"; the field also starts as "0".
		return CheckHelper.isNullOrEmpty(isOffical) ? "0" : isOffical;
	}


	public void setIsOffical(String isOffical) {
		this.isOffical = isOffical;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	@Override
	public String toString() {
		// Joins the raw fields, printing unset ones as "null", in the order ID, name, icon,
		// package, version, matched, official.
		return gameId + "  ::  " + gameName + "  ::  " + icon + "  :: " + pkgName + "  ::  " + version
			+ "  ::  " + isMatched + "  ::  " + isOffical;
	}

	
}
