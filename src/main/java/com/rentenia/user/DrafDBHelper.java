/*
 * Stores per-user question and answer drafts in the SQLite table "drafinfo", one row per draft
 * keyed by uid, type ("0" question, "1" answer), gameId and, for answers, qid. The public update
 * methods delete a draft when its text is empty and otherwise pass to updateDraf. updateDraf
 * updates a matching row or inserts one, trims the table to ten rows by deleting the oldest, and
 * broadcasts "freshMsgCenter". Lookups and targeted deletes filter by the uid from PrefUtil, while
 * the ten-row cap counts and trims rows of every uid. createTable must have run on the database
 * before any other call.
 */
package com.rentenia.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

public class DrafDBHelper {
	private static final String DBNAME = "drafinfo";

	/**
	 * 更新提问草稿
	 * 
	 */
	public static void updateQuestionDraf(String gameId, String qTitle,
			String gameName, String description, String reward) {
		// An empty gameId makes the call do nothing, since every draft row is matched by game.
		if (!CheckHelper.isNullOrEmpty(gameId)) {
			// A draft with neither title nor description is removed rather than saved.
			if (CheckHelper.isNullOrEmpty(qTitle)
					&& CheckHelper.isNullOrEmpty(description)) {
				deleteQuestionDraf(gameId);
			} else {
				// The title is passed as content, so it lands in the content column and comes back
				// as the content read by getDraf; the qtitle column stays unwritten for question
				// drafts.
				updateDraf("0", gameId, qTitle, null, gameName, description,
						reward, null);
			}
		}
	}

	/**
	 * 更新回复草稿
	 * 
	 */
	public static void updateAnswerDraf(String gameId, String gameName,
			String content, String qId, String qTitle) {
		// Both ids are required because an answer draft is matched by question as well as game.
		if (CheckHelper.isNullOrEmpty(gameId)
				|| CheckHelper.isNullOrEmpty(qId)) {
			return;
		}
		if (CheckHelper.isNullOrEmpty(content)) {
			deleteAnswerDraf(gameId, qId);
		} else {
			// The row also records the question title; description and reward are null here and
			// are therefore not written.
			updateDraf("1", gameId, content, qId, gameName, null, null, qTitle);
		}
	}

	/**
	 * 获取提问草稿列表
	 * 
	 */
	public static ArrayList<IwyDraf> getQuestionDrafList() {
		return getDraf("0");
	}

	/**
	 * 获取回复草稿列表
	 * 
	 */
	public static ArrayList<IwyDraf> getAnswerDrafList() {
		return getDraf("1");
	}

	/**
	 * 获取游戏的提问草稿
	 * 
	 */
	public static IwyDraf getQuestionDraf(String gameId) {
		// With qId null the lookup ignores qid and yields the first question draft of this user
		// and game, or null.
		return getDraf("0", gameId, null);
	}

	/**
	 * 获取问题的回复内容草稿
	 * 
	 */
	public static IwyDraf getAnswerDraf(String gameId, String qId) {
		return getDraf("1", gameId, qId);
	}

	/**
	 * 删除游戏的提问草稿
	 */
	public static void deleteQuestionDraf(String gameId) {
		// With a null qId every row of this user, type "0" and gameId is deleted.
		deleteDraf("0", gameId, null);
	}

	/**
	 * 删除问题的回复草稿
	 */
	public static void deleteAnswerDraf(String gameId, String qId) {
		deleteDraf("1", gameId, qId);
	}

	/**
	 * 更新草稿
	 * 
	 */
	private static void updateDraf(String type, String gameId, String content,
			String qId, String gameName, String description, String reward,
			String qTitle) {
		// Only non-null fields are put into values, so an update leaves omitted columns at their
		// stored values.
		ContentValues values = new ContentValues();
		String uid = PrefUtil.getUid();
		values.put("uid", uid);
		values.put("type", type);// 草稿类型。0:提问草稿，1：回复草稿
		values.put("gameId", gameId);
		values.put("content", content);
		// Seconds since the epoch; deleteOldestDraf matches this value exactly, so drafts saved
		// within the same second share a time.
		values.put("time", System.currentTimeMillis() / 1000);// 当前时间

		if (!CheckHelper.isNullOrEmpty(qId)) {
			values.put("qid", qId);// 问题id，提问草稿时为空；回复草稿时有
		}
		if (gameName != null) {
			values.put("gamename", gameName);// 游戏名称，提问草稿时有
		}
		if (description != null) {
			values.put("description", description);// 问题描述，回复草稿时为空
		}

		if (reward != null) {
			values.put("reward", reward);// 悬赏，提问草稿时有
		}
		if (qTitle != null) {
			values.put("qtitle", qTitle);// 问题标题，回复草稿时有
		}

		// Try an update first; when no row matched (i is 0) the same values are inserted, keeping
		// one row per key. Question drafts match on uid, type and gameId only.
		int i = 0;
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		if (CheckHelper.isNullOrEmpty(qId)) {
			i = sqLiteDatabase.update(DBNAME, values,
					"uid = ? and type = ? and gameId = ?", new String[] { uid,
							type, gameId });
		} else {
			i = sqLiteDatabase
					.update(DBNAME, values,
							"uid = ? and type = ? and gameId = ? and qid = ?",
							new String[] { uid, type, gameId, qId });
		}
		if (i == 0) {
			// values carry no id, the table's only declared key, so replace adds a new
			// autoincrement row here.
			sqLiteDatabase.replace(DBNAME, null, values);
		}
		// The trim runs after the write, so the new draft counts toward the limit; having the
		// newest time it survives unless every row shares that second.
		deleteOldestDraf();
		// 通知消息中心刷新
		BroadcastUtil.sendBroadcast("freshMsgCenter");
	}

	/**
	 * 获取草稿,无限制条数
	 * 
	 */
	private static ArrayList<IwyDraf> getDraf(String type) {
		// Returns all drafts of the current user with this type, in the order SQLite yields them;
		// on an error the rows read so far are returned, never null.
		ArrayList<IwyDraf> drafList = new ArrayList<IwyDraf>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase
					.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null,
					"uid = ? and type = ?", new String[] {
							PrefUtil.getUid(), type }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String typeResult = cursor.getString(cursor
						.getColumnIndex("type"));
				String gameId = cursor.getString(cursor
						.getColumnIndex("gameId"));
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				String gameName = cursor.getString(cursor
						.getColumnIndex("gamename"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));
				String reward = cursor.getString(cursor
						.getColumnIndex("reward"));
				String qtitle = cursor.getString(cursor.getColumnIndex("qtitle"));
				// Columns set after construction may be null when they were never written for this
				// draft type.
				IwyDraf drafInfo = new IwyDraf(typeResult, content, gameId);
				drafInfo.setQid(qid);
				drafInfo.setGameName(gameName);
				drafInfo.setDescription(description);
				drafInfo.setReward(reward);
				drafInfo.setqTitle(qtitle);
				drafList.add(drafInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		} 
		return drafList;
	}

	private static IwyDraf getDraf(String type, String gameId, String qId) {
		ArrayList<IwyDraf> drafList = new ArrayList<IwyDraf>();
		Cursor cursor = null;
		String uid = PrefUtil.getUid();
		try {
			// An empty qId drops the qid condition, as used for question drafts, whose rows have
			// no qid.
			if (CheckHelper.isNullOrEmpty(qId)) {
				cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME,
						null, "uid = ? and type = ? and gameId = ?",
						new String[] { uid, type, gameId }, null, null, null);
			} else {
				cursor = IwySqliteDataBase
						.getSqLiteDatabase()
						.query(DBNAME,
								null,
								"uid = ? and type = ? and gameId = ? and qid = ?",
								new String[] { uid, type, gameId, qId }, null,
								null, null);
			}
			while (cursor != null && cursor.moveToNext()) {
				String typeResult = cursor.getString(cursor
						.getColumnIndex("type"));
				String gameIdResult = cursor.getString(cursor
						.getColumnIndex("gameId"));
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				String gameName = cursor.getString(cursor
						.getColumnIndex("gamename"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));
				String reward = cursor.getString(cursor
						.getColumnIndex("reward"));
				String qtitle = cursor.getString(cursor.getColumnIndex("qtitle"));

				IwyDraf drafInfo = new IwyDraf(typeResult, content, gameIdResult);
				drafInfo.setQid(qid);
				drafInfo.setGameName(gameName);
				drafInfo.setDescription(description);
				drafInfo.setReward(reward);
				drafInfo.setqTitle(qtitle);
				drafList.add(drafInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only the first matching row is returned; null means no draft or a failed query.
		return drafList.isEmpty() ? null : drafList.get(0);
	}
	
	private static void deleteDraf(String type, String gameId, String qId) {
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		String uid = PrefUtil.getUid();
		// An empty qId deletes every row for the user, type and game, whatever its qid.
		if (CheckHelper.isNullOrEmpty(qId)) {
			sqLiteDatabase.delete(DBNAME,
					"uid = ? and type = ? and gameId = ? ", new String[] { uid,
							type, gameId });
		} else {
			sqLiteDatabase.delete(DBNAME,
					"uid = ? and type = ? and gameId = ? and qid = ?",
					new String[] { uid, type, gameId, qId });
		}
	}

	/**
	 * Rows are read newest first, so the value left after the loop is the smallest time; times
	 * 300, 200, 100 leave 100. An empty table or a failed query gives 0.
	 */
	private static int getOldestDrafTime() {
		int oldTime = 0;
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(DBNAME, new String[] { "time" },
					null, null, null, null, "time desc");
			while (cursor != null && cursor.moveToNext()) {
				oldTime = cursor.getInt(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return oldTime;
	}

	private static void deleteOldestDraf() {
		// 最多保存10条草稿
		if (getDrafCount() > 10) {
			// The count covers the whole table, not only the current uid; with 11 rows the rows
			// holding the smallest time are removed.
			int oldTime = getOldestDrafTime();
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase
					.getSqLiteDatabase();
			// Every row with that exact second is deleted, whichever user owns it, so more than
			// one draft can go at once.
			sqLiteDatabase.delete(DBNAME, "time = ?",
					new String[] { oldTime + "" });
		}
	}

	public static int getDrafCount() {
		int count = 0;
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		Cursor cursor = null;
		try {
			// Counts every row of the table across users; on an empty table moveToNext fails and
			// the count stays 0.
			cursor = sqLiteDatabase.query(DBNAME, null, null, null, null, null,
					null);
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getCount();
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
	 * 创建表
	 * */
	public static void createTable(SQLiteDatabase sqLiteDatabase) {
		StringBuilder sb = new StringBuilder();
		// "if not exists" makes repeated calls leave an existing table and its rows as they are.
		sb.append("create table if not exists " + DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(20),");
		sb.append("gameId varchar(20),");
		sb.append("type varchar(20),");
		sb.append("qid varchar(20),");
		sb.append("content varchar(20),");
		sb.append("gamename varchar(20),");
		sb.append("description varchar(100),");
		sb.append("reward varchar(20),");
		sb.append("qtitle varchar(20),");
		sb.append("time interger,");
		sb.append("mac varchar(20))");
		sqLiteDatabase.execSQL(sb.toString());
	}

	/**
	 * 删除数据库表
	 * */
	public static void deletAllTables(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("drop table if exists " + DBNAME);
	}
}
