/*
 * Keeps the IDs of followed questions in the SQLite table gzqidInfo, one row per uid and qid pair.
 * Every method filters by PrefUtil.getUid(), so each user reads and changes only their own
 * follows.
 */
package com.rentenia.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 存取关注问题ID
 * 
 * @ClassName: QidGZhuHepler
 * 
 */
public class QidGZhuHepler {
	private static final String DBNAME = "gzqidInfo";

	public static void updateQids(String qid) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("qid", qid);
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// Tries an update first; when no row matches, replace inserts the pair.
		int ret = db.update(DBNAME, values, "uid = ? and qid = ?", new String[] {
				PrefUtil.getUid(), qid });
		if (ret == 0) {
			db.replace(DBNAME, null, values);
		}
	}
	
	public static void clearQids(String qid){
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, "uid = ? and qid = ? ",new String[]{PrefUtil.getUid(),qid });
	}

	public static ArrayList<String> queryGZhuQid() {
		ArrayList<String> qidList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getSqLiteDatabase()
					.query(DBNAME, null, "uid = ?",
							new String[] { PrefUtil.getUid() }, null, null,
							null);
			// Errors are printed and the IDs read so far are returned; the cursor is closed in
			// finally either way.
			while (cursor != null && cursor.moveToNext()) {
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				qidList.add(qid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return qidList;
	}

}
