/*
 * Keeps one stored position string in the gpositioninfo table of the shared SQLite database:
 * updatePosition clears any rows before inserting, and getPosition reads the value back.
 * getPosition answers "0" when there is no cursor or no stored value.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

public class GPositionDBHelper {
	private static final String DBNAME = "gpositioninfo";
	
	// 更新位置信息
	public static void updatePosition(String position) {
		// Clearing first keeps at most one row, so a later read sees only the newest value.
		if (!isEmpty()) {
			delete();
		}
		insert(position);
	}
	
	private static void insert(String position) {
		ContentValues values = new ContentValues();
		values.put("position", position);
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, values);
	}
	
	private static void delete() {
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}
	
	public static String getPosition() {
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
		if (cursor != null) {
			String position = null;
			// If several rows exist, the loop keeps the last one read.
			while(cursor.moveToNext()) {
				position = cursor.getString(cursor.getColumnIndex("position"));
			}
			cursor.close();
			return position == null ? "0" : position;
		}
		return "0";
	}
	
	private static boolean isEmpty() {
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
		if (cursor == null) {
			return true;
		}else {
			int i = cursor.getCount();
			cursor.close();
			if (i > 0) {
				return false;
			}
			return true;
		}
	}
}
