/*
 * Stores and reads rows of the localappinfo table in the shared game database from
 * IwySqliteDataBase, one row per installed package. Every write is an upsert keyed by pkgName: an
 * update first, then a replace when no row matched. Every reader maps rows to LocalAppInfo through
 * fromCursor, and getLocalApps and getLocalAppByGameId then order the list by isOffical, highest
 * first. createTable must have run on the database before any other call, because each query names
 * the table directly.
 */
package com.rentenia.gamecenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class LocalAppInfoDBHelper {
	/**
	 * Table name for queries, updates and deletes; createTable and deletAllTables spell the same
	 * name inside their SQL strings, so a rename must change all three.
	 */
	private static final String DBNAME = "localappinfo";

	/**
	 * Upsert of four columns only; an updated row keeps its stored gameId, ismatched and
	 * isOffical, while a newly inserted row leaves them null.
	 */
	public static void updateInfo(String pkgName, String gameName, String icon, String version){
		ContentValues values = new ContentValues();
		values.put("pkgName", pkgName);
		values.put("gameName", gameName);
		values.put("icon", icon);
		values.put("version", version);
		final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		// update returns how many rows matched; createTable puts no unique constraint on pkgName,
		// so every duplicate row for the package is changed, and zero means the package is new.
		int count = db.update(DBNAME, values,"pkgName = ? ", new String[] { pkgName });
		if (count < 1) {
			// Reached only when the update touched nothing; with id as the only key, replace
			// behaves as a plain insert here.
			db.replace(DBNAME, null, values);
		}
	}
	
	/**
	 * Same update-then-insert upsert as the four-column overload, but writes all seven columns.
	 */
	public static void updateInfo(String gameId, String pkgName, String gameName, String icon, String version, String ismatched,String isOffical){
		ContentValues values = new ContentValues();
		values.put("gameId", gameId);
		values.put("pkgName", pkgName);
		values.put("gameName", gameName);
		values.put("icon", icon);
		values.put("version", version);
		values.put("ismatched", ismatched);
		values.put("isOffical", isOffical);
		final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		int count = db.update(DBNAME, values,"pkgName = ? ", new String[] { pkgName });
		if (count < 1) {
			db.replace(DBNAME, null, values);
		}
	}

	/**
	 * Runs the per-item upsert for the whole list inside one transaction, so the rows commit
	 * together rather than one write each.
	 */
	public static void updateInfo(ArrayList<LocalAppInfo> localAppInfos){
		int len = localAppInfos.size();
		final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < len; i++) {
				LocalAppInfo appInfo = localAppInfos.get(i);
				String gameId = appInfo.getGameId();
				String gameName = appInfo.getGameName();
				String pkgName = appInfo.getPkgName();
				String icon = appInfo.getIcon();
				String version = appInfo.getVersion();
				String ismatched = appInfo.getIsMatched();
				String isOffical = appInfo.getIsOffical();
				ContentValues values = new ContentValues();
				values.put("gameId", gameId);
				values.put("pkgName", pkgName);
				values.put("gameName", gameName);
				values.put("icon", icon);
				values.put("version", version);
				values.put("ismatched", ismatched);
				values.put("isOffical", isOffical);
				int count = db.update(DBNAME, values,"pkgName = ? ", new String[] { pkgName });
				if (count < 1) {
					db.replace(DBNAME, null, values);
				}
			}
		} catch (Exception e) {
			// The exception is swallowed, so the caller cannot tell that only part of the list was
			// written.
			e.printStackTrace();
		}finally{
			// This runs even after an exception, so rows upserted before the failure are committed
			// and the remaining items are skipped.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public static void updateInfo(LocalAppInfo appInfo){
		String gameid = appInfo.getGameId();
		String gameName=appInfo.getGameName();
		String pkgName=appInfo.getPkgName();
		String icon=appInfo.getIcon();
		String version=appInfo.getVersion();
		String ismatched=appInfo.getIsMatched();
		String isOffical=appInfo.getIsOffical();
		// Argument order differs from the getter order above: gameId, pkgName, gameName, icon,
		// version, ismatched, isOffical.
		updateInfo(gameid,pkgName,gameName,icon,version,ismatched,isOffical);
	}

	/**
	 * 查询本地游戏的所有信息
	 */
	public static ArrayList<LocalAppInfo> getLocalApps() {
		// Any failure while querying leaves this list empty or partial instead of throwing.
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				LocalAppInfo appInfo = fromCursor(cursor);
				appList.add(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Requires every row's isOffical to parse as an int once two or more rows exist.
		sortList(appList);
		return appList;
	}

	public static ArrayList<LocalAppInfo> getLocalAppByGameId(String gameId) {
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
		final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase(); 
		// The query is outside the try, so an exception from db.query reaches the caller, unlike
		// in getLocalApps.
		Cursor cursor = db.query(DBNAME, null, "gameId = ? ", new String[] { gameId }, null, null, null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				LocalAppInfo appInfo = fromCursor(cursor);
				// Every row found by gameId gets status 3 before it is returned.
				appInfo.setStatus(3);
				appList.add(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		sortList(appList);
		return appList;
	}

	/**
	 * Returns the first matching row or null; the list is not sorted, so with duplicate packages
	 * the first is simply the first row SQLite returns.
	 */
	public static LocalAppInfo getLocalAppByPkgName(String pkgName){
		LocalAppInfo info = null;
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
		final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		Cursor cursor = db.query(DBNAME, null, "pkgName = ? ", new String[] { pkgName }, null, null, null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				LocalAppInfo appInfo = fromCursor(cursor);
				appList.add(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if(appList.isEmpty()){
			return info;
		}
		return appList.get(0);
	}
	
	/**
	 * 根据游戏名称查询
	 */
	public static ArrayList<LocalAppInfo> getLocalAppByGameName(String gameName) {
		ArrayList<LocalAppInfo> appList = new ArrayList<LocalAppInfo>();
		final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		Cursor cursor = db.query(DBNAME, null, "gameName = ? ",
				new String[] { gameName }, null, null, null);
		try {
			// The result is not passed to sortList, so no isOffical parsing happens here.
			while (cursor != null && cursor.moveToNext()) {
				LocalAppInfo localAppInfo = fromCursor(cursor);
				appList.add(localAppInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return appList;
	}
	
	/**
	 * 根据包名查询本地是否存在该应用
	 */
	public static boolean isContainsOfficalPkg(String pkgName){
		// Returns true when at least one row has this pkgName; the isOffical value is not checked.
		int count = 0;
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		    cursor = db.query(DBNAME, null, "pkgName = ? ", new String[] { pkgName }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				// getCount is the total number of matching rows, read only after moveToNext shows
				// there is at least one.
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count>0; 
	}
	
	public static HashMap<String, String> getLocalGameIds(){
		HashMap<String, String> gameIds = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				// Key and value are the same gameId, so the map acts as a set of distinct ids; a
				// null gameId becomes the null key.
				gameIds.put(gameId, gameId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return gameIds;
	}
	
	public static String getGameIdByGameName(String gameName){
		String gameId = null;
		ArrayList<LocalAppInfo> appInfos = getLocalAppByGameName(gameName);
		if(!appInfos.isEmpty()){
			// With several rows sharing a name, the gameId of the first row returned is used.
			gameId = appInfos.get(0).getGameId();
		}
		return gameId;
	}

	private static LocalAppInfo fromCursor(Cursor cursor) {
		String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
		String pkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
		String gamename = cursor.getString(cursor.getColumnIndex("gameName"));
		String icon = cursor.getString(cursor.getColumnIndex("icon"));
		String version = cursor.getString(cursor.getColumnIndex("version"));
		String ismatched = cursor.getString(cursor.getColumnIndex("ismatched"));
		String isOffical = cursor.getString(cursor.getColumnIndex("isOffical"));
		// The constructor takes six values, so isOffical is set separately afterwards.
		LocalAppInfo localAppInfo = new LocalAppInfo(gameId, pkgName, gamename, icon, version, ismatched);
		localAppInfo.setIsOffical(isOffical);
		return localAppInfo;
	}
	
	// 按isOffical从大到小排序
	private static void sortList(ArrayList<LocalAppInfo> localAppInfos){
		// Lists of zero or one item return before any isOffical value is parsed.
		if(localAppInfos.size()<2){
			return;
		}
		Collections.sort(localAppInfos, new Comparator<LocalAppInfo>() {

			@Override
			public int compare(LocalAppInfo lhs, LocalAppInfo rhs) {
				int loffical = Integer.valueOf(lhs.getIsOffical());
				int roffical = Integer.valueOf(rhs.getIsOffical());
				// Descending order: isOffical "1", "0", "2" gives rhs-lhs positive when the right
				// is larger, so the list becomes 2, 1, 0; Collections.sort is stable, so equal
				// values keep query order.
				return roffical-loffical;
			}
		});
	}
	

	public static void clearLocalApps() {
		final SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		// Removes all rows but keeps the table, so the helpers still work afterwards.
		db.delete(DBNAME, null, null);
	}

	public static void createTable(final SQLiteDatabase db) {
		StringBuilder gzBuilder = new StringBuilder();
		// Schema: this class never writes uid or mac, and pkgName has no unique constraint, which
		// is why writes update first and insert only on a miss.
		gzBuilder.append("create table if not exists localappinfo");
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
	
	public static void deletAllTables(SQLiteDatabase database){
        // Drops the table with its data; createTable must run again before any other helper is
        // used.
        database.execSQL("drop table if exists localappinfo");
	}
}
