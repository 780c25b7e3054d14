/*
 * Stores a recommendation score per game id in the g2resultinfo table and reads it back as
 * score-ordered id lists, a single score, or an id-to-score map. getRecommedGameIds with arguments
 * builds on the no-argument version: it takes ids in descending score order and keeps the first
 * ones the user does not already own, up to the requested count. Read methods close their cursor
 * in finally and return empty collections, or 0.0, when a query throws.
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐游戏ID数据库管理
 */
public class G2ResultDbHelper {

	public static final String DBNAME = "g2resultinfo";

	/**
	 * 更新游戏推荐相关数据
	 * 
	 * @param gameId
	 * @param score
	 */
	public static void updateResult(String gameId, Double score) {

		ContentValues value = new ContentValues();
		value.put("gameId", gameId);
		value.put("score", score);
		String where = "gameId = ?";
		SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		// Keeps one row per game id: the update replaces the score of an existing row, and an
		// insert happens only when no row matched.
		int flg = db
				.update(DBNAME, value, where, new String[] { gameId });
		if (flg < 1) {
			db.replace(DBNAME, null, value);
		}
	}

	/**
	 * 从推荐结果中筛选出不在我的游戏列表中的游戏ID
	 * 
	 * @param myGameList				我的游戏列表
	 * @param totalRecommendGameCount	要推荐的游戏个数
	 * @return
	 */
	public static ArrayList<String> getRecommedGameIds(ArrayList<String> myGameList, int totalRecommendGameCount) {
		
		// 用于存放最终结果
		ArrayList<String> resultList = new ArrayList<String>();
		// 如果要推荐的个数为0，直接返回空的resultList
		if (totalRecommendGameCount == 0) {
			return resultList;
		}
		// 获取原始推荐游戏列表，即本地数据库g2resultinfo对应的数据
		ArrayList<String> allRecommendList = getRecommedGameIds();
		Log.e("iTag", "--------------\u83b7\u53d6\u63a8\u8350\u7684gameID--------------------");
		// 原始推荐游戏列表总个数
		int srcRecommendGameCount = allRecommendList.size();
		// 如果大于0才进行后续推荐，否则直接返回
		if (srcRecommendGameCount == 0) {
			return resultList;
		}

		// 我的游戏个数
		int myGameCount = myGameList.size();
		// 最终推荐个数上限为要推荐个数，跳过我的游戏列表中的游戏
		if (srcRecommendGameCount > 0) {
			// Example: recommendations [a,b,c,d], owned [a,x], requested 2 gives 2
			// slots and the result [b,c]. Too few unowned recommendations can leave the
			// result shorter than the slot count.
			int distanceCount = totalRecommendGameCount;
			if (distanceCount > totalRecommendGameCount) {
				distanceCount = totalRecommendGameCount;
			}

			// Starts at 0 because resultList is new; with a negative requested count the condition
			// below is never true and the result stays empty.
			int currentCount = resultList.size();
			for (int i = 0; i < srcRecommendGameCount; i++) {
				String gameId = allRecommendList.get(i);
				// 如果最终推荐游戏列表没有达到总数，且该游戏ID既不是用户游戏列表中的游戏
				// 也不是推荐游戏列表中的游戏，则添加到推荐列表中
				if (currentCount < distanceCount && 
						!myGameList.contains(gameId) && 
						!resultList.contains(gameId)) {
					resultList.add(gameId);
					currentCount = resultList.size();
				}
			}
		}
		return resultList;
	}
	
	
	/**
	 * 获取推荐的游戏IDlist，并按得分从大到小排序
	 * 
	 * @return
	 */
	public static ArrayList<String> getRecommedGameIds() {
		ArrayList<String> gameIdList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			// 获取游戏ID按得分从大到小
			String order = "score desc";
			cursor = db.query(DBNAME, null, null, null, null ,null, order);
			while (cursor != null && cursor.moveToNext()) {
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				gameIdList.add(gameId);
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
	 * 创建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + DBNAME);
		sql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("gameId varchar(10),");
		// The score is stored as a double, so the "score desc" ordering in the reads is numeric.
		sql.append("score double,");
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

	
	/**
	 * Returns the score of the first row for gameId, or 0.0 when no row exists or the query fails,
	 * so a stored score of 0.0 cannot be told apart from a missing game.
	 */
	public static Double getGameScore(String gameId) {
		Double score = 0.0;
		Cursor cursor = null;
		try {
			String where = "gameId = ? ";
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, where, new String[] { gameId },
					null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				score = cursor.getDouble(cursor.getColumnIndex("score"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return score;
	}
	
	
	
	
	/**
	 * Maps every stored game id to its score; if an id has several rows, the last row read
	 * overwrites the earlier ones.
	 */
	public static HashMap<String, Double> getGameScoreInHashMap() {
		HashMap<String, Double> scoreMap = new HashMap<String, Double>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null,
					null, null);
			while (cursor != null && cursor.moveToNext()) {
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				Double score = cursor.getDouble(cursor.getColumnIndex("score"));
				scoreMap.put(gameId, score);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scoreMap;
	}
	
	/**
	 * 获取按得分从大到小排序的游戏ID列表
	 * 
	 * @return
	 */
	public static List<String> getRecommendScoreList() {
		// Runs the same query and gives the same result as the no-argument getRecommedGameIds,
		// typed as a List.
		List<String> scoreList = new ArrayList<String>();
		Cursor cursor =  null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			String orderBy = "score desc";
			cursor = db.query(DBNAME, null, null, null, null, null, orderBy);
			while (cursor != null && cursor.moveToNext()) {
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				scoreList.add(gameId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scoreList;
	}
	
	
}
