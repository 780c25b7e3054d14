/*
 * Keeps per-user assistant notices in the "aqassistantinfo" table, one row for each uid, type and
 * qid. update writes a row as unread (status "0") and adds one to its count, initStatus marks
 * every row of a type as read with a zero count, and query reads back all of the current user's
 * rows.
 */
package com.rentenia.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

public class AQAssistantDBHelper {
	//表名
	private static final String DBNAME = "aqassistantinfo";
	
	/**
	 * @Description 更新或者插入
	 * @param type
	 * @param qid
	 * @param content
	 * @param reason
	 */
	public static void update(String type,String qid,String content,String reason){
		// The stored count is the unread row's stored count plus one. No matching row, or one
		// reset to status "1", stores 1. An unread row adds one to its count.
		int count = getCount(type, qid);
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("qid", qid);
		values.put("content", content);
		values.put("type", type);
		values.put("status","0");
		// Stored as Unix seconds in text form.
		values.put("time", (System.currentTimeMillis()/1000)+"");
		values.put("count", count + 1);
		// A null reason leaves the stored reason untouched on update, and leaves the column unset
		// on insert.
		if(reason != null){
			values.put("reason", reason);
		}
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// c counts the rows matched by uid, type and qid. Zero means no row exists yet for this
		// key.
		int c = db.update(DBNAME, values, "uid =? and type =? and qid = ?", new String[]{PrefUtil.getUid(),type,qid});
		if(c<1){
			// Inserted through replace with the same values, including the uid.
			db.replace(DBNAME, null, values);
		}
	}
	
	/**
	 * @Description 查询
	 * @return
	 */
	public static ArrayList<AqAssistant> query(){
		ArrayList<AqAssistant> list = new ArrayList<AqAssistant>();;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = IwySqliteDataBase.getSqLiteDatabase();
			// Only rows of the current uid are returned.
			cursor = db.query(DBNAME, null, "uid =?", new String[]{PrefUtil.getUid()}, null, null, null);
			while(cursor != null && cursor.moveToNext()){
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String count = cursor.getString(cursor.getColumnIndex("count"));
				String reason = cursor.getString(cursor.getColumnIndex("reason"));
				AqAssistant aqAssistant = new AqAssistant(qid, content, status, count, time, type, reason);
				list.add(aqAssistant);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}
	
	/**
	 * Resets every row of this type for the current uid, not a single qid.
	 */
	public static void initStatus(String type){
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("type", type);
		values.put("status", "1");
		values.put("count", "0");
		IwySqliteDataBase.getSqLiteDatabase().update(DBNAME, values, "uid =? and type =?", new String[]{PrefUtil.getUid(),type});
	}
	
	
	/**
	 * @Description 获取统计数
	 * @return
	 */
	private static int getCount(String type,String qid) {
		int count = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = IwySqliteDataBase.getSqLiteDatabase();
			// Only unread rows are counted. If several rows match, the first one returned gives
			// the count.
			cursor = db.query(DBNAME, null, "uid =? and type =? and status = ? and qid =?", new String[]{PrefUtil.getUid(),type,"0",qid}, null, null, null);
			if(cursor != null && cursor.moveToNext()){
				// Returns the stored count column of the matching row.
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return count;
	}
	
}
