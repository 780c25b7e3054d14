/*
 * Models one game in a user's game list and moves it between three forms: server JSON, rows in the
 * local SQLite table user_game, and in-memory beans. parseJSONArray and UserGameNet build beans
 * from JSON. saveToDataBase or saveUserGameToDataBase replace all rows for a uid with the given
 * list, and loadFromLocal reads those rows back. initSqlString supplies the column names that the
 * INSERT and SELECT statements use, so a column renamed in one place must be renamed in all of
 * them. Every scalar field, counts included, is held as a String.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户游戏
 * 
 */
public class UserGameBean {

	/**
	 * Only the delete in the two save methods uses this constant. The INSERT and SELECT texts
	 * spell user_game out, so changing the constant alone leaves them on the old table.
	 */
	public final static String TABLE_NAME = "user_game";

	/**
	 * Owner of the row. It is not read from JSON but passed in by each caller. It is the key for
	 * the select in loadFromLocal and for the delete that runs before each save.
	 */
	private String uid;
	/**
	 * 游戏id
	 */
	private String gameid;
	/**
	 * 游戏名称
	 */
	private String gameName;
	/**
	 * 游戏图标
	 */
	private String gameIcon;
	/**
	 * 游戏包名
	 */
	private String packageName;
	/**
	 * 游戏星数
	 */
	private String starNum;
	/**
	 * 游戏人数
	 */
	private String playerNum;

	/**
	 * 下载链接
	 */
	private String url;
	/**
	 * app_download_switch: 下载游戏开关 true => 显示下载游戏按钮 false => 隐藏下载游戏按钮
	 */
	private String app_download_switch;
	/**
	 * 列表图标 list_icon: 游戏详情的图标地址 用于列表显示
	 */
	private String list_icon;

	/**
	 * 游戏粉丝数
	 */
	private String gameFansCount;

	/**
	 * 游戏资讯id
	 */
	private String gameNewsId;

	/**
	 * 游戏资讯标题
	 */
	private String gameNewsTitle;

	/**
	 * 游戏资讯链接
	 */
	private String gameNewsLink;

	/**
	 * 游戏礼物id
	 */
	private String gameGiftId;

	/**
	 * 游戏礼物标题
	 */
	private String gameGiftTitle;

	/**
	 * 粉丝信息
	 */
	private String fansUidArray;
	/**
	 * Together with fansUidArray, these strings hold one entry per fan, each preceded by a
	 * separator, as built in UserGameNet.parseUserGameJSONArray. All three list fans in the same
	 * order and are saved to the fansUidArray, fansIconArray and fansNameArray columns.
	 */
	private String fansHeadIconArray;
	private String fansNickNameArray;

	/**
	 * Parsed fan objects. Only the long constructor or the setter fills this, and neither the save
	 * nor the load methods touch it.
	 */
	private ArrayList<UserGameFansInfo> fansInfosList;

	public ArrayList<UserGameFansInfo> getFansInfosList() {
		return fansInfosList;
	}

	public void setFansInfosList(ArrayList<UserGameFansInfo> fansInfosList) {
		this.fansInfosList = fansInfosList;
	}

	public String getFansUidArray() {
		return fansUidArray;
	}

	public void setFansUidArray(String fansUidArray) {
		this.fansUidArray = fansUidArray;
	}

	public String getFansHeadIconArray() {
		return fansHeadIconArray;
	}

	public void setFansHeadIconArray(String fansHeadIconArray) {
		this.fansHeadIconArray = fansHeadIconArray;
	}

	public String getFansNickNameArray() {
		return fansNickNameArray;
	}

	public void setFansNickNameArray(String fansNickNameArray) {
		this.fansNickNameArray = fansNickNameArray;
	}

	/**
	 * Reads and writes gameNewsTitle; no separate news field sits behind this name.
	 */
	public String getGameNews() {
		return gameNewsTitle;
	}

	public void setGameNews(String gameNews) {
		this.gameNewsTitle = gameNews;
	}

	public String getGameNewsId() {
		return gameNewsId;
	}

	public void setGameNewsId(String gameNewsId) {
		this.gameNewsId = gameNewsId;
	}

	public String getGameNewsLink() {
		return gameNewsLink;
	}

	public void setGameNewsLink(String gameNewsLink) {
		this.gameNewsLink = gameNewsLink;
	}

	public String getGameGiftId() {
		return gameGiftId;
	}

	public void setGameGiftId(String gameGiftId) {
		this.gameGiftId = gameGiftId;
	}

	public String getGameGiftTitle() {
		return gameGiftTitle;
	}

	public void setGameGiftTitle(String gameGiftTitle) {
		this.gameGiftTitle = gameGiftTitle;
	}

	public String getGameFansCount() {
		return gameFansCount;
	}

	public void setGameFansCount(String gameFansCount) {
		this.gameFansCount = gameFansCount;
	}

	public UserGameBean() {
	}

	/**
	 * Fills only the ten fields that parseJSONArray and loadFromLocal know about. The news, gift
	 * and fan fields and fansInfosList stay null.
	 */
	public UserGameBean(String uid, String gameid, String gameName,
			String gameIcon, String packageName, String starNum,
			String playerNum, String url, String app_download_switch,
			String list_icon) {
		this.uid = uid;
		this.gameid = gameid;
		this.gameName = gameName;
		this.gameIcon = gameIcon;
		this.packageName = packageName;
		this.starNum = starNum;
		this.playerNum = playerNum;
		this.url = url;
		this.app_download_switch = app_download_switch;
		this.list_icon = list_icon;
	}

	/**
	 * Builds one bean per array element and stamps each with the given uid. Every key is fetched
	 * with getString, which throws JSONException when the key is missing. One incomplete element
	 * therefore aborts the whole parse, and no partial list is returned.
	 */
	public static ArrayList<UserGameBean> parseJSONArray(JSONArray array,
			String uid) throws JSONException {
		ArrayList<UserGameBean> games = new ArrayList<UserGameBean>();
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject json = array.getJSONObject(i);
			String gameid = json.getString("game_id");
			String gameName = json.getString("game_name");
			String gameIcon = json.getString("game_icon");
			String packageName = json.getString("package");
			String starNum = json.getString("app_star");
			String playerNum = json.getString("playCount");
			String url = json.getString("app_download_link");
			// app_download_switch:下载开关 list_icon:图标
			String app_download_switch = json
					.getString("app_download_switch");
			String list_icon = json.getString("list_icon");
			UserGameBean game = new UserGameBean(uid, gameid, gameName,
					gameIcon, packageName, starNum, playerNum, url,
					app_download_switch,list_icon);
			games.add(game);
		}
		return games;
	}

	/**
	 * Full form used by UserGameNet.parseUserGameJSONArray. gameNewTitle goes to gameNewsTitle,
	 * gameFansCount is later saved as fansListCount, and array becomes fansInfosList.
	 */
	public UserGameBean(String uid, String gameid, String gameName,
			String gameIcon, String packageName, String starNum,
			String playerNum, String url, String app_download_switch,
			String list_icon, String gameFansCount, String gameNewsId,
			String gameNewTitle, String gameNewsLink, String gameGiftId,
			String gameGiftTitle, String uidArray, String headIconArray,
			String nickNameArray, ArrayList<UserGameFansInfo> array) {
		this.uid = uid;
		this.gameid = gameid;
		this.gameName = gameName;
		this.gameIcon = gameIcon;
		this.packageName = packageName;
		this.starNum = starNum;
		this.playerNum = playerNum;
		this.url = url;
		this.app_download_switch = app_download_switch;
		this.list_icon = list_icon;
		this.gameFansCount = gameFansCount;
		this.gameNewsId = gameNewsId;
		this.gameNewsTitle = gameNewTitle;
		this.gameNewsLink = gameNewsLink;
		this.gameGiftId = gameGiftId;
		this.gameGiftTitle = gameGiftTitle;
		this.fansUidArray = uidArray;
		this.fansHeadIconArray = headIconArray;
		this.fansNickNameArray = nickNameArray;
		this.fansInfosList = array;
	}

	/**
	 * 从本地数据库加载缓存的数据
	 * 
	 * @param db
	 *            数据库对象
	 */
	public static ArrayList<UserGameBean> loadFromLocal(SQLiteDatabase db,
			String uid) {
		ArrayList<UserGameBean> games = new ArrayList<UserGameBean>();
		// String.valueOf turns a null uid into the text "null", so a null id matches only rows
		// whose uid holds that literal.
		Cursor cursor = db
				.rawQuery("select * from user_game where uid=?",
						new String[] { String.valueOf(uid) });
		// Only the ten basic columns are read back. The news, gift and fan values that
		// saveToDataBase stores come back as null on these beans.
		while (cursor.moveToNext()) {
			String gameid = cursor.getString(cursor.getColumnIndex("gameid"));
			String gameName = cursor.getString(cursor
					.getColumnIndex("gameName"));
			String gameIcon = cursor.getString(cursor
					.getColumnIndex("gameIcon"));
			String packageName = cursor.getString(cursor
					.getColumnIndex("packageName"));
			String starNum = cursor.getString(cursor.getColumnIndex("starNum"));
			String playerNum = cursor.getString(cursor
					.getColumnIndex("playerNum"));
			String url = cursor.getString(cursor
					.getColumnIndex("app_download_link"));
			// app_download_switch:下载开关 list_icon:图标
			String app_download_switch = cursor.getString(cursor
					.getColumnIndex("app_download_switch"));
			String list_icon = cursor.getString(cursor
					.getColumnIndex("list_icon"));
			UserGameBean game = new UserGameBean(uid, gameid, gameName,
					gameIcon, packageName, starNum, playerNum, url,
					app_download_switch,list_icon);
			games.add(game);
		}
		cursor.close();
		return games;
	}

	/**
	 * Replaces the cached list for uid. The delete runs before beginTransaction, so it takes
	 * effect on its own. The inserts then commit together. If any insert throws, the exception is
	 * printed, setTransactionSuccessful is skipped and endTransaction rolls all inserts back,
	 * leaving the user with no rows. An empty list simply clears the user's rows.
	 */
	public static void saveToDataBase(SQLiteDatabase db,
			ArrayList<UserGameBean> games, String uid) {
		db.delete(TABLE_NAME, "uid=?", new String[] { uid });
		db.beginTransaction();
		try {
			int size = games.size();
			for (int i = 0; i < size; i++) {
				UserGameBean game = games.get(i);
				// The nineteen values bind in the order of the named columns. url goes to
				// app_download_link, gameFansCount to fansListCount, and the head icon and
				// nickname strings to fansIconArray and fansNameArray.
				db.execSQL(
						"INSERT INTO user_game(uid, gameid, gameName, gameIcon, packageName, starNum, playerNum, app_download_link,app_download_switch,list_icon,gameNewsId,gameNewsTitle,gameNewsLink,gameGiftId,gameGiftTitle,fansListCount,fansUidArray,fansIconArray,fansNameArray ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { game.uid, game.gameid, game.gameName,
								game.gameIcon, game.packageName, game.starNum,
								game.playerNum, game.url,
								game.app_download_switch, game.list_icon ,game.gameNewsId,game.gameNewsTitle,game.gameNewsLink,game.gameGiftId,game.gameGiftTitle,game.gameFansCount,game.fansUidArray,game.fansHeadIconArray ,game.fansNickNameArray});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Runs the same delete and transactional insert as saveToDataBase, with the same columns and
	 * values. A column change made in one must be made in the other for both to write the same
	 * rows.
	 */
	public static void saveUserGameToDataBase(SQLiteDatabase db,
			ArrayList<UserGameBean> games, String uid) {
		db.delete(TABLE_NAME, "uid=?", new String[] { uid });
		db.beginTransaction();
		try {
			int size = games.size();
			for (int i = 0; i < size; i++) {
				UserGameBean game = games.get(i);
				db.execSQL(
						"INSERT INTO user_game(uid, gameid, gameName, gameIcon, packageName, starNum, playerNum, app_download_link,app_download_switch,list_icon ,gameNewsId,gameNewsTitle,gameNewsLink,gameGiftId,gameGiftTitle,fansListCount,fansUidArray,fansIconArray,fansNameArray) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { game.uid, game.gameid, game.gameName,
								game.gameIcon, game.packageName, game.starNum,
								game.playerNum, game.url,
								game.app_download_switch, game.list_icon,game.gameNewsId,game.gameNewsTitle,game.gameNewsLink,game.gameGiftId,game.gameGiftTitle,game.gameFansCount,game.fansUidArray,game.fansHeadIconArray ,game.fansNickNameArray});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns only the parenthesized column definitions, starting with an autoincrement id, not a
	 * whole statement. The INSERT names its columns, so column order here does not matter, but
	 * every name the INSERT and SELECT use must appear. SQLite gives varchar columns text affinity
	 * and does not enforce the lengths, so longer strings are still stored.
	 */
	public static String initSqlString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,").append(
				"uid varchar(8),").append("gameid varchar(8),").append(
				"gameName varchar(12),").append("gameIcon varchar(8),").append(
				"packageName varchar(12),").append("gameNewsId varchar(12),")
				.append("gameNewsTitle text,").append("gameNewsLink text,")
				.append("gameGiftId varchar(12),").append("gameGiftTitle text,")
				.append("fansListCount varchar(12),")
				.append("fansUidArray text,").append("fansIconArray text,")
				.append("fansNameArray text,").append("starNum varchar(8),")
				.append("playerNum varchar(8),")
				.append("app_download_link varchar(20),")
				.append("app_download_switch varchar(8),")
				.append("list_icon varchar(20)").append(")");
		return sb.toString();
	}

	/**
	 * @return 游戏id
	 */
	public String getGameid() {
		return gameid;
	}

	/**
	 * @return 游戏名称
	 */
	public String getGameName() {
		return gameName;
	}

	/**
	 * @return 游戏图标
	 */
	public String getGameIcon() {
		return gameIcon;
	}

	/**
	 * @return 游戏包名
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @return 游戏星数
	 */
	public String getStarNum() {
		return starNum;
	}

	/**
	 * @return 游戏人数
	 */
	public String getPlayerNum() {
		return playerNum;
	}

	public String getUrl() {
		return url;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getApp_download_switch() {
		return app_download_switch;
	}

	public String getList_icon() {
		return list_icon;
	}

}
