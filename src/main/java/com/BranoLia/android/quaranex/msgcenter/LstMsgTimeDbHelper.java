/*
 * Keeps one last-message time per current user in the "lstmsgtime" table, keyed by
 * PUserInfo.getCurrentUid(). Updates replace the row by delete-then-insert, and reads return the
 * stored time string.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.push.PUserInfo;

public class LstMsgTimeDbHelper {

	private static final String DBNAME = "lstmsgtime";
	
	/***
	 * 更新数据库 
	 * @param time
	 */
	public static void updateLstTime(String time) {
		
		if(isEmpty()){
			insert(time);
		}else{
			// Removing every row for this uid before inserting leaves one row per user, so
			// getLstTime's loop reads a single row.
			delete();
			insert(time);
		}
	}

	// insert
	private static void insert(String time) {
		ContentValues cValues = new ContentValues();
		cValues.put("uid", PUserInfo.getCurrentUid());
		cValues.put("time", time);
		
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null,
				cValues);
	}

	// delete
	private static void delete() {
		
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME,
				"uid = ?", new String[] { PUserInfo.getCurrentUid() });

	}
	
	/***
	 * 查询时间  
	 */
	public static String getLstTime(){
		String lstTime = null;
		
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid =?", new String[] { PUserInfo.getCurrentUid() }, null, null, null);
		if(cursor != null){
			// With several rows the last one read wins. An empty result returns null, and only a
			// null cursor yields the current time in seconds.
			while (cursor.moveToNext()) {
				lstTime = cursor.getString(cursor.getColumnIndex("time"));
			}
			cursor.close();
		}else{
			lstTime = String.valueOf(System.currentTimeMillis()/1000);
		}
		
		return lstTime;
	}
	
	/**
	 * 查询该用户有没有
	 */
	private static boolean isEmpty() {

		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null,
				"uid = ?", new String[] { PUserInfo.getCurrentUid() }, null, null,
				null);
		

		if (cursor == null) {
				return true;
		} else {
			
			int size = cursor.getCount();
			cursor.close();
			
			if (size <= 0) {
				
				return true;
			} else {
				return false;
			}
		}
	}

}
