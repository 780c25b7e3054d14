/*
 * Keeps, per user, the ids of questions already answered in the local SQLite table "answeredInfo".
 * Each static method is scoped to the uid read from PrefUtil at call time.
 */
package com.rentenia.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

public class AnsweredDBHepler {
	private static final String DBNAME = "answeredInfo";
	
	/**
	 * 保存当前用户已回答的问题id
	 * @param qid  问题id
	 */
	public static void updateAnsweredQids(String qid){
		 ContentValues contentValues = new ContentValues();
		 contentValues.put("uid", PrefUtil.getUid());
		 contentValues.put("qid", qid);
		 SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		 // Updates a matching uid and qid row first and inserts through replace only when none
		 // matched, so calling twice for the same question keeps one row.
		 int count = sqLiteDatabase.update(DBNAME, contentValues, "uid = ? and qid = ?", new String[]{PrefUtil.getUid(),qid});
		 if(count == 0){
			 sqLiteDatabase.replace(DBNAME, null, contentValues);
		 }
	}
	
	/**
	 * 删除当前用户的某个已回答问题id
	 * @param qid  问题id
	 */
	public static void clearQids(String qid){
		// Removes only the current user's row for this qid.
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, "uid = ? and qid = ? ",new String[]{PrefUtil.getUid(),qid});
	}
	
	/**
	 * 查询当前用户已回答问题Id
	 * @return
	 */
	public static ArrayList<String> queryAnsweredQids(){
		ArrayList<String> qidList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Collects the qid of every row for the current uid. On an exception, the ids read so
			// far are returned, and the cursor is closed in every case.
			cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, 
					"uid = ?", new String[]{PrefUtil.getUid()},null, null, null);
			while(cursor != null && cursor.moveToNext()){
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				qidList.add(qid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			 if(cursor !=null){
				 cursor.close();
			 }
		}
		return qidList;
	}
}
