/*
 * Stores game-to-tag pairs in the g2info table of the shared game database and reads them back as
 * lists of tag ids. Writes go through updateInfo, which upserts one pair. Reads return empty lists
 * rather than null when the id is empty or a query fails. createTable and deletAllTables use the
 * database handle passed in, while the other methods fetch it from IwySqliteDataBase.
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 游戏标签相关数据库管理
 */
public class G2DbHepler {

	public static final String DBNAME = "g2info";

	/**
	 * 更新游戏标签相关数据
	 * 
	 * @param gameId
	 * @param tagId
	 */
	public static void updateInfo(String gameId, String tagId) {

		ContentValues value = new ContentValues();
		value.put("gameId", gameId);
		value.put("tagId", tagId);
		String where = "gameId = ? and tagId = ?";
		SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		// The update matches on both columns, so it reports a hit only when the exact pair already
		// exists; that row is rewritten with the same values and no duplicate is inserted,
		// otherwise a new row is added.
		int flg = db.update(DBNAME, value, where, new String[] { gameId, tagId });
		if (flg < 1) {
			db.replace(DBNAME, null, value);
		}
	}

	/**
	 * 获取游戏对应的标签数据
	 * 
	 * @param gameId
	 * @return
	 */
	public static ArrayList<String> getTags(String gameId) {
		ArrayList<String> tagList = new ArrayList<String>();
		if (CheckHelper.isNullOrEmpty(gameId)) {
			return tagList;
		}
		Cursor cursor = null;
		try {
			String where = "gameId = ?";
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, where, new String[] { gameId },
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String tagId = cursor.getString(cursor.getColumnIndex("tagId"));
				tagList.add(tagId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tagList;
	}

	/**
	 * 获取所有游戏标签
	 * 
	 * @return
	 */
	public static ArrayList<String> getAllTags() {
		ArrayList<String> gameIdList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			// Reads all rows with no ordering, so a tag linked to several games appears once per
			// game.
			cursor = db.query(DBNAME, null, null, null, null ,null, null);
			while (cursor != null && cursor.moveToNext()) {
				String tagId = cursor.getString(cursor.getColumnIndex("tagId"));
				gameIdList.add(tagId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return gameIdList;
		
	}
	
	
	/**
	 * 执行清除所有数据操作
	 */
	public static void clearAll() {
		SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		db.delete(DBNAME, null, null);
	}

	/**
	 * 创建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + DBNAME);
		sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("gameId varchar(10),");
		sql.append("tagId varchar(10),");
		// The mac column is part of the schema, but no method here writes or reads it.
		sql.append("mac varchar(20))");
		db.execSQL(sql.toString());
	}

	/***
	 * 删除所有的表
	 * 
	 * @param db
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
