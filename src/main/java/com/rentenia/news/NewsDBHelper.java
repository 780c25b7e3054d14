/*
 * Keeps a per-user record of news ids in the local table newspraise, keyed by the uid that
 * PrefUtil returns at call time. insertInfo adds a row for the current uid, and getNewsIdStatus
 * reports whether such a row exists.
 */
package com.rentenia.news;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

public class NewsDBHelper {
	private static final String DBNAME = "newspraise";
	
	public static void createTable(SQLiteDatabase db){
		StringBuilder gzBuilder = new StringBuilder();
		gzBuilder.append("create table if not exists ").append(DBNAME);
		gzBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		gzBuilder.append("uid varchar(10),");
		gzBuilder.append("newsId varchar(10))");
		db.execSQL(gzBuilder.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}
	
	/**
	 * Returns the given newsId when the current uid has at least one matching row. Otherwise,
	 * including after a query error, it returns null.
	 */
	public static String getNewsIdStatus(String newsId){
		Cursor cursor = null;
		String s = null;
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		try {
			cursor = db.query(DBNAME, null, "newsId = ? and uid = ?",
					new String[]{newsId,PrefUtil.getUid()}, null, null, null);
			if(cursor != null && cursor.moveToNext()){
				cursor.moveToFirst();
				s = cursor.getString(cursor.getColumnIndex("newsId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return s;
	}
	
	/**
	 * No duplicate check is made, so repeated calls add more rows; getNewsIdStatus reads only the
	 * first.
	 */
	public static void insertInfo(String newsId){
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.execSQL("INSERT INTO "+DBNAME+" (uid, newsId) values(?,?)",
				new Object[] { PrefUtil.getUid(), newsId });
	}

}
