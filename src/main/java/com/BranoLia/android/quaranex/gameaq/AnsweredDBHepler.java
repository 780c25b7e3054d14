/*
 * Records in a local SQLite table which question ids the current user has answered, keying each
 * row by the uid from PrefUtil plus the qid. All three static methods use the same database handle
 * from IWYSqliteDatebase and filter by the current uid, so each user sees only their own rows.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;

/**
 * 
 *功能：保存回答过的qid<br> 
 */
public class AnsweredDBHepler {
	private static final String DBNAME = "answeredInfo";
	

	/**
	 * 更新该条已回答问题
	 */
	public static void updateAnsweredQids(String qid){
		ContentValues cv = new ContentValues();
		cv.put("uid", PrefUtil.getUid());
		cv.put("qid", qid);
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		// The update finds no row when this uid/qid pair is absent, and only then does replace
		// insert it. Repeated calls with the same qid therefore add nothing new.
		int id = db.update(DBNAME, cv, "uid = ? and qid = ?", new String[]{PrefUtil.getUid(),qid});
		if(id==0){
			db.replace(DBNAME, null, cv);
		}
	}
	
	/**
	 * 删除该条已回答问题
	 */
	public static void clearQids(String qid){
		// Removes only the current user's row for this qid. Other users' rows stay.
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, "uid = ? and qid = ? ", new String[]{PrefUtil.getUid(),qid});
	}
	
	/**
	 * 查询当前用户所有已回答的qid
	 */
	public static ArrayList<String> queryAnsweredQids(){
		ArrayList<String> qids = new ArrayList<String>();
		Cursor cursor = null;
		try{
			// Any exception is caught below and the ids read so far are returned. The result is
			// never null, and may be empty.
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid = ?", new String[]{PrefUtil.getUid()},
				null, null, null);
			while(cursor!=null&&cursor.moveToNext()){
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				qids.add(qid);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return qids;
	}

}
