/*
 * Keeps per-user drafts of questions and answers in a local SQLite table. Type "0" rows are
 * question drafts keyed by game, and type "1" rows are answer drafts keyed by game and question
 * id. The public update methods either delete a draft when its text is empty or pass it to
 * updateDraf, which updates the matching row or adds one, trims the table, then notifies the
 * message center. Reads and deletes are scoped to the uid that PrefUtil returns at call time,
 * while the trim and the count cover every user's rows. createTable must have run on the database
 * before the other calls can find the table.
 */
package com.BranoLia.android.quaranex.person;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.application.IWYApplication;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.msgcenter.IWYMsg;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;

public class DrafDBHelper {
	private static final String DBNAME = "drafinfo";

	/**
	 * 问题草稿缓存，当编辑的问题不为空时才会更新数据库
	 * 如果编辑的问题和问题描述都为空则删除数据库的数据
	 */
	public static void updateQuestionDraf(String gameId, String qTitle, String gameName, String description, String reward) {
		if(IWUCheck.isNullOrEmpty(gameId)) {
			return;
		}
		// Both the title and the description must be empty to delete; a draft with only a
		// description is still saved, with the empty or null title as its content.
		if(IWUCheck.isNullOrEmpty(qTitle) && IWUCheck.isNullOrEmpty(description)) {
			deleteQuestionDraf(gameId);
		} else {
			// The question title goes into the content column and qid stays unset, so the row is
			// matched by uid, type and gameId alone.
			updateDraf("0", gameId, qTitle, null, gameName, description, reward, null);
		}
	}

	/**
	 * 回答问题草稿缓存，当回答问题编辑的内容不为空时才会更新数据库。
	 * 如果编辑内容为空，则删除数据库该问题编辑内容
	 * @param qid 问题id，不能为空
	 */
	public static void updateAnswerDraf(String gameId, String content, String qid, String qTitle) {
		if(IWUCheck.isNullOrEmpty(gameId) || IWUCheck.isNullOrEmpty(qid)) {
			return;
		}
		// An empty answer removes only this question's draft, matched by gameId and qid.
		if(IWUCheck.isNullOrEmpty(content)) {
			deleteAnswerDraf(gameId, qid);
		} else {
			// For answers the content column holds the answer text and qtitle keeps the question
			// title; gameName, description and reward are null and so are left untouched on
			// update.
			updateDraf("1", gameId, content, qid, null, null, null, qTitle);
		}
	} 

	/**
	 * 问题草稿缓存列表
	 */
	public static ArrayList<IWUDraf> getQuestionDrafList() {
		return getDraf("0");
	}

	/**
	 * 回答问题草稿缓存列表
	 */
	public static ArrayList<IWUDraf> getAnswerDrafList() {
		return getDraf("1");
	}

	public static IWUDraf getQuestionDraf(String gameId) {
		return getDraf("0", gameId, null);
	}

	public static IWUDraf getAnswerDraf(String gameId, String qid) {
		return getDraf("1", gameId, qid);
	}

	/**
	 * qid is null here, so every question draft of the current uid for this game is removed.
	 */
	public static void deleteQuestionDraf(String gameId) {
		deleteDraf("0", gameId, null);
	}

	public static void deleteAnswerDraf(String gameId, String qid) {
		deleteDraf("1", gameId, qid);
	}

	/**
	 * 更新一条草稿数据。只更新当前登录uid的草稿，如果有该条记录则更新操作，
	 * 否则添加一条该草稿数据
	 */
	private static void updateDraf(String type, String gameId, String content, String qid, String gameName, String descrition, String reward, String qTitle) {
		// Null optional fields are left out of the values, so an update keeps whatever the row
		// already holds in those columns; time is stored in whole seconds.
		ContentValues values = new ContentValues();
		String uid = PrefUtil.getUid();
		values.put("uid", uid);
		values.put("type", type);
		values.put("gameId", gameId);
		values.put("content", content);
		values.put("time", System.currentTimeMillis() / 1000);
		if(!IWUCheck.isNullOrEmpty(qid)) {
			values.put("qid", qid);
		}
		if(gameName != null) {
			values.put("gamename", gameName);
		}
		if(descrition != null) {
			values.put("description", descrition);
		}
		if(reward != null) {
			values.put("reward", reward);
		}
		if(qTitle != null) {
			values.put("qtitle", qTitle);
		}

		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		int row;

		// Without a qid the match ignores the qid column and hits every row of this uid, type and
		// game; question drafts never store a qid, so they match this way.
		if(IWUCheck.isNullOrEmpty(qid)) {
			row = db.update(DBNAME, values, "uid = ? and type = ? and gameId = ?", new String[] { uid, type, gameId});
		} else {
			row = db.update(DBNAME, values, "uid = ? and type = ? and gameId = ? and qid = ?", new String[] { uid, type, gameId, qid });
		}
		// No row matched, so a new row is added: the values carry no id, and id is the table's
		// only key.
		if (row == 0) {
			db.replace(DBNAME, null, values);
		}
		// The trim runs after the write, so the draft just saved counts towards the limit of 10.
		deleteOldestDraf();
		// Both notifications follow each save, so listeners in the message center can refresh
		// their draft display.
		IWYMsg.updateDraf();
		BroadcastUtil.sendBroadcast(IWYApplication.getInstance(), "freshMsgCenter");
	}

	/**
	 * 获取当前登录uid的草稿箱列表
	 */
	private static ArrayList<IWUDraf> getDraf(String drafType) {

		// Rows come back in the database's default order; a failed query is logged and returns the
		// rows read so far, possibly an empty list, never null.
		ArrayList<IWUDraf> drafList = new ArrayList<IWUDraf>();
		Cursor cursor = null;
		try {
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid = ? and type = ?", new String[] { PrefUtil.getUid(), drafType }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String gameName = cursor.getString(cursor.getColumnIndex("gamename"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String reward = cursor.getString(cursor.getColumnIndex("reward"));
				String qtitle = cursor.getString(cursor.getColumnIndex("qtitle"));
				IWUDraf draf = new IWUDraf(type, content, gameId);
				draf.setQid(qid);
				draf.setGameName(gameName);
				draf.setDescription(description);
				draf.setReward(reward);
				draf.setqTitle(qtitle);
				drafList.add(draf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return drafList;
	}

	private static IWUDraf getDraf(String drafType, String gameid, String qId) {

		// Reads the same columns as the list version but returns only the first matching row, or
		// null when nothing matches or the query throws.
		ArrayList<IWUDraf> drafList = new ArrayList<IWUDraf>();
		String uid = PrefUtil.getUid();
		Cursor cursor = null;
		try {
			if(IWUCheck.isNullOrEmpty(qId)) {
				cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid = ? and type = ? and gameId = ?", new String[] { uid, drafType, gameid}, null, null, null);
			} else {
				cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid = ? and type = ? and gameId = ? and qid = ?", new String[] { uid, drafType, gameid, qId }, null, null, null);
			}

			while (cursor != null && cursor.moveToNext()) {
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String gameName = cursor.getString(cursor.getColumnIndex("gamename"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String reward = cursor.getString(cursor.getColumnIndex("reward"));
				String qtitle = cursor.getString(cursor.getColumnIndex("qtitle"));
				IWUDraf draf = new IWUDraf(type, content, gameId);
				draf.setQid(qid);
				draf.setGameName(gameName);
				draf.setDescription(description);
				draf.setReward(reward);
				draf.setqTitle(qtitle);
				drafList.add(draf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return drafList.isEmpty() ? null : drafList.get(0);
	}

	/**
	 * 删除当前登录uid下某条草稿箱问题
	 */
	private static void deleteDraf(String type, String gameId, String qid) {
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		String uid = PrefUtil.getUid();
		// Without a qid, every draft of this type and game for the user is deleted.
		if(IWUCheck.isNullOrEmpty(qid)) {
			db.delete(DBNAME, "uid = ? and type = ? and gameId = ? ", new String[] { uid, type, gameId });
		} else {
			db.delete(DBNAME, "uid = ? and type = ? and gameId = ? and qid = ?", new String[] { uid, type, gameId, qid });
		}	
	}

	/**
	 * 草稿箱中的最早更新时间
	 */
	private static int getOldestDrafTime() {
		// Rows are sorted newest first and the loop overwrites time on each row, so it ends
		// holding the last and smallest time across all users; an empty table or a failure returns
		// 0.
		int time = 0;
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(DBNAME, new String[] {"time"}, null, null, null, null, "time desc");
			while (cursor != null && cursor.moveToNext()) {
				time = cursor.getInt(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return time;
	}

	/**
	 * 草稿超过10条时，删除草稿箱最早时间的草稿数据
	 */
	private static void deleteOldestDraf() {
		// Acts only above 10 rows counted across all users. For example, with 11 rows whose oldest
		// time is 1000, every row stamped 1000 is deleted, which can be more than one.
		if(getDrafCount() >10) {
			int oldTime = getOldestDrafTime();
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			db.delete(DBNAME, "time = ?", new String[] { oldTime+""});
		}
	}

	public static int getDrafCount() {
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = db.query(DBNAME, null, null, null, null, null, null);
			// getCount is read only after moveToNext succeeds, so an empty table, a null cursor or
			// a failure returns 0.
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

	public static void createTable(SQLiteDatabase db) {
		// id is the only key and uid, type, gameId and qid carry no unique constraint, so a draft
		// stays single only because updateDraf tries an update before adding a row.
		StringBuilder userInfoBuilder = new StringBuilder();
		userInfoBuilder.append("create table if not exists " + DBNAME);
		userInfoBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		userInfoBuilder.append("uid varchar(20),");
		userInfoBuilder.append("gameId varchar(20),");
		userInfoBuilder.append("type varchar(20),");
		userInfoBuilder.append("qid varchar(20),");
		userInfoBuilder.append("content varchar(20),");
		userInfoBuilder.append("gamename varchar(20),");
		userInfoBuilder.append("description varchar(100),");
		userInfoBuilder.append("reward varchar(20),");
		userInfoBuilder.append("qtitle varchar(20),");
		userInfoBuilder.append("time interger,");
		userInfoBuilder.append("mac varchar(20))");
		db.execSQL(userInfoBuilder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		// Removes the table and every stored draft; createTable has to run again before drafts can
		// be read or saved.
		db.execSQL("drop table if exists " + DBNAME);
	}

}
