/*
 * Stores platform messages in a SQLite table scoped to the current uid, reusing the row that
 * matches systype, operate_id and uid by updating before inserting. save writes one message and
 * then passes its content to NotiMsgDbHelper. getPlateNews reads the current user's rows newest
 * first. createTable and deletAllTables build or drop the table on a database the caller supplies,
 * and createTable must have run on the shared database before save, getPlateNews or deleteAllMsg
 * use it.
 */
package com.rentenia.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PlateNewsDbHelper {

	public static final String DBNAME = "platenewsinfo";

	/**
	 * 保存一条平台消息到数据库
	 */
	public static void save(HashMap<String, String> map) {
		ContentValues values = new ContentValues();
		values.put("content", map.get("content"));
		values.put("dgid", map.get("dgid"));
		values.put("extdata", map.get("extdata"));
		values.put("fid", map.get("fid"));
		values.put("game_id", map.get("game_id"));
		values.put("image", map.get("image"));
		values.put("msgtype", map.get("msgtype"));
		values.put("nickname", map.get("nickname"));
		values.put("operate_id", map.get("operate_id"));
		values.put("systype", map.get("systype"));
		values.put("tid", map.get("tid"));
		values.put("time", map.get("time"));
		// Receive time in whole seconds, e.g. 12345678 ms becomes 12345; getPlateNews sorts on
		// this value, so refreshing it on update moves a replaced message to the top.
		values.put("localTime", System.currentTimeMillis() / 1000);
		String uid = PrefUtil.getUid();
		values.put("uid", uid);
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// 如果存在这条数据，那么就替换掉
		int row = db.update(DBNAME, values, "systype = ? and uid = ? and operate_id = ? ", new String[] { map.get("systype"), uid, map.get("operate_id") });
		// update returns the number of rows it changed, and a new row is added only when none
		// matched; id is the table's only key, so replace here acts as a plain insert, and several
		// older rows sharing the same key would all be updated together.
		if (row < 1) {
			db.replace(DBNAME, null, values);
		}
		// 更新消息中心
		NotiMsgDbHelper.saveNotiMsg(5, map.get("content"));
	}

	/**
	 * 获取到该用户的所有的平台消息
	 */
	public static ArrayList<PlateNews> getPlateNews() {
		ArrayList<PlateNews> list = new ArrayList<PlateNews>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			// The uid is read again at query time, so rows saved under another uid are left out of
			// the result.
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, "localTime desc");
			while (cursor != null && cursor.moveToNext()) {
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String dgid = cursor.getString(cursor.getColumnIndex("dgid"));
				String extdata = cursor.getString(cursor.getColumnIndex("extdata"));
				String fid = cursor.getString(cursor.getColumnIndex("fid"));
				String game_id = cursor.getString(cursor.getColumnIndex("game_id"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String msgtype = cursor.getString(cursor.getColumnIndex("msgtype"));
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String operate_id = cursor.getString(cursor.getColumnIndex("operate_id"));
				String systype = cursor.getString(cursor.getColumnIndex("systype"));
				String tid = cursor.getString(cursor.getColumnIndex("tid"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				int localTime = cursor.getInt(cursor.getColumnIndex("localTime"));
				PlateNews pn = new PlateNews(content, dgid, extdata, fid, game_id, image, msgtype, nickname, operate_id, systype, tid, time, localTime);
				list.add(pn);
			}
		} catch (Exception e) {
			// Any failure, such as a column absent from the table, ends the loop early, and the
			// rows built so far are still returned, possibly none.
			e.printStackTrace();
		} finally {
			// Closed in finally so the cursor is released on both the normal and the failing path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 删除所有数据
	 */
	public static void deleteAllMsg() {
		// No where clause: rows for every uid are removed, unlike the per-user read in
		// getPlateNews.
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}

	/**
	 * 创建平台消息表
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// "if not exists" makes repeated calls harmless once the table is there.
		sb.append("create table if not exists " + DBNAME);
		// SQLite does not enforce varchar lengths, so longer values are stored whole.
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("content varchar(30),");
		sb.append("dgid varchar(10),");
		sb.append("extdata varchar(30),");
		sb.append("fid varchar(10),");
		sb.append("game_id varchar(10),");
		sb.append("image varchar(30),");
		sb.append("msgtype varchar(10),");
		sb.append("nickname varchar(20),");
		sb.append("operate_id varchar(10),");
		sb.append("systype varchar(10),");
		sb.append("tid varchar(10),");
		sb.append("time varchar(30),");
		sb.append("uid varchar(10),");
		sb.append("localTime integer,");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}

	/**
	 * 删除平台消息表
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		// Drops the table with its data; createTable has to run again before any read or write.
		db.execSQL("drop table if exists " + DBNAME);
	}

}
