/*
 * Stores dynamic messages in the dynmsginfo SQLite table and reads them back as DynMsg objects for
 * the signed-in uid. saveDynMsg updates the row matching systype, cuid and uid, inserts one when
 * none matches, and then records a type-2 notification. getDynMsgs returns that uid's rows, newest
 * local save time first. createTable and deletAllTables use the database they are given; the other
 * methods get it from IwySqliteDataBase.
 */
package com.rentenia.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态消息数据库操作
 *
 */
public class DynMsgDbHelper {

	public static final String DBNAME = "dynmsginfo";

	/**
	 * 保存动态消息到对应的数据库：新的消息就添加到数据库，有旧的消息则更新旧的消息
	 * 
	 * @param content
	 */
	public static void saveDynMsg(HashMap<String, String> content) {

		ContentValues v = new ContentValues();

		// 提示性文本
		v.put("content", content.get("content")); // String
		v.put("dgid", content.get("dgid")); // String
		// 话题信息跳转附加数据
		v.put("extdata", content.get("extdata")); // String
		v.put("fid", content.get("fid")); // String
		v.put("game_id", content.get("game_id")); // String
		// 头像
		v.put("image", content.get("image")); // String
		v.put("msgtype", content.get("msgtype")); // String
		// 昵称
		v.put("nickname", content.get("nickname"));
		// 操作内容id
		v.put("operate_id", content.get("operate_id")); // String
		// 动态消息类型
		v.put("systype", content.get("systype")); // String
		// 唯一标识
		v.put("cuid", content.get("cuid")); // String
		// 服务器消息时间
		v.put("time", content.get("time")); // String
		// 本地时间
		v.put("localTime", System.currentTimeMillis() / 1000); // integer
		// 用户uid
		String uid = PrefUtil.getUid();
		v.put("uid", uid); // String

		SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
		// The update comes first: a second message with the same systype and cuid for the same uid
		// overwrites the old row, including its localTime, which moves it to the top of the list.
		int rows = database.update(DBNAME, v, "systype = ? and cuid = ? and uid = ? ",
				new String[] { content.get("systype"), content.get("cuid"), uid });

		// Zero rows updated means no row matched the key.
		if (rows < 1) {// 不存在则插入
			// Since v carries no id and id is the table's only key, replace here always adds a new
			// row.
			database.replace(DBNAME, null, v);
		}

		// 消息通知
		NotiMsgDbHelper.saveNotiMsg(2, content.get("content"));
	}

	/**
	 * 
	 * @return 查询所有内容
	 */
	public static ArrayList<DynMsg> getDynMsgs() {
		ArrayList<DynMsg> list = new ArrayList<DynMsg>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			// Rows of other uids stay in the table but are not returned.
			cursor = database.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null,
					"localTime desc");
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
				String cuid = cursor.getString(cursor.getColumnIndex("cuid"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				int localTime = cursor.getInt(cursor.getColumnIndex("localTime"));

				DynMsg msg = new DynMsg(content, dgid, extdata, fid, game_id, image, msgtype, nickname, operate_id,
						systype, cuid, time, localTime);
				list.add(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 删除所有动态消息
	 */
	public static void deleteAllMsg() {
		SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
		// Removes rows for every uid, not only the current one.
		database.delete(DBNAME, null, null);
	}

	public static void createTable(SQLiteDatabase database) {
		StringBuilder builder = new StringBuilder();
		// With "if not exists", calling this again leaves an existing table and its rows
		// untouched.
		builder.append("create table if not exists " + DBNAME);
		builder.append("(");
		// The mac column at the end is created but never written by saveDynMsg.
		builder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");

		builder.append("content varchar(30),");
		builder.append("dgid varchar(10),");
		builder.append("extdata varchar(10),");
		builder.append("fid varchar(10),");
		builder.append("game_id varchar(10),");
		builder.append("image varchar(30),");
		builder.append("msgtype varchar(5),");
		builder.append("nickname varchar(20),");
		builder.append("operate_id varchar(10),");
		builder.append("systype varchar(10),");
		builder.append("cuid varchar(10),");
		builder.append("time varchar(30),");
		builder.append("uid varchar(10),");

		builder.append("localTime integer,");
		builder.append("mac varchar(20))");

		database.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// Drops only this table; createTable must run again before any read or write.
		builder.append("drop table if exists " + DBNAME);
		db.execSQL(builder.toString());
	}
}
