/*
 * Persists social messages per user in a SQLite table, keeping one row for each sender fid and
 * systype by updating a matching row before inserting. saveMsg stores a message and passes its
 * content to NotiMsgDbHelper under code 3. getSocialMsg returns the current uid's rows newest
 * first for the social assistant screen. The table is created or dropped through createTable and
 * deletAllTables on a database the caller supplies.
 */
package com.rentenia.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialDbHelper {

	public static final String DBNAME = "socialmsginfo";

	/**
	 * 保存一条社交消息到数据库
	 */
	public static void saveMsg(HashMap<String, String> map) {
		ContentValues values = new ContentValues();
		values.put("fid", map.get("fid"));
		values.put("tid", map.get("tid"));
		values.put("nickname", map.get("nickname"));
		values.put("image", map.get("image"));
		values.put("content", map.get("content"));
		values.put("dgid", map.get("dgid"));
		values.put("game_id", map.get("game_id"));
		values.put("operate_id", map.get("operate_id"));
		values.put("systype", map.get("systype"));
		values.put("time", map.get("time"));
		// Stored as a string of whole seconds, e.g. 12345678 ms gives "12345"; the column has
		// integer affinity, so SQLite keeps it as the integer 12345 and the localTime sort stays
		// numeric.
		values.put("localTime", System.currentTimeMillis() / 1000 + "");
		String uid = PrefUtil.getUid();
		values.put("uid", uid);
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// 如果存在这个人的同类消息，那么就替换掉
		int row = db.update(DBNAME, values, "fid = ? and systype = ? and uid = ? ", new String[] { map.get("fid"), map.get("systype"), uid });
		// Example: two saves for one uid with fid "7" and systype "giveGift"; the second update
		// changes 1 row, so no insert follows and the list shows one entry with the newer content
		// and time. With no key besides id, replace acts as a plain insert.
		if (row < 1) {
			db.replace(DBNAME, null, values);
		}
		// 更新消息中心
		NotiMsgDbHelper.saveNotiMsg(3, map.get("content"));
	}

	/**
	 * 获取到该用户的所有社交消息
	 */
	public static ArrayList<SocialMsg> getSocialMsg() {
		ArrayList<SocialMsg> list = new ArrayList<SocialMsg>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			// Filtered to the uid at read time and sorted by receive time, so the message saved or
			// replaced most recently comes first.
			cursor = db.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, "localTime desc");
			while (cursor != null && cursor.moveToNext()) {
				String fid = cursor.getString(cursor.getColumnIndex("fid"));
				String tid = cursor.getString(cursor.getColumnIndex("tid"));
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String dgid = cursor.getString(cursor.getColumnIndex("dgid"));
				String game_id = cursor.getString(cursor.getColumnIndex("game_id"));
				String operate_id = cursor.getString(cursor.getColumnIndex("operate_id"));
				String systype = cursor.getString(cursor.getColumnIndex("systype"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				int localTime = cursor.getInt(cursor.getColumnIndex("localTime"));
				SocialMsg socialMsg = new SocialMsg(fid, tid, nickname, image, content, dgid, game_id, operate_id, systype, time, localTime);
				list.add(socialMsg);
			}
		} catch (Exception e) {
			// Errors are only logged; the caller gets whatever rows were built before the failure,
			// possibly an empty list.
			e.printStackTrace();
		} finally {
			// Closed in finally so the cursor is released whether or not reading failed.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 删除所有社交消息
	 */
	public static void deleteAllMsg() {
		// Clears rows for every uid, not only the current one.
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}

	/**
	 * 创建社交消息表
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// "if not exists" lets this run on every open without failing once the table exists.
		sb.append("create table if not exists " + DBNAME);
		// SQLite does not enforce these varchar lengths, so longer values are kept whole.
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("fid varchar(10),");
		sb.append("tid varchar(10),");
		sb.append("nickname varchar(30),");
		sb.append("image varchar(30),");
		sb.append("content varchar(30),");
		sb.append("dgid varchar(30),");
		sb.append("game_id varchar(30),");
		sb.append("operate_id varchar(30),");
		sb.append("systype varchar(30),");
		sb.append("time varchar(30),");
		sb.append("uid varchar(10),");
		sb.append("localTime integer,");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}

	/**
	 * 删除社交消息表
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		// Removes the table and its data; createTable must run again before the other methods are
		// used.
		db.execSQL("drop table if exists " + DBNAME);
	}

}
