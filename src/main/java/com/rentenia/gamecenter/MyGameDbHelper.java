/*
 * Stores, per user id from PrefUtil, the game ids marked as the user's games in table mygameinfo,
 * plus a list of filter type ids in myfiltertype, which has no user column. createTable and
 * deletAllTables work on a database passed in by the caller, while every other method fetches one
 * from IwySqliteDataBase. Writes come in three forms: an upsert of one id, a wipe-and-refill of
 * the user's list, and a plain insert. Reads return id lists, and getMyGameBeanList joins the ids
 * with the game map from GameHelper.
 */
package com.rentenia.gamecenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGameDbHelper {
	public static String DBNAME = "mygameinfo";
	public static String TABLE_FILTER_GAME = "myfiltertype";
	
	/**
	 * Both statements use "if not exists", so calling this on every open leaves existing tables
	 * and rows untouched; the table names written here must match DBNAME and TABLE_FILTER_GAME.
	 */
	public static void createTable(SQLiteDatabase mdb){
		// 游戏列表
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists mygameinfo").append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("gameid varchar(20))");
		mdb.execSQL(sb.toString());

		StringBuilder sb2 = new StringBuilder();
		sb2.append("create table if not exists myfiltertype").append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb2.append("tid integer)");
		mdb.execSQL(sb2.toString());
		
	}
	
	public static void deletAllTables(SQLiteDatabase mdb){
		mdb.execSQL("drop table if exists mygameinfo");
		mdb.execSQL("drop table if exists myfiltertype");
	}
	
	/**
	 * 保存我的游戏
	 */
	public static void saveMyGameId(String gameId) {
		
		ContentValues values = new ContentValues();  
        values.put("uid", PrefUtil.getUid()); 
        values.put("gameid", gameId);
	  
    	SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
        
    	// The update writes the same values back, so it only tests whether the pair exists: 1
    	// means it is already stored, 0 means the replace below adds it, which keeps each uid and
    	// gameid pair to one row.
    	int state = mdb.update(DBNAME, values, "uid = ? and gameid = ? ", new String[]{PrefUtil.getUid(), gameId});
    	if (state < 1) {
    		mdb.replace(DBNAME, null, values);
    	}
	}
	
	/**
	 * 保存游戏列表至游戏数据库
	 */
	public static void saveToDataBase(ArrayList<MatchTableBean> contentList) {
		SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
		// The delete runs before beginTransaction, so it stays in effect if an insert throws and
		// the transaction ends without being marked successful; an empty list leaves the user with
		// no rows.
		mdb.delete(DBNAME, "uid=?", new String[]{PrefUtil.getUid()});
		mdb.beginTransaction();  
        try {  
            int size = contentList.size();
			for (int i = 0; i < size; i++) {
				MatchTableBean item = contentList.get(i);
				mdb.execSQL("INSERT INTO " + DBNAME  + "(uid, gameid) values(?,?)",  
						new Object[] { PrefUtil.getUid(), item.getGameId()});
			}
            mdb.setTransactionSuccessful();
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
        	mdb.endTransaction();  
        } 
	}
	
	/**
	 * 是否是我的游戏
	 */
	public static boolean isMyGameId(String gameId) {
		
		Cursor cursor = null;
        try {  
        	SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
			  // Returns true once at least one row matches the current uid and this id; a failed
			  // query is printed and reported as false.
			  cursor = mdb.query(DBNAME, null, "uid = ? and gameid = ? ", new String[] { PrefUtil.getUid(), gameId },
					null, null, null);
			  if (cursor != null && cursor.moveToNext()) {
				  int count = cursor.getCount();
				  if (count > 0) {
					  return true;
				  }
			  }  
        } catch (Exception e) {  
            e.printStackTrace(); 
        } finally {  
        	if (null != cursor) {
        		cursor.close();
        	}
        }  
		return false;
	}
	
	/**
	 * 保存单个点击游戏至游戏数据库
	 */
	public static void saveGameToDB(String uid, String gameId) {
		SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
		mdb.beginTransaction();  
        try {  
			// Unlike saveMyGameId, this inserts without checking, so an existing pair gets a
			// second row; uid comes from the caller rather than PrefUtil.
			mdb.execSQL("INSERT INTO " + DBNAME  + "(uid, gameid) values(?,?)",  
					new Object[] { uid, gameId});
            mdb.setTransactionSuccessful();
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
        	mdb.endTransaction();  
        } 
	}
	/**
	 * 保存过滤类型 至游戏数据库
	 */
	public static void saveFilterTypeToDB(int[] typeList) {
		SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
		// Clears the filter types for every user, since the table has no uid column, then inserts
		// one row per element; an empty array leaves the table empty.
		mdb.delete(TABLE_FILTER_GAME, null, null);
		mdb.beginTransaction();  
        try {  
        	
        	for (int i = 0; i < typeList.length; i++) {
				mdb.execSQL("INSERT INTO " + TABLE_FILTER_GAME  + "(tid) values(?)",  
						new Object[] { typeList[i]});
			}
            mdb.setTransactionSuccessful();
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
        	mdb.endTransaction();  
        } 
	}
	
	public static void deleteFilterToDB() {
		SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
        try {  
        	
        	mdb.delete(TABLE_FILTER_GAME, null, null);
        } catch (Exception e) {  
            e.printStackTrace();  
        } 

	}
	
	/**
	 * 删除 一个游戏
	 */
	public static void deleteGameToDB(String gameId) {
		SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
        try {  
        	
        	mdb.delete(DBNAME, "uid = ? and gameid = ?", new String[]{PrefUtil.getUid(), gameId});
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
		
	}
	
	/**
	 * 我的游戏列表 数组
	 */
	public static ArrayList<String> getMyGameList () {
		ArrayList<String> myGameList = new ArrayList<String>();
		Cursor cursor = null;  
        try {  
        	SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
			  cursor = mdb.query(DBNAME, null, "uid = ?", new String[] { PrefUtil.getUid() },
					null, null, null);
			  // An exception partway through is printed, and the ids read up to that point are
			  // still returned.
			  while (cursor != null && cursor.moveToNext()) {
				  String gameId = cursor.getString(cursor.getColumnIndex("gameid"));
				  myGameList.add(gameId);
			  }  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
        	if (null != cursor) {
        		cursor.close();
        	}
        }  
		return myGameList;
		
		
	}
	
	/**
	 * 获取我的游戏的过滤类型
	 */
	public static ArrayList<Integer> getMyFilterType () {
		ArrayList<Integer> myFilterList = new ArrayList<Integer>();
		Cursor cursor = null;  
        try {  
        	SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
			  cursor = mdb.query(TABLE_FILTER_GAME, null, null, null,
					null, null, null);
			  while (cursor != null && cursor.moveToNext()) {
				  int gameId = cursor.getInt(cursor.getColumnIndex("tid"));
				  myFilterList.add(gameId);
			  }  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
        	if (null != cursor) {
        		cursor.close();
        	}
        }  
		return myFilterList;
	}
	
	
	public static ArrayList<MatchTableBean> getMyGameBeanList () {
		ArrayList<MatchTableBean> myGameBeanList = new ArrayList<MatchTableBean>();
		List<String> gameIdList = getMyGameList();
		HashMap<String, MatchTableBean> allMap = GameHelper.getInstance().getGameInfoHashMap();
		MatchTableBean bean = null;
		// Walks the whole game map and checks each key against the stored ids, so the result
		// follows the map's iteration order, ids missing from the map are dropped, and null beans
		// are skipped. Example: stored ids ["7","3"] with map keys 3, 5 and 7 give the beans for 3
		// and 7, in whatever order the map yields them.
		for (Map.Entry<String, MatchTableBean> entry : allMap.entrySet()) {
			bean = entry.getValue();
			for (String id : gameIdList) {
				if (id.equals(entry.getKey())) {
					if (bean != null)
						myGameBeanList.add(bean);
					break;
				}
			}
		}
		return myGameBeanList;
	} 
}
