/*
 * Keeps one last-message time per current user id in the lstmsginfo table of the time database.
 * Writes update the row for that uid or insert one, and reads fall back to "0".
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

public class LstTimeDbHelper {

	public static String DBNAME = "lstmsginfo";

	/**
	 * Tries an update keyed on the current uid first and inserts only when no row changed. As long
	 * as every write goes through here, each uid keeps a single row.
	 */
	public static void updateLstTime(String lstMsgTime) {
		ContentValues values = new ContentValues();
		String uid = PrefUtil.getUid();
		values.put("uid", PrefUtil.getUid());
		values.put("time", lstMsgTime);
		SQLiteDatabase db = IwySqliteDataBase.getTimeSqLiteDatabase();
		int count = db.update(DBNAME, values, "uid = ? ", new String[] { uid });
		if (count < 1) {
			db.insert(DBNAME, null, values);
		}
	}

	/**
	 * Returns "0" when there is no row for the uid, when the stored time is null or empty, or when
	 * the query throws. OfflineMsg sends this value as uptime.
	 */
	public static String getLstMsgTime() {
		Cursor cursor = null;
		String lstTime = "0";
		try {
			SQLiteDatabase db = IwySqliteDataBase.getTimeSqLiteDatabase();
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				lstTime = cursor.getString(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (CheckHelper.isNullOrEmpty(lstTime)) {
			lstTime = "0";
		}
		return lstTime;
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists lstmsginfo");
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("uid varchar(10),");
		builder.append("time varchar(20),");
		builder.append("gameid varchar(2))");
		db.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists lstmsginfo");
	}
}
