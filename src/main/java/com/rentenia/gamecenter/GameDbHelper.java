/*
 * Static helpers over the game_match SQLite table, reached through
 * IwySqliteDataBase.getGameSqLiteDatabase(). createTable defines the table and deletAllTables
 * drops it. insertLatestGameInfo parses a server JSON list, upserts each game in one transaction
 * and then fills the searchwords column through updateGameSearchWords. The readers look rows up by
 * gameId or package name, or scan the whole table, and build MatchTableBean objects; the
 * no-argument getGameInfo also adds type names and scores from other helpers. The read methods
 * catch exceptions and fall back to null, an empty list or zero, and each cursor is closed in a
 * finally block.
 */
package com.rentenia.gamecenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.data.G2DbHepler;
import com.rentenia.data.G2ResultDbHelper;
import com.rentenia.data.GameTypeDbHelper;
import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.JsonTool;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDbHelper {
	/**
	 * Table name, not a database file name: every query here, createTable and the drop use it.
	 */
	public final static String DBNAME = "game_match";

	/**
	 * 查询是否是官方应用：是游戏库中官方游戏的包名时返回该游戏的 gameId，否则返回 null
	 * 
	 * @param pkgName
	 * @return
	 */
	public static String checkIsOffical(String pkgName) {
		// Returns null for an empty name, for the app's own package, when no official row matches,
		// or when the query fails.
		if (CheckHelper.isNullOrEmpty(pkgName)) {
			return null;
		}
		// This is the package of the R class used by this code; it is never reported as an
		// official game, and no query is run for it.
		if ("com.BranoLia.android.quaranex".equals(pkgName)) {
			return null;
		}
		String gameId = null;
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getGameSqLiteDatabase().query(DBNAME,
					new String[] { "gameId" }, "pkgName = ? and isOfficial = ? ",
					new String[] { pkgName, "1" }, null, null, null);
			// When several rows match, only the gameId of the first is returned.
			if (cursor != null && cursor.moveToFirst()) {
				gameId = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return gameId;
	}

	public static String getGameName(String gameId) {
		String mGameName = null;
		if (CheckHelper.isNullOrEmpty(gameId)) {
			return mGameName;
		}
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getGameSqLiteDatabase().query(DBNAME,
					null, "gameId = ? ", new String[] { gameId }, null, null,
					null);
			// On a new cursor, moveToNext lands on the first row and moveToFirst keeps it there,
			// so only the first row with this gameId is read.
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				// Columns are found by name because the null projection selects every column.
				mGameName = cursor.getString(cursor
						.getColumnIndex("gameName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return mGameName;
	}

	public static String getGameIcon(String gameId) {
		String mGameIcon = null;
		if (CheckHelper.isNullOrEmpty(gameId)) {
			return mGameIcon;
		}
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getGameSqLiteDatabase().query(DBNAME,
					null, "gameId = ? ", new String[] { gameId }, null, null,
					null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				mGameIcon = cursor.getString(cursor
						.getColumnIndex("gameIcon"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return mGameIcon;
	}

	/**
	 * Reads the first row for gameId into a MatchTableBean with its detail columns; the list never
	 * holds more than one bean, so null means no match or a failed query.
	 */
	public static MatchTableBean getGameInfo(String gameId) {
		ArrayList<MatchTableBean> mGameList = new ArrayList<MatchTableBean>();
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getGameSqLiteDatabase().query(DBNAME,
					null, "gameId = ? ", new String[] { gameId }, null, null,
					null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				String id = cursor.getString(cursor
						.getColumnIndex("gameId"));
				String gameName = cursor.getString(cursor
						.getColumnIndex("gameName"));
				String pkgName = cursor.getString(cursor
						.getColumnIndex("pkgName"));
				String icon = cursor.getString(cursor
						.getColumnIndex("gameIcon"));
				String size = cursor.getString(cursor
						.getColumnIndex("appSize"));
				String mark = cursor.getString(cursor
						.getColumnIndex("appMark"));
				String downloadLink = cursor.getString(cursor
						.getColumnIndex("appDownloadLink"));
				String downloadSwitch = cursor.getString(cursor
						.getColumnIndex("downloadSwitch"));
				String fansCount = cursor.getString(cursor
						.getColumnIndex("fansCount"));

				MatchTableBean game = new MatchTableBean();
				game.setGameId(id);
				game.setGameName(gameName);
				game.setPkgName(pkgName);
				game.setGameIcon(icon);
				game.setAppSize(size);
				game.setAppMark(mark);
				game.setAppDownloadLink(downloadLink);
				game.setDownloadSwitch(downloadSwitch);
				game.setFansCount(fansCount);
				mGameList.add(game);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return mGameList.isEmpty() ? null : mGameList.get(0);
	}

	/**
	 * Scans every row but fills only id, name, package and icon, without the type, score and tag
	 * lookups that the no-argument getGameInfo does.
	 */
	public static ArrayList<MatchTableBean> getSimpleGameInfo() {
		ArrayList<MatchTableBean> mGameList = new ArrayList<MatchTableBean>();
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getGameSqLiteDatabase().query(DBNAME,
					null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(cursor
						.getColumnIndex("gameId"));
				String gameName = cursor.getString(cursor
						.getColumnIndex("gameName"));
				String pkgName = cursor.getString(cursor
						.getColumnIndex("pkgName"));
				String icon = cursor.getString(cursor
						.getColumnIndex("gameIcon"));

				MatchTableBean game = new MatchTableBean();
				game.setGameId(id);
				game.setGameName(gameName);
				game.setPkgName(pkgName);

				mGameList.add(game);
				// Setting the icon after add still reaches the bean in the list, because the list
				// holds the same object.
				game.setGameIcon(icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return mGameList;
	}

	/**
	 * 获取数据库的条数
	 * 
	 * @return
	 */
	public static int getCount() {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = IwySqliteDataBase.getGameSqLiteDatabase().query(DBNAME,
					null, null, null, null, null, null);
			// The count is read only after moveToNext succeeds, so an empty table gives 0; a
			// swallowed exception also gives 0.
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getCount();
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	public static ArrayList<MatchTableBean> getGameInfo() {
		// Both maps are loaded once before the scan, so each row only needs map lookups for type
		// and score; tags are still fetched per row through G2DbHepler.getTags.
		HashMap<String, String> typeMap = GameTypeDbHelper.getGameTypeMap();
		HashMap<String, Double> scorehMap = G2ResultDbHelper
				.getGameScoreInHashMap();
		ArrayList<MatchTableBean> mGameList = new ArrayList<MatchTableBean>();
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getGameSqLiteDatabase().query(DBNAME,
					null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(cursor
						.getColumnIndex("gameId"));
				String gameName = cursor.getString(cursor
						.getColumnIndex("gameName"));
				String pkgName = cursor.getString(cursor
						.getColumnIndex("pkgName"));
				String icon = cursor.getString(cursor
						.getColumnIndex("gameIcon"));
				String typeId = cursor.getString(cursor
						.getColumnIndex("typeId"));
				String appSize = cursor.getString(cursor
						.getColumnIndex("appSize"));
				String fansCount = cursor.getString(cursor
						.getColumnIndex("fansCount"));
				String searchwords = cursor.getString(cursor
						.getColumnIndex("searchwords"));
				String appMark = cursor.getString(cursor
						.getColumnIndex("appMark"));
				String appDownloadLink = cursor.getString(cursor
						.getColumnIndex("appDownloadLink"));
				String downloadSwitch = cursor.getString(cursor
						.getColumnIndex("downloadSwitch"));

				MatchTableBean game = new MatchTableBean();
				game.setGameId(id);
				game.setGameName(gameName);
				game.setPkgName(pkgName);
				game.setGameIcon(icon);
				game.setAppSize(appSize);
				game.setFansCount(fansCount);
				game.setSearchWords(searchwords);
				game.setTagIdList(G2DbHepler.getTags(id));
				game.setAppMark(appMark);

				// A typeId or gameId with no map entry leaves the type name or score unset on the
				// bean.
				if (typeMap.containsKey(typeId))
					game.setTypeName(typeMap.get(typeId));
				if (scorehMap.containsKey(id))
					game.setScore(scorehMap.get(id));
				game.setAppDownloadLink(appDownloadLink);
				game.setDownloadSwitch(downloadSwitch);
				mGameList.add(game);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return mGameList;
	}

	/**
	 * update the database data
	 * 更新数据库数据
	 * 
	 * @param content
	 */
	public static ArrayList<MatchTableBean> updateLocalFileGameInfo(
			String content) {
		// Writes nothing to game_match: it stores the "recommend" value in preferences and returns
		// beans with only id, name and package taken from "list".
		ArrayList<MatchTableBean> mGameList = new ArrayList<MatchTableBean>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			String recommend = jsonObject.getString("recommend");
			PrefUtil.instance().setPref("recommendGameId", recommend);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				String gameId = jObject.getString("game_id");
				String gameName = jObject.getString("game_name");
				String pkgName = jObject.getString("package");

				MatchTableBean game = new MatchTableBean();
				game.setGameId(gameId);
				game.setGameName(gameName);
				game.setPkgName(pkgName);

				mGameList.add(game);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mGameList;
	}

	/**
	 * Database update status changes
	 * 游戏下载状态修改，数据库记录
	 * 
	 * @param gameId
	 * @param status
	 */
	public static void updateStatus(String gameId, String status) {
		// Changes only existing rows, so an unknown gameId updates nothing and inserts nothing;
		// database errors are not caught here.
		ContentValues values = new ContentValues();
		values.put("status", status);// 现在的状态
		SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		db.update(DBNAME, values, "gameId = ? ", new String[] { gameId });
	}

	/**
	 * Returns the status of the first row with this gameId, or null when there is no row or the
	 * query fails.
	 */
	public static String getStatus(String gameId) {
		String status = null;
		Cursor cursor = null;
		SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		try {
			cursor = db.query(DBNAME, null, "gameId = ? ",
					new String[] { gameId }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				status = cursor.getString(cursor
						.getColumnIndex("status"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return status;
	}

	/**
	 * update searchwords
	 * 更新数据库数据
	 * 
	 * @param hashMap
	 */
	private static void updateGameSearchWords(HashMap<String, String> hashMap) {
		// The only caller passes gameId as the key and gameName as the value, so getSearchReg gets
		// the game name and the second map is keyed by gameId, whatever the local names say. Each
		// computed string is written to the searchwords column of rows with that gameId.
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<Map.Entry<String, String>> iter = hashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String gameName = entry.getKey().toString();
			String gameId = entry.getValue().toString();
			String searchKeys = SearchKeyWords.getSearchReg(gameId);
			map.put(gameName, searchKeys);
		}
		SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		// All search-word updates are written in one transaction rather than one commit per
		// statement.
		db.beginTransaction(); // 手动设置开始事务
		try {
			Iterator<Map.Entry<String, String>> iters = map.entrySet().iterator();
			while (iters.hasNext()) {
				Map.Entry entrys = (Map.Entry) iters.next();
				String gameId = entrys.getKey().toString();
				String game_name = entrys.getValue().toString();

				ContentValues values = new ContentValues();
				values.put("searchwords", game_name);
				db.update(DBNAME, values, "gameId = ? ",
						new String[] { gameId });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful(); // 设置事务处理......
			db.endTransaction();
		}
		// Clearing the argument also empties the caller's map.
		hashMap.clear();
		map.clear();
	}

	/**
	 * update the database data
	 * 更新数据库数据
	 * 
	 * @param content
	 */
	public static void insertLatestGameInfo(String content) {
		// The JSON is parsed fully into string maps before the database is touched, so no
		// transaction is open while parsing.
		ArrayList<HashMap<String, String>> resultArrayList = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int length = jsonArray.length();
			// An empty list returns before any database work, so search words are not refreshed
			// either.
			if (length < 1)
				return;
			for (int i = 0; i < length; i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				HashMap<String, String> obj = JsonTool
						.parseJsonObjectOnlyString(jObject);
				resultArrayList.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Collects gameId to gameName pairs for the search-word step after the transaction.
		HashMap<String, String> map = new HashMap<String, String>();
		SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
		db.beginTransaction(); // 手动设置开始事务
		try {
			Iterator<HashMap<String, String>> iter = resultArrayList.iterator();
			while (iter.hasNext()) {
				HashMap<String, String> gameInfoMap = iter
						.next();
				ContentValues values = new ContentValues();
				String gameId = gameInfoMap.get("game_id");
				String gameName = gameInfoMap.get("game_name");
				map.put(gameId, gameName);
				
				values.put("gameId", gameId);
				values.put("gameName", gameName);
				values.put("gameIcon",
						gameInfoMap.get("game_icon"));
				values.put("listIcon",
						gameInfoMap.get("list_icon"));
				values.put("childCount",
						gameInfoMap.get("child_count"));
				values.put("pkgName", gameInfoMap.get("package"));
				values.put("typeId", gameInfoMap.get("type_id"));
				values.put("processName",
						gameInfoMap.get("ProcessName"));
				values.put("identifier",
						gameInfoMap.get("identifier"));
				values.put("gameVersion",
						gameInfoMap.get("game_version"));
				values.put("enforceUpdate",
						gameInfoMap.get("enforce_update"));
				values.put("appSize", gameInfoMap.get("app_size"));
				values.put("appMark", gameInfoMap.get("app_mark"));
				values.put("appDownloadLink",
						gameInfoMap.get("app_download_link"));
				values.put("appStar", gameInfoMap.get("app_star"));
				values.put("appIndex", gameInfoMap.get("app_index"));
				values.put("downloadSwitch",
						gameInfoMap.get("download_switch"));
				values.put("isOfficial",
						gameInfoMap.get("is_official"));
				values.put("appStarUrl",
						gameInfoMap.get("app_star_url"));
				values.put("driverOS", gameInfoMap.get("driverOS"));
				values.put("childGameName",
						gameInfoMap.get("child_game_name"));
				values.put("childPkgName",
						gameInfoMap.get("child_package"));
				values.put("fansCount",
						gameInfoMap.get("fansCount"));
				// Upsert: rows with this gameId are updated and a row is inserted only when none
				// changed, so sending a game again overwrites its columns instead of adding a row.
				// Columns not set here, such as status and searchwords, keep their values on
				// update and start as null on insert.
				int count = db.update(DBNAME, values, "gameId = ? ",
						new String[] { gameId });
				if (count < 1) {
					db.insert(DBNAME, null, values);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful(); // 设置事务处理......
			db.endTransaction();
		}
		resultArrayList.clear();
		// Runs after this transaction has ended, using the gameId and name pairs collected above.
		updateGameSearchWords(map);
	}

	/**
	 * create the table
	 * 创建数据库
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		// "if not exists" lets this run on every start, but an existing table keeps its old
		// columns. Apart from id and showPendent, the columns are declared as varchar, so counts
		// and sizes are stored as strings. gameId has no unique constraint; one row per game is
		// kept only by the update-then-insert in insertLatestGameInfo.
		StringBuilder iwuGameInfoBuilder = new StringBuilder();
		iwuGameInfoBuilder.append("create table if not exists ");
		iwuGameInfoBuilder.append(DBNAME);
		iwuGameInfoBuilder.append("(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"gameId varchar(20)," +
				"gameName varchar(20)," +
				"gameIcon varchar(20)," +
				"listIcon varchar(20)," +
				"childCount varchar(20)," +
				"pkgName varchar(20)," +
				"typeId varchar(20)," +
				"processName varchar(20)," +
				"identifier varchar(20)," +
				"gameVersion varchar(20)," +
				"enforceUpdate varchar(20)," +
				"appSize varchar(20)," +
				"appMark varchar(100)," +
				"appDownloadLink varchar(40)," +
				"appStar varchar(20)," +
				"appIndex varchar(20)," +
				"downloadSwitch varchar(40)," +
				"isOfficial varchar(20)," +
				"appStarUrl varchar(20)," +
				"driverOS varchar(20)," +
				"childGameName varchar(100)," +
				"childPkgName varchar(20)," +
				"fansCount varchar(20)," +
				"searchwords varchar(50)," +
				"uid varchar(20)," +
				"hide varchar(20)," +
				"status varchar(10)," +
				"showPendent integer," +
				"mac varchar(20)" +
				")");
		db.execSQL(iwuGameInfoBuilder.toString());
	}

	/**
	 * delete the database table
	 * 删除数据库表
	 * 
	 * @param db
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		// After the drop, createTable has to run again before any query here can succeed.
		db.execSQL("drop table if exists " + DBNAME);
	}

}
