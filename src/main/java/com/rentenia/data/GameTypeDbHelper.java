/*
 * Owns the game_types_table schema and reads it back as a map from type id to name; GameTypeData
 * fills the table from the server. The create and drop methods use the database handle they are
 * given, while the read fetches it from IwySqliteDataBase.
 */
package com.rentenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.HashMap;

public class GameTypeDbHelper {
	
	public static final String DBNAME = "game_types_table";
	
	/**
	 * Returns an empty map when the table is empty or the query throws; a typeId stored in several
	 * rows keeps the name of the last row read.
	 */
	public static HashMap<String, String> getGameTypeMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String typeId = cursor.getString(cursor.getColumnIndex("typeId"));
				String typeName = cursor.getString(cursor.getColumnIndex("typeName"));
				map.put(typeId, typeName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}
	
	
	
	
	
	
	
	
	
	/**
	 * 创建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + DBNAME);
		sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("typeId varchar(20),");
		sql.append("typeName varchar(20),");
		sql.append("mac varchar(20))");
		db.execSQL(sql.toString());
	}

	/***
	 * 删除所有的表
	 * 
	 * @param db
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
