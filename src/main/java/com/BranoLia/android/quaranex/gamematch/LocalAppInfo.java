/*
 * Holds one installed app together with its match state, and forwards storage and lookups to
 * LocalAppInfoDBHelper through static methods. getLocalInstalPackage scans the package manager,
 * saves each non-system app's icon, and writes each app to the table. IWUGameMatch then sets
 * gameId, isMatched, isOffical and status on these objects and writes them back through
 * updateAppInfo(LocalAppInfo).
 */
package com.BranoLia.android.quaranex.gamematch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.BranoLia.android.quaranex.util.IWUBmpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地应用信息实体类
 *
 */
public class LocalAppInfo {

	/**
	 * Stays null until a match assigns a game id.
	 */
	private String gameId = null;
	private String gameName = null;
	private String pkgName = null;
	private String icon = null;
	private String version = null;
	/**
	 * May be null; the getter reports null as "0".
	 */
	private String isMatched = null;
	//标示游戏应用是否是正版，用于排序，正版在前
	private String isOffical = "0";
	
	/**
	 * Set to 1 when a match is found; the database helper neither writes nor reads it, so it
	 * exists only in memory.
	 */
	private int status = 0;
	
	/**
	 * 根据包名和名称构造
	 * @param pkgName
	 * @param gameName
	 */
	public LocalAppInfo(String pkgName,String gameName) {
		this.pkgName = pkgName;
		this.gameName = gameName;
	}

	
	/**
	 * 规格化安装包返回结果映射为类所需要的构造函数
	 * 
	 */
	public LocalAppInfo(String pkgName,String gameName,String icon,String version) {
		this.pkgName = pkgName;
		this.gameName = gameName;
		this.icon = icon;
		this.version = version;
	}
	
	/**
	 * @param gameId
	 * @param pkgName
	 * @param gameName
	 * @param icon
	 * @param version
	 * @param ismathced
	 */
	public LocalAppInfo(String gameId,String pkgName,String gameName,String icon,String version,String ismathced) {
		this.gameId = gameId;
		this.pkgName = pkgName;
		this.gameName = gameName;
		this.icon = icon;
		this.version = version;
		this.isMatched = ismathced;
	}
	
	
	/**
	 * 更新应用本地保存
	 * @param pkgName
	 * @param gameName
	 * @param icon
	 * @param version
	 */
	public static void updateAppInfo(String pkgName,String gameName,String icon,String version) {
		LocalAppInfoDBHelper.updateInfo(pkgName, gameName, icon, version);
	}
	
	/**
	 * 更新应用本地保存
	 * @param gameId
	 * @param pkgName
	 * @param gameName
	 * @param icon
	 * @param version
	 * @param ismatched
	 * @param isOffical
	 */
	public static void updateAppInfo(String gameId,String pkgName,String gameName,String icon,String version,String ismatched, String isOffical) {
		LocalAppInfoDBHelper.updateInfo(gameId, pkgName, gameName, icon, version ,ismatched, isOffical);
	}
	
	/**
	 * 更新应用本地保存
	 * @param appInfo
	 */
	public static void updateAppInfo(LocalAppInfo appInfo) {
		LocalAppInfoDBHelper.updateInfo(appInfo);
	}
	
	public static void updateAppInfo(ArrayList<LocalAppInfo> appInfos) {
		LocalAppInfoDBHelper.updateInfo(appInfos);
	}
	
	/**
	 * 获取所有应用本地
	 * @return
	 */
	public static ArrayList<LocalAppInfo> getLocalApps() {
		return LocalAppInfoDBHelper.getLocalApps();
	}
	
	public static LocalAppInfo getLocalAppByPkgName(String pkgName) {
		return LocalAppInfoDBHelper.getLocalAppByPkgName(pkgName);
	}
	
	/**
	 * 根据gameID在本地数据库查找应用（一个gameId可以对应多个应用）
	 * @param gameId
	 */
	public static ArrayList<LocalAppInfo> getLocalAppByGameId(String gameId){
		return LocalAppInfoDBHelper.getLocalAppByGameId(gameId);
	}
	
	/**
	 * 根据游戏名称查询本地应用，如果找不到就返回空列表
	 * (查找的是应用安装列表，所以如果一个游戏对应多个安装的应用，会有多个返回)
	 * @param gameName
	 * @return
	 */
	public static ArrayList<LocalAppInfo> getLocalAppByGameName(String gameName) {
		return LocalAppInfoDBHelper.getLocalAppByGameName(gameName);
	}
	
	/**
	 * 根据游戏名称查询本地应用的对应游戏id
	 * @param gameName
	 * @return null or gameId
	 */
	public static String getGameIdByGameName(String gameName) {
	    return LocalAppInfoDBHelper.getGameIdByGameName(gameName);
	}
	
	/**
	 * 扫描所有安装的应用，返回非系统应用信息列表
	 * @param mContext
	 * @return
	 */
	public static ArrayList<LocalAppInfo> getLocalInstalPackage(Context mContext) {
		ArrayList<LocalAppInfo> loaclGames = new ArrayList<LocalAppInfo>();
		//获取包管理器
        final PackageManager pManager = mContext.getPackageManager();
        //获取所有安装应用
        List<PackageInfo> pakList = pManager.getInstalledPackages(0);
        
        // An exception skips only the package that raised it, and the scan goes on.
        for (PackageInfo pak : pakList) {
            try {
                //非系统应用
                if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                	//获取应用展示给用户的图标
                    Drawable gameIcon = pManager.getApplicationIcon(pak.applicationInfo.packageName);
                    //保存图标，得到保存路径
                    String iconName = IWUBmpHelper.saveDrawable(gameIcon, null);
                    //获取名称
                    String gameName = pak.applicationInfo.loadLabel(pManager).toString();
                    //获取包名
                    String pkgName = pak.packageName;
                    //获取版本号
                    String version = pak.versionName;
                    //生成本地应用对象
                    LocalAppInfo localAppInfo = new LocalAppInfo(pkgName, gameName, iconName, version);
                    //存入列表和数据库
                    loaclGames.add(localAppInfo);
                    // The four-column write keeps the match data already stored for a known
                    // package; a new package gets a row with the match columns empty.
                    updateAppInfo(pkgName, gameName, iconName, version);
                }
            } catch (Exception e) {
                continue;
            }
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
		// Null is read as "0", so a row written without match data still sorts and saves as "0".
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

	/**
	 * 是否是正版游戏，将包名和匹配表信息中包名进行对比，能对比上标记为1，否则为0.
	 */
	public String getIsOffical() {
		// Null is read as "0", so a NULL column loaded by fromCursor does not break the
		// Integer.valueOf call in sortList.
		return isOffical == null ? "0" : isOffical;
	}

	public void setIsOffical(String isOffical) {
		this.isOffical = isOffical;
	}



	@Override
	public String toString() {
		// Used for logging only; null fields print as "null", and the raw isMatched field is
		// shown, not its getter's "0".
		return new StringBuilder().append(gameId).append("  ::  ").append(gameName)
				.append("  ::  ").append(icon).append("  :: ").append(pkgName)
				.append("  ::  ").append(version).append("  ::  ").append(isMatched)
				.append("  ::  ").append(isOffical).toString();
	}
	
	
}
