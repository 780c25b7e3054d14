/*
 * Records in the aidpraiseInfo table which aid values the current user, identified by PrefUtil's
 * uid, has praised, and lists them back for that user.
 */
package com.rentenia.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 问题点赞记录
 *
 */
public class AidPraiseHepler {

	private static final String DBNAME = "aidpraiseInfo";
	
	/**
	 * 添加aid
	 * @param aid
	 */
	public static void updateQids(String aid) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("aid", aid);
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// Update-then-replace keeps one row per uid and aid. An existing match is rewritten with
		// the same values, and only when none matched is a row inserted, so repeated calls add no
		// new rows.
		int count = db.update(DBNAME,
				values, "uid = ? and aid = ?",
				new String[]{PrefUtil.getUid(),aid});
		if (count == 0) {
			db.replace(DBNAME, null, values);
		}
	}
	
	/**
	 * 查询已经点赞的aid
	 * @return 
	 */
	public static ArrayList<String> queryPraisedAid() {
		ArrayList<String> qidList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			// Collects every aid stored for the current uid, in cursor order. On an exception the
			// list holds whatever was read so far, and the cursor is closed in finally.
			cursor = db.query(DBNAME, null, "uid = ?", new String[]{PrefUtil.getUid()}, null, null, null);
			while(cursor != null && cursor.moveToNext()){
				String qid = cursor.getString(cursor.getColumnIndex("aid"));
				qidList.add(qid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return qidList;
	}
}
