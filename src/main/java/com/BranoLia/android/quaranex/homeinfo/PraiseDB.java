/*
 * Stores one "location" int per user and showid in the show_status table, using the shared
 * database from IWYDBUtil. The user is taken from PrefUtil.getUid at each call.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.PrefUtil;

public class PraiseDB {

	public PraiseDB(Context context) {

	}

	/**
	 * Adds a new row and does not check for an existing one. When the uid is empty, it is stored
	 * as "-1".
	 */
	public void insertPraiseDB(String id, int location) {
		String uid =	 "-1";
		if(!("".equals(PrefUtil.getUid())))
			uid=PrefUtil.getUid();
		SQLiteDatabase sql =  IWYDBUtil.getInstance().getSqLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("showid",id);
		cv.put("location", location);
		long rowId = sql.insert("show_status", null, cv);
		if (rowId > 0)
			Log.e("SHOW","插入成功");
	}

	/**
	 * Changes only the existing row for the current uid and this showid. If no row matches,
	 * nothing is written.
	 */
	public void updatePraiseDB(String id, int location) {
		if (id == null)
			return;
		String uid = PrefUtil.getUid();
		SQLiteDatabase sql =  IWYDBUtil.getInstance().getSqLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("showid", id);
		cv.put("location", location);
		int ret = sql.update("show_status", cv, "uid=? and showid=?",
				new String[] { uid, id });
		if (ret > 0)
			Log.e("SHOW","更新成功");
	}

	/**
	 * Returns the stored location for the current uid and this showid. It returns 0 when id is
	 * null or no row matches, and reads only the first match if there are several.
	 */
	public int getBtnStatus(String id) {
		if (id == null)
			return 0;
		String uid = PrefUtil.getUid();
		SQLiteDatabase sql =  IWYDBUtil.getInstance().getSqLiteDatabase();
		Cursor dbCursor = sql.query("show_status", null, "uid=? and showid=?",
				new String[] { uid, id }, null, null, null);
		int location = 0;
		if (dbCursor.moveToNext()) {
			int columnIndex = dbCursor.getColumnIndex("location");
			location = dbCursor.getInt(columnIndex);
		}
		dbCursor.close();
		return location;
	}
}
