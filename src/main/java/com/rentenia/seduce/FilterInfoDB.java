/*
 * Stores one saved filter per user in the filter_info table, keyed by the uid from PrefUtil.
 * createTable and deletAllTables manage the schema on a database passed in. queryFilterDB and
 * insertOrReplaceFilterDB use the shared IwySqliteDataBase handle and map each FilterInfo field to
 * its column, keeping each shown label next to its request value.
 */
package com.rentenia.seduce;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

public class FilterInfoDB {

	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists filter_info");
		// uid is the primary key, so the replace in insertOrReplaceFilterDB overwrites the user's
		// earlier row instead of adding another.
		sb.append("(uid INTEGER PRIMARY KEY,who varchar(10),");
		sb.append("who_value varchar(10),");
		sb.append("action varchar(10),");
		sb.append("action_value varchar(10),");
		sb.append("age varchar(10),");
		sb.append("age_value varchar(10),");
		sb.append("star varchar(10),");
		sb.append("star_value varchar(10),");
		sb.append("address varchar(10))");
		db.execSQL(sb.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		String sql = "drop table if exists filter_info";
		db.execSQL(sql);
	}
	
	public static FilterInfo queryFilterDB() {
		FilterInfo info = null ;
		try {
			String uid = PrefUtil.getUid();
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			// Returns null when the user has no row or when the query throws. Because uid is
			// unique, at most one row matches, and only the first row is read.
			Cursor cursor = sqLiteDatabase.query("filter_info", null, "uid=?", new String[]{uid}, null, null, null);
			if ((cursor!=null) && cursor.moveToNext()) {
				info = new FilterInfo();
				info.setWho(cursor.getString(cursor.getColumnIndex("who")));
				info.setWhoValue(cursor.getString(cursor.getColumnIndex("who_value")));
				info.setAction(cursor.getString(cursor.getColumnIndex("action")));
				info.setActionValue(cursor.getString(cursor.getColumnIndex("action_value")));
				info.setAge(cursor.getString(cursor.getColumnIndex("age")));
				info.setAgeValue(cursor.getString(cursor.getColumnIndex("age_value")));
				info.setStar(cursor.getString(cursor.getColumnIndex("star")));
				info.setStarValue(cursor.getString(cursor.getColumnIndex("star_value")));
				info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info ;
	}

	
	public static int insertOrReplaceFilterDB(FilterInfo info) {
		// Returns -1 for a null info or when an exception is thrown; otherwise it returns the
		// result of SQLiteDatabase.replace, which is the row id, or -1 on failure. FilterActivity
		// treats only a positive value as saved.
		int result =-1 ;
		if (info == null) {
			result = -1 ;
		}else {
			try {
				SQLiteDatabase sqLiteDatabase = IwySqliteDataBase .getSqLiteDatabase();
				ContentValues values = new ContentValues();
				values.put("uid",PrefUtil.getUid());
				values.put("who", info.getWho());
				values.put("who_value", info.getWhoValue());
				values.put("action", info.getAction());
				values.put("action_value", info.getActionValue());
				values.put("age", info.getAge());
				values.put("age_value", info.getAgeValue());
				values.put("star",info.getStar());
				values.put("star_value", info.getStarValue());
				values.put("address", info.getAddress());
				result = (int) sqLiteDatabase.replace("filter_info", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result ;
	}


}
