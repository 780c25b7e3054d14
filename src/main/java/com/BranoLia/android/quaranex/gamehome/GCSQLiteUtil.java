/*
 * Reads one column from the first matching row of a caller-named SQLite table, returning null when
 * no row matches and closing the cursor on both paths. getLast uses the shared database from
 * IWYDBUtil and reads the table's first row. The other two methods take a database and filter on a
 * bound game_id or gift_id.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYDBUtil;

public class GCSQLiteUtil {

	/**
	 * 取表中第一行的last字段
	 */
	public static String getLast(String tableName) {
		SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
		String last = null;
		// The table name is concatenated into the SQL text, so it must be a valid identifier; only
		// the key values are passed as bound arguments.
		Cursor cursor = db.rawQuery("select * from "+tableName+" limit 1 offset 0", null);
		int result = cursor.getCount();
		if (result == 0) {
			cursor.close();
		} else {
			cursor.moveToFirst();
			last = cursor.getString(cursor.getColumnIndex("last"));
			cursor.close();
		}
		return last; 
	}
	
	/**
	 * 按game_id取type字段
	 */
	public static String getTypeId(SQLiteDatabase db, String tableName ,String game_id) {
		String type = null;
		Cursor cursor = db.rawQuery("select * from "+tableName+" where game_id = ?", new String[] { game_id });
		int result = cursor.getCount();
		if (result == 0) {
			cursor.close();
		} else {
			cursor.moveToFirst();
			// If several rows share the game_id, only the first row the cursor returns is read.
			type = cursor.getString(cursor.getColumnIndex("type"));
			cursor.close();
		}
		return type; 
	}
	
	/**
	 * 按gift_id取last字段
	 */
	public static String getLastByGiftid(SQLiteDatabase db, String tableName ,String gift_id) {
		String last = null;
		Cursor cursor = db.rawQuery("select * from "+tableName+" where gift_id = ?", new String[] { gift_id });
		int result = cursor.getCount();
		if (result == 0) {
			cursor.close();
		} else {
			cursor.moveToFirst();
			last = cursor.getString(cursor.getColumnIndex("last"));
			cursor.close();
		}
		return last; 
	}
}
