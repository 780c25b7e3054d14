/*
 * Keeps at most one game id in the closedgifinfo table: addClosedGid stores FGameInfo.getGameId()
 * after deleting any existing rows, isClosedGid compares a given id with the stored one, and clear
 * empties the table.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

public class FCloseGidDBHelper {

	private static final String DBNAME = "closedgifinfo";

	public static void addClosedGid() {
		String closedGid = FGameInfo.getGameId();
		setClosedGid(closedGid);
	}

	private static void setClosedGid(String closedGid) {
		// Deleting first keeps the table to a single row, so query always sees the most recently
		// added id.
		if (!isEmpty()) {
			delete();
		}

		insert(closedGid);
	}

	private static void insert(String closedGid) {
		ContentValues cv = new ContentValues();

		cv.put("closedgid", closedGid);
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, cv);
	}

	private static void delete() {
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}

	/**
	 * Returns closedgid from the last row read, or "0" when the table has no rows or the query
	 * throws.
	 */
	private static String query() {
		Cursor cursor = null;
		String gid = null;
		try {
			cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				gid = cursor.getString(cursor.getColumnIndex("closedgid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		if (gid == null) {
			gid = "0";
		}
		return gid;
	}

	private static boolean isEmpty() {

		Cursor cursor = null;
		int count = 0;
		try {
			cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}

		if (count > 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * False on an empty table; otherwise, with "42" stored, only "42" gives true. gid must not be
	 * null, since equals is called on it.
	 */
	public static boolean isClosedGid(String gid) {
		if (isEmpty()) {
			return false;
		} else {
			String closedGid = query();
			return gid.equals(closedGid);
		}
	}

	public static void clear() {
		if (!isEmpty()) {
			delete();
		}
	}

}
