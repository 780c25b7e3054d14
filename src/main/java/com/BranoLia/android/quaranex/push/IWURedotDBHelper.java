/*
 * Keeps per-user red-dot flags in the redotinfo table, keyed by uid and type, where status "0"
 * means unseen and "1" means seen. Every read and write filters on the uid from PrefUtil, so the
 * flags follow the current user, and createTable must have run on the database before the other
 * methods.
 */
package com.BranoLia.android.quaranex.push;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.util.PrefUtil;

public class IWURedotDBHelper {
	private static final String DBNAME = "redotinfo";

	/**
	 * Updates any matching row to status "0"; when none matched, it inserts one with replace, so
	 * the first call for a type creates the row.
	 */
	public static void updateRedot(String type) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("type", type);
		values.put("status", "0");
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		int count = db.update(DBNAME, values, "uid = ? and type= ?", new String[] { PrefUtil.getUid(), type });
		if (count < 1) {
			db.replace(DBNAME, null, values);
		}
	}

	/**
	 * Only updates: if no row exists for this uid and type, nothing is written and getRedotCount
	 * keeps returning 0.
	 */
	public static void initStatus(String type) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("type", type);
		values.put("status", "1");
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		db.update(DBNAME, values, "uid = ? and type= ?", new String[] { PrefUtil.getUid(), type });
	}

	/**
	 * Returns the number of rows for the current uid and type with status "0", or 0 when none
	 * match or the query throws.
	 */
	public static int getRedotCount(String type) {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid = ? and type= ? and status = ?",
					new String[] { PrefUtil.getUid(), type, "0" }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * uid, type and status are stored as text, which is why status is compared against the strings
	 * "0" and "1"; this class never writes the mac column.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder gzBuilder = new StringBuilder();
		gzBuilder.append("create table if not exists ").append(DBNAME);
		gzBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		gzBuilder.append("uid varchar(10),");
		gzBuilder.append("type varchar(20),");
		gzBuilder.append("status varchar(20),");
		gzBuilder.append("mac varchar(6))");
		db.execSQL(gzBuilder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		// Drops the table along with its data; createTable recreates it empty.
		db.execSQL("drop table if exists " + DBNAME);
	}

}
