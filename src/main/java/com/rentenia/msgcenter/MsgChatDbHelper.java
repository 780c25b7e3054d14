package com.rentenia.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.pchat.PChatDbHelper;
import com.rentenia.user.UserInfo;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 私聊数据库操作类
 * 
 */

public class MsgChatDbHelper {
	/** 数据表名字 */
	public static final String DBNAME = "msgchatinfo";

	/** 保存接收到的私聊消息到数据库 */
	public static void saveReceiveChatMsg(String fImage, String fUid, String fNickName, String content) {
		// 聊天计数+1

		ContentValues values = new ContentValues();

		UserInfo user = UserInfo.getUserInfo();
		// 插入一条数据
		values.put("fImage", fImage);
		values.put("tImage", user.getImage());
		String tUid = PrefUtil.getUid();
		values.put("fUid", fUid);
		values.put("tUid", tUid);
		values.put("fNickName", fNickName);
		values.put("tNickName", user.getNickname());
		values.put("content", content);
		values.put("time", System.currentTimeMillis() / 1000 + "");
		values.put("status", "0");// 收到的消息默认为未读
		// The previous count is read before the update overwrites it: new count = unread count +
		// 1, e.g. 2 unread gives 3. If the conversation is already read (status "1"), the lookup
		// gives 0 and the count restarts at 1.
		values.put("count", getUnReadMsgCount(fUid) + 1);// 会话计数+1
		values.put("localTime", System.currentTimeMillis() / 1000);
		values.put("isComing", "0");// 别人发来的

		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		// SQL AND binds tighter than OR, so this matches the pair in either direction. There is
		// one row per conversation, and each save overwrites it with the latest message.
		int updateResult = sqLiteDatabase.update(DBNAME, values, "fUid = ? and tUid = ? or fUid = ? and tUid = ?", new String[] { fUid,
				tUid, tUid, fUid });
		// A new row is inserted only when no row exists yet for this pair.
		if (updateResult < 1) {
			sqLiteDatabase.replace(DBNAME, null, values);
		}
		// Only received messages send the refresh broadcast here.
		BroadcastUtil.sendBroadcast("freshRedRotNum");
	}

	/** 保存发出去的私聊消息到数据库 */
	public static void saveSendOutChatMsg(String tImage, String tUid, String tNickName, String content) {

		ContentValues values = new ContentValues();

		UserInfo user = UserInfo.getUserInfo();
		// 插入一条数据
		values.put("fImage", user.getImage());
		values.put("tImage", tImage);
		String fUid = PrefUtil.getUid();
		values.put("fUid", fUid);
		values.put("tUid", tUid);
		values.put("fNickName", user.getNickname());
		values.put("tNickName", tNickName);
		values.put("content", content);
		values.put("time", System.currentTimeMillis() / 1000 + "");
		values.put("status", "1");// 发出去的消息
		// Sending sets count to 0 and status to "1", so replying clears the conversation's unread
		// badge.
		values.put("count", 0);// 无需加1
		values.put("localTime", System.currentTimeMillis() / 1000);
		values.put("isComing", "1");// 自己插入的

		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		int updateResult = sqLiteDatabase.update(DBNAME, values, "fUid = ? and tUid = ? or fUid = ? and tUid = ?", new String[] { fUid, tUid,
				tUid, fUid });
		if (updateResult < 1) {
			sqLiteDatabase.replace(DBNAME, null, values);
		}
	}

	/** 获取所有的私聊消息 */
	public static ArrayList<MsgChat> getAllChatMsg() {
		ArrayList<MsgChat> msgChatList = new ArrayList<MsgChat>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			// Returns rows where the current user is on either side, newest first by localTime.
			cursor = sqLiteDatabase.query(DBNAME, null, "fUid = ? or tUid = ? ", new String[] { PrefUtil.getUid(), PrefUtil.getUid() }, null,
					null, "localTime desc");
			while ((cursor != null) && cursor.moveToNext()) {
				/** （0别人1自己） */
				String fImage = cursor.getString(cursor.getColumnIndex("fImage"));
				String tImage = cursor.getString(cursor.getColumnIndex("tImage"));
				String fuid = cursor.getString(cursor.getColumnIndex("fUid"));
				String tUid = cursor.getString(cursor.getColumnIndex("tUid"));
				String fNickName = cursor.getString(cursor.getColumnIndex("fNickName"));
				String tNickName = cursor.getString(cursor.getColumnIndex("tNickName"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String status = cursor.getString(cursor.getColumnIndex("status"));

				int count = cursor.getInt(cursor.getColumnIndex("count"));
				int localTime = cursor.getInt(cursor.getColumnIndex("localTime"));
				String isComing = cursor.getString(cursor.getColumnIndex("isComing"));
				MsgChat msgChat = new MsgChat(fImage, tImage, fuid, tUid, fNickName, tNickName, content, time, status, count, localTime,
						isComing);
				msgChatList.add(msgChat);
			}
		} catch (Exception e) {
			// Errors are printed, and the rows read so far are returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return msgChatList;
	}

	/** 获取当前的私聊的未读数 */
	private static int getUnReadMsgCount(String fUid) {
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = sqLiteDatabase
					.query(DBNAME, null, "fUid = ? and tUid = ? and status = ? or tUid = ? and fUid = ? and status = ?", new String[] { fUid,
							PrefUtil.getUid(), "0", PrefUtil.getUid(), fUid, "0" }, null, null, null);
			// Gives the count of the first unread row for this pair, or 0 when none is unread.
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return count;
	}

	/** 获取所有的私聊的未读数 */
	public static int getAllUnReadMsgCount() {
		int count = 0;
		String uid = PrefUtil.getUid();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			// Adds up count over all unread conversations of the current user; read rows add
			// nothing.
			cursor = sqLiteDatabase.query(DBNAME, null, "fUid = ? and status = ? or tUid = ? and status = ?", new String[] { uid, "0", uid,
					"0" }, null, null, null);
			while ((cursor != null) && cursor.moveToNext()) {
				count += cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return count;
	}

	/** 会话标记为已读状态 and 清零未读 */
	public static void markMsgReaded(String fUid, String tUid) {
		/** 会话标记为已读状态 and 清零未读 */
		ContentValues values = new ContentValues();
		values.put("status", "1");
		values.put("count", 0);

		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		// Rows are chosen by fUid and the current uid, in either direction.
		sqLiteDatabase.update(DBNAME, values, "fUid = ? and tUid = ? or tUid = ? and fUid = ? ", new String[] { fUid, PrefUtil.getUid(),
				PrefUtil.getUid(), fUid });
		BroadcastUtil.sendBroadcast("freshRedRotNum");
	}

	/** 会话标记为已读状态 and 清零未读 */
	public static void markMsgReaded(MsgChat msgChat) {
		markMsgReaded(msgChat.getFuid(), msgChat.gettUid());
	}

	/** 清除所有私聊消息 */
	public static void clearMychatMsg() {
		/** 清除所有私聊消息 */
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		sqLiteDatabase.delete(DBNAME, "fUid = ? or tUid = ? ", new String[] { uid, uid });
		BroadcastUtil.sendBroadcast("freshRedRotNum");
	}

	/** 通过时间戳删除一条私聊 */
	public static void deletMsg(int msgLocalTime) {
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		// Matches on a timestamp in seconds, so every row with that localTime is removed.
		sqLiteDatabase.delete(DBNAME, "localTime = ? ", new String[] { msgLocalTime + "" });
	}

	/** 通过时间戳删除单个私聊 */
	public static void deletSingleMsg(MsgChat msgChat) {
		// Marking as read first sets the row's count to 0 and sends the refresh broadcast.
		markMsgReaded(msgChat);
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, "localTime = ? ", new String[] { msgChat.getLocalTime() + "" });
		// The peer uid is chosen as in the adapter: the sender when isComing is "0", otherwise the
		// receiver.
		PChatDbHelper.deleteMsg(msgChat.getIsComing().equals("0") ? msgChat.getFuid() : msgChat.gettUid());
	}

	/** 创建私聊的数据库表 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// "if not exists" makes repeated calls harmless. SQLite does not enforce varchar lengths,
		// so longer content is stored in full.
		builder.append("create table if not exists " + DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("fImage varchar(10),");
		builder.append("tImage varchar(10),");
		builder.append("fUid varchar(10),");
		builder.append("tUid varchar(10),");
		builder.append("fNickName varchar(10),");
		builder.append("tNickName varchar(10),");
		builder.append("content varchar(10),");
		builder.append("time varchar(10),");
		builder.append("status varchar(20),");
		builder.append("count integer,");
		builder.append("localTime integer,");
		builder.append("isComing varchar(10),");
		builder.append("mac varchar(20))");
		db.execSQL(builder.toString());
	}

	/** 删除私聊数据表 */
	public static void deletAllTables(SQLiteDatabase db) {
		// "if exists" avoids an error when the table is missing.
		db.execSQL("drop table if exists " + DBNAME);
	}

}
