/*
 * Keeps one summary row per notification type and signed-in user in an SQLite table, holding the
 * latest text, a read flag and an unread counter. saveNotiMsg updates that row or inserts it,
 * markMsgReaded zeroes its counter, and the list and count queries read it back. Every query and
 * write is filtered by the uid from PrefUtil, so each user only touches their own rows. Each write
 * broadcasts "freshRedRotNum" after the database change, and deleteMsg also clears the detail
 * store of the matching type. createTable has to have run on the database before any other method
 * is used.
 */
package com.rentenia.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

public class NotiMsgDbHelper {

	// 数据库表名
	public static final String DBNAME = "notimsginfo";

	/**
	 * 保存消息
	 * 
	 * @param content
	 *            显示内容
	 */
	public static void saveNotiMsg(int type, String content) {
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("status", "0");
		// The counter is read before this row is written: getUnReadMsgNum returns the stored count
		// only while the row is still unread (status "0") and 0 otherwise, so a read row restarts
		// at 1; for example a stored unread count of 2 becomes 3.
		cv.put("count", getUnReadMsgNum(type) + 1);
		// Stored in whole seconds since the epoch; getNotiMsgs sorts on this column.
		cv.put("localTime", System.currentTimeMillis() / 1000);
		cv.put("content", content);
		String uid = PrefUtil.getUid();
		cv.put("uid", uid);

		SQLiteDatabase sqLiteDb = IwySqliteDataBase.getSqLiteDatabase();
		// Updating first keeps a single row per type and user; update returns how many rows it
		// changed.
		int i = sqLiteDb.update(DBNAME, cv, "type = ? and uid = ? ", new String[] { "" + type, uid });

		// Zero changed rows means no row exists yet for this type and user, and since cv carries
		// no id the autoincrement key cannot clash, so replace inserts a new row.
		if (i < 1) {
			sqLiteDb.replace(DBNAME, null, cv);
		}
		// Sent after the write so receivers that re-read the counts see the new value.
		BroadcastUtil.sendBroadcast("freshRedRotNum");
	}

	/**
	 * 获取消息
	 */
	public static ArrayList<NotiMsg> getNotiMsgs() {
		ArrayList<NotiMsg> list = new ArrayList<NotiMsg>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDb = IwySqliteDataBase.getSqLiteDatabase();
			// Only the current user's rows, newest first by localTime.
			cursor = sqLiteDb.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null, "localTime desc");

			while (cursor != null && cursor.moveToNext()) {

				int type = cursor.getInt(cursor.getColumnIndex("type"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				int count = cursor.getInt(cursor.getColumnIndex("count"));
				int localTime = cursor.getInt(cursor.getColumnIndex("localTime"));
				String content = cursor.getString(cursor.getColumnIndex("content"));

				NotiMsg m = new NotiMsg(type, status, count, localTime, content);
				list.add(m);

			}
		} catch (Exception e) {
			// Errors are printed rather than thrown, so a failure returns whatever rows were
			// gathered so far, possibly none.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// Closed in finally so the cursor is released on both the normal and the error
				// path.
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 标记消息已读
	 */
	public static void markMsgReaded(int type) {
		ContentValues cv = new ContentValues();
		// Status "1" marks the row read and count 0 clears its badge; if no row exists for the
		// type the update changes nothing, but the broadcast is still sent.
		cv.put("status", "1");
		cv.put("count", 0);

		SQLiteDatabase sqLiteDb = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDb.update(DBNAME, cv, "type = ? and uid = ? ", new String[] { "" + type, PrefUtil.getUid() });

		BroadcastUtil.sendBroadcast("freshRedRotNum");
	}

	/**
	 * 获取某条信息未读消息数量
	 */
	private static int getUnReadMsgNum(int type) {
		int count = 0;

		Cursor cursor = null;

		SQLiteDatabase sqLiteDb = IwySqliteDataBase.getSqLiteDatabase();
		try {
			// Matches only unread rows of this type for the current user; only the first matching
			// row's count is read.
			cursor = sqLiteDb.query(DBNAME, null, "type = ? and status = ? and uid = ? ", new String[] { "" + type, "0", PrefUtil.getUid() }, null, null, null);

			if (cursor != null) {
				if (cursor.moveToNext()) {
					cursor.moveToFirst();
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Stays 0 when no unread row matches or the query fails.
		return count;
	}

	/**
	 * 获取所有未读消息数量
	 */
	public static int getAllUnReadMsgCount() {
		int count = 0;

		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDb = IwySqliteDataBase.getSqLiteDatabase();
			// Read rows are excluded by status, and the loop sums count over the rest; for example
			// unread rows with counts 3 and 2 give 5.
			cursor = sqLiteDb.query(DBNAME, null, "status = ? and uid = ? ", new String[] { "0", PrefUtil.getUid() }, null, null, null);

			while (cursor != null && cursor.moveToNext()) {
				int num = cursor.getInt(cursor.getColumnIndex("count"));
				count += num;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 删除某条内容
	 */
	public static void deleteMsg(NotiMsg m) {
		SQLiteDatabase sqLiteDb = IwySqliteDataBase.getSqLiteDatabase();
		// Removes the summary row by type and user, not by row id.
		sqLiteDb.delete(DBNAME, "type = ? and uid = ? ", new String[] { "" + m.getType(), PrefUtil.getUid() });

		BroadcastUtil.sendBroadcast("freshRedRotNum");

		// Then clears the detail store for that type; a type outside these five cases, such as
		// DRAFT, only loses its summary row.
		switch (m.getType()) {
		case NotiType.SYSTEM_NOTI:
			SystemNotiDbHelper.deleteAllMsg();
			break;
		case NotiType.DYNAMIC:
			DynMsgDbHelper.deleteAllMsg();
			break;
		case NotiType.SOCIAL_ASSISTANT:
			SocialDbHelper.deleteAllMsg();
			break;
		case NotiType.GAME_INFO:
			GameMsgDbHelper.deleteAllMsg();
			break;
		case NotiType.PLATE_NEWS:
			PlateNewsDbHelper.deleteAllMsg();
			break;
		}

	}

	/**
	 * 创建表
	 */
	public static void createTable(SQLiteDatabase iwyDatabase) {
		StringBuilder sb = new StringBuilder();
		// "if not exists" lets this run on every open without touching an existing table or its
		// rows.
		sb.append("create table if not exists ").append(DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("type integer,");
		sb.append("status varchar(5),");
		sb.append("count integer,");
		sb.append("localTime integer,");
		sb.append("content varchar(30),");
		sb.append("uid varchar(10),");
		sb.append("mac varchar(20))");

		iwyDatabase.execSQL(sb.toString());
	}

	/**
	 * 删除表
	 */
	public static void deletAllTables(SQLiteDatabase iwyDatabase) {
		StringBuilder sb = new StringBuilder();
		// "if exists" keeps the drop from failing when the table was never created.
		sb.append("drop table if exists ").append(DBNAME);

		iwyDatabase.execSQL(sb.toString());

	}

}
