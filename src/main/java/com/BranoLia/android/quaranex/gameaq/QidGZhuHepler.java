/*
 * Stores, in the local SQLite table gzqidInfo, a set of question ids for the user whose uid
 * PrefUtil currently returns. updateQids records a (uid, qid) pair, clearQids deletes it and
 * queryGZhuQid lists every qid for that uid. All three read the uid at call time, so switching
 * users changes which rows they touch.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;

public class QidGZhuHepler {
	private static final String DBNAME = "gzqidInfo";
	public static void updateQids(String qid) {
		ContentValues content = new ContentValues();
		content.put("uid", PrefUtil.getUid());
		content.put("qid", qid);
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		// An update that matches an existing pair rewrites it in place; only when no row matched
		// is the pair inserted with replace.
		int count = db.update(DBNAME, content, "uid = ? and qid = ?" , new String[]{PrefUtil.getUid(),qid});
		if(count == 0){
			db.replace(DBNAME, null, content);
		}
	}
	public static void clearQids(String qid) {
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		db.delete(DBNAME, "uid = ? and qid = ? ", new String[]{PrefUtil.getUid(),qid});
	}
	public static ArrayList<String> queryGZhuQid(){
		ArrayList<String> qidList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			cursor = db.query(DBNAME, null, "uid = ?" , new String[]{PrefUtil.getUid()},null, null, null);
			// If the query or a read throws, the exception is printed and the qids collected so
			// far are returned, possibly an empty list; the finally block closes the cursor either
			// way.
			while(cursor != null && cursor.moveToNext()){
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				qidList.add(qid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return qidList;
	}
}
