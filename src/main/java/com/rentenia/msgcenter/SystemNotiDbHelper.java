/*
 * Stores and reads system notification rows in the SQLite table named by DBNAME, scoped to the uid
 * from PrefUtil. saveNotiMsg updates the row matching fid, systype and uid, inserts one if none
 * matched, and then calls NotiMsgDbHelper to update the message-center entry. getSysNotiMsgs reads
 * the current user's rows, newest first, into SysNotiMsg objects. createTable and deletAllTables
 * take the database handle as a parameter, while the other methods fetch it from
 * IwySqliteDataBase.
 */
package com.rentenia.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemNotiDbHelper {
	
	public static final String DBNAME = "sysnotimsginfo";
	
	public static void saveNotiMsg(HashMap<String, String> map){
		ContentValues values = new ContentValues();
		values.put("content", map.get("content"));
		values.put("dgid", map.get("dgid"));
		values.put("extdata", map.get("extdata"));
		values.put("fid", map.get("fid"));
		values.put("game_id", map.get("game_id"));
		values.put("image", map.get("image"));
		values.put("nickname", map.get("nickname"));
		values.put("operate_id", map.get("operate_id"));
		values.put("systype", map.get("systype"));
		values.put("tid", map.get("tid"));
		values.put("time", map.get("time"));
		// Stored in whole seconds, e.g. 5,250 ms becomes 5; getSysNotiMsgs sorts by this column.
		values.put("localTime", System.currentTimeMillis() / 1000);
		String uid = PrefUtil.getUid();
		values.put("uid", uid);
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		// A repeat notification with the same fid and systype for the same user overwrites the
		// earlier row instead of adding one; only when no row changed does replace insert a new
		// row.
		int update = sqLiteDatabase.update(DBNAME, values, "fid = ? and systype = ? and uid = ? ", 
				new String[]{map.get("fid"), map.get("systype"), uid});
		if (update < 1) {
			sqLiteDatabase.replace(DBNAME, null, values);
		}
		//存储成功后得更新消息中心未读数
		NotiMsgDbHelper.saveNotiMsg(1, map.get("content"));
	}
	
	public static ArrayList<SysNotiMsg> getSysNotiMsgs() {
		ArrayList<SysNotiMsg> list = new ArrayList<SysNotiMsg>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			// The uid filter leaves out other users' rows, and "localTime desc" puts the most
			// recently saved message first.
			cursor = sqLiteDatabase.query(DBNAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, 
					null, null, "localTime desc");
			while (null != cursor && cursor.moveToNext()) {
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String dgid = cursor.getString(cursor.getColumnIndex("dgid"));
				String extdata = cursor.getString(cursor.getColumnIndex("extdata"));
				String fid = cursor.getString(cursor.getColumnIndex("fid"));
				String game_id = cursor.getString(cursor.getColumnIndex("game_id"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String operate_id = cursor.getString(cursor.getColumnIndex("operate_id"));
				String systype = cursor.getString(cursor.getColumnIndex("systype"));
				String tid = cursor.getString(cursor.getColumnIndex("tid"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				int localTime = cursor.getInt(cursor.getColumnIndex("localTime"));
				SysNotiMsg sysNotiMsg = new SysNotiMsg(content, dgid, extdata, fid, game_id, image, nickname, operate_id, systype, tid, time, localTime);
				list.add(sysNotiMsg);
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally{
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}
	
	public static void deleteAllMsg(){
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		// With no where clause, rows for every uid are removed, not only the current user's.
		sqLiteDatabase.delete(DBNAME, null, null);
	}
	
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Because of "if not exists", calling this on a database that already has the table leaves
		// the table and its rows untouched.
		sb.append("create table if not exists " + DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("content varchar(30),");
		sb.append("dgid varchar(10),");
		sb.append("extdata varchar(30),");
		sb.append("fid varchar(10),");
		sb.append("game_id varchar(10),");
		sb.append("image varchar(30),");
		sb.append("nickname varchar(30),");
		sb.append("operate_id varchar(10),");
		sb.append("systype varchar(30),");
		sb.append("tid varchar(10),");
		sb.append("time varchar(30),");
		sb.append("uid varchar(10),");
		sb.append("localTime integer,");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase database) {
		StringBuilder sb = new StringBuilder();
		sb.append("drop table if exists " + DBNAME);
		database.execSQL(sb.toString());
	}
}
