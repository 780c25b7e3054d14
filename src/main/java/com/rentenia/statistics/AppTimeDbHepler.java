package com.rentenia.statistics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

public class AppTimeDbHepler{
	private static final String DBNAME = "apptimeinfo";

	// 插入或更新一条数据
	public static void updateEnterTime() {
		clear();
		ContentValues cv = new ContentValues();
		cv.put("time", System.currentTimeMillis()/1000);
		IwySqliteDataBase.getTimeSqLiteDatabase().insert(DBNAME, null, cv);
	}
	/*
	 * time不为null意味着从离开app 到返回app之间的时候为enterTime的值
	 * time为null,意味着在app内或者是刚刚回到app(enterTime需要重置)
	 */
	public static String getEnterTime() {
		String time =null;
		Cursor c = null;
		try {
			c = IwySqliteDataBase.getTimeSqLiteDatabase().query(
					DBNAME, null, null, null, null,
					null, null);
			if (c != null && c.moveToNext()) {
				c.moveToFirst();
				time = c.getString(c.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
				if (c != null) {
					c.close();
				}
		}

		return time;
	}
	
	//清除此表数据
	public static void clear() {
		IwySqliteDataBase.getTimeSqLiteDatabase().delete(DBNAME, null, null);
	}
	/**
	 * 创建数据库表
	 * 
	 * @param DB
	 */
	public static void createTable(SQLiteDatabase DB) {
		StringBuilder macBuilder = new StringBuilder();
		macBuilder.append("create table if not exists ").append(DBNAME);
		macBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		macBuilder.append("time varchar(20),");
		macBuilder.append("mac varchar(20))");
		DB.execSQL(macBuilder.toString());
	}

	// 删除数据库表
	public static void deletAllTables(SQLiteDatabase DB) {
		DB.execSQL("drop table if exists " + DBNAME);
	}

}
