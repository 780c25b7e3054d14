/*
 * Reads and writes the SQLite table that stores installed apps and their match data, using pkgName
 * as the lookup key for writes. Each write first updates the rows that have the same pkgName and
 * inserts a new row only when none changed. Reads map each row through fromCursor; the lists of
 * all apps and of apps for one game id are also sorted with official apps first. createTable and
 * deletAllTables define and drop the schema.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalAppInfoDBHelper {

	private static final String DBNAME = "localappinfo";
	
	/**
	 * 根据包名更新数据，没查找到则插入
	 * @param pkgName
	 * @param gameName
	 * @param icon
	 * @param version
	 */
	public static void updateInfo(String pkgName, String gameName,String icon,String version) {
		ContentValues values = new ContentValues();
		values.put("pkgName", pkgName);
		values.put("gameName", gameName);
		values.put("icon", icon);
		values.put("version", version);
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		int ret = db.update(DBNAME, values, "pkgName = ? ", new String[]{pkgName});
		if(ret < 1) db.replace(DBNAME, null, values);
	}
	
	

	/**
	 * 跟新游戏数据，匹配关系， 同上
	 * @param gameId
	 * @param pkgName
	 * @param gameName
	 * @param icon
	 * @param version
	 * @param ismatched
	 * @param isOffical
	 */
	public static void updateInfo(String gameId,String pkgName, String gameName,String icon,String version,String ismatched,String isOffical) {
		ContentValues values = new ContentValues();
		values.put("gameId", gameId);
		values.put("pkgName", pkgName);
		values.put("gameName", gameName);
		values.put("icon", icon);
		values.put("version", version);
		values.put("ismatched", ismatched);
		values.put("isOffical", isOffical);
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		int ret = db.update(DBNAME, values, "pkgName = ? ", new String[]{pkgName});
		if(ret < 1) {
			db.replace(DBNAME, null, values);
		}
	}
	
	/**
	 * Each app is a separate update-or-insert with no transaction, so a failure partway through
	 * leaves the earlier rows written.
	 */
	public static void updateInfo(ArrayList<LocalAppInfo> appInfos) {
		int size = appInfos.size();
		for(int i = 0; i < size; i++) {
			LocalAppInfo appInfo = appInfos.get(i);
			updateInfo(appInfo);
		}
	}
	
	/**
	 * The getters turn null match fields into "0", so those columns are stored as "0" rather than
	 * NULL.
	 */
	public static void updateInfo(LocalAppInfo appInfo) {
		String gameid = appInfo.getGameId();
		String gameName = appInfo.getGameName();
		String pkgName = appInfo.getPkgName();
		String icon = appInfo.getIcon();
		String version = appInfo.getVersion();
		String ismatched = appInfo.getIsMatched();
		String isOffical = appInfo.getIsOffical();
		
		updateInfo(gameid, pkgName, gameName, icon, version, ismatched,isOffical);
	}
	
	/**
	 * 查找所有本地应用，结果可能为空
	 * @return
	 */
	public static ArrayList<LocalAppInfo> getLocalApps() {
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
		Cursor cursor = null;
		 try {
			// A failure while reading is logged and the rows mapped so far are still returned.
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
			while(cursor != null && cursor.moveToNext()) {
				 LocalAppInfo appInfo = fromCursor(cursor);
				 appList.add(appInfo);
			}
			
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			if(cursor != null) 
				cursor.close();
		}
		
		sortList(appList);
		
		return appList;
	}
	
	public static ArrayList<LocalAppInfo> getLocalAppByGameId(String gameId) {
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
        SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        // The query runs before the try, so an error from the query itself reaches the caller;
        // only errors while mapping rows are caught.
        Cursor cursor = db.query(DBNAME, null, "gameId = ? ", new String[]{gameId} , null, null, null);
        try {
           while(cursor != null && cursor.moveToNext()) {
               LocalAppInfo appInfo = fromCursor(cursor);
               appList.add(appInfo);
           }
           
       } catch (Exception e) {
            e.printStackTrace();
       } finally {
           if(cursor != null) 
               cursor.close();
       }
       
        sortList(appList);
       
       return appList;
	}
	
	/**
	 * 根据包名查找本地应用
	 * @param pkgName
	 * @return
	 */
	public static LocalAppInfo getLocalAppByPkgName(String pkgName) {
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		Cursor cursor = db.query(DBNAME, null, "pkgName = ? ", new String[]{pkgName} , null, null, null);
		try {
			while(cursor != null && cursor.moveToNext()) {
				LocalAppInfo appInfo = fromCursor(cursor);
				appList.add(appInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) 
				cursor.close();
		}
		// Returns the first row in database order, or null when none exists; any further rows with
		// the same package are ignored.
		return appList.isEmpty() ? null : appList.get(0);
	}
	
	/**
	 * 根据游戏名称查找本地应用
	 * (查找的是应用安装列表，所以如果一个游戏对应多个安装的应用，会有多个返回)
	 * @param gameName
	 * @return
	 */
	public static ArrayList<LocalAppInfo> getLocalAppByGameName(String gameName) {
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		// Unlike getLocalApps and getLocalAppByGameId, this result is not sorted.
		Cursor cursor = db.query(DBNAME, null, "gameName = ? ", new String[]{gameName} , null, null, null);
		try {
			while(cursor != null && cursor.moveToNext()) {
				LocalAppInfo localAppInfo = fromCursor(cursor);
				appList.add(localAppInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return appList;
	}
	
	/**
	 * 根据游戏名称查询本地应用的对应游戏id
	 * @param gameName
	 * @return null or gameId
	 */
	public static String getGameIdByGameName(String gameName) {
	    ArrayList<LocalAppInfo> appInfos = getLocalAppByGameName(gameName);
	    // Returns null both when no row exists and when the first row has not been matched yet.
	    return appInfos.isEmpty() ? null : appInfos.get(0).getGameId();
	}
	
	/**
	 * 映射cursor到LocalAppInfo类
	 * @param cursor
	 * @return
	 */
	private static LocalAppInfo fromCursor(Cursor cursor) {
		// Looks up columns by name, which works because every query here selects all columns.
		String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
		String pkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
		String gamename = cursor.getString(cursor.getColumnIndex("gameName"));
		String icon = cursor.getString(cursor.getColumnIndex("icon"));
		String version = cursor.getString(cursor.getColumnIndex("version"));
		String ismatched = cursor.getString(cursor.getColumnIndex("ismatched"));
		String isOffical = cursor.getString(cursor.getColumnIndex("isOffical"));
		LocalAppInfo localAppInfo = new LocalAppInfo(gameId, pkgName, gamename, icon, version, ismatched);
		localAppInfo.setIsOffical(isOffical);
		return localAppInfo;
	}
	
	/**
	 * 按是否正版排序，正版在前
	 * @param in
	 */
	private static void sortList(ArrayList<LocalAppInfo> in) {
		if (in.size() < 2) {
			return;
		}
		
		Collections.sort(in, new Comparator<LocalAppInfo>() {

			@Override
			public int compare(LocalAppInfo lhs, LocalAppInfo rhs) {
				int loffical = Integer.valueOf(lhs.getIsOffical());
				int roffical = Integer.valueOf(rhs.getIsOffical());
				return roffical - loffical;
			}
		});
	}
	
	/**
	 * The autoincrement id is the only key, which is why writes look rows up by pkgName rather
	 * than relying on replace to find duplicates.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder gzBuilder = new StringBuilder();
		gzBuilder.append("create table if not exists ").append(DBNAME);
		gzBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		gzBuilder.append("uid varchar(10),");
		gzBuilder.append("gameId varchar(20),");
		gzBuilder.append("pkgName varchar(20),");
		gzBuilder.append("gameName varchar(20),");
		gzBuilder.append("icon varchar(20),");
		gzBuilder.append("version varchar(20),");
		gzBuilder.append("ismatched varchar(20),");
		gzBuilder.append("isOffical varchar(20),");
		gzBuilder.append("mac varchar(6))");
		db.execSQL(gzBuilder.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
