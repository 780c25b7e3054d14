/*
 * Holds one gift entry of a game and moves gift lists between server JSON, the game_gift table and
 * memory. parseJSONArray and parseJSON build beans from JSON, flatten the poster array into one
 * comma-joined string and stamp each bean with the last value the caller passes. saveToDatabase
 * replaces a game's whole gift set by deleting its rows and inserting the given list, and
 * loadFromLocal reads them back by game_id. selectionSort orders a list by the numeric atime_end.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameGiftBean {
	public static final String TABLE_NAME = "game_gift";
	private String gift_id;
	private String title;
	private String second_title;
	private String exp_date;
	private String poster;
	private String game_id;
	private String server_id;
	private String receive_level;
	private String quantity;
	private String unreceive;
	private String atime_end;
	private String use_level;
	private String integral;
	/**
	 * Held as an int and read with getInt from both JSON and the cursor, although the table
	 * declares the column varchar.
	 */
	private int status;
	private String game_icon;

	private String server_name;
	private String last;
	/**
	 * No constructor, parser or query here sets this field and it is never saved; only setToken
	 * fills it.
	 */
	private String token;

	/**
	 * Leaves every String field null and status 0.
	 */
	public GameGiftBean() {

	}

	public GameGiftBean(String gift_id, String title, String second_title,
			String exp_date, String poster, String game_id, String server_id,
			String receive_level, String quantity, String unreceive,
			String atime_end, String use_level, String integral, int status,
			String game_icon, String server_name, String last) {
		this.gift_id = gift_id;
		this.title = title;
		this.second_title = second_title;
		this.exp_date = exp_date;
		this.poster = poster;
		this.game_id = game_id;
		this.server_id = server_id;
		this.receive_level = receive_level;
		this.quantity = quantity;
		this.unreceive = unreceive;
		this.atime_end = atime_end;
		this.use_level = use_level;
		this.integral = integral;
		this.status = status;
		this.game_icon = game_icon;
		this.server_name = server_name;
		this.last = last;
	}

	/**
	 * 从本地获取数据
	 */
	public static ArrayList<GameGiftBean> loadFromLocal(SQLiteDatabase db,
			String game_id) {
		ArrayList<GameGiftBean> data = new ArrayList<GameGiftBean>();
		// A null id gives an empty list, never null.
		if (game_id == null) {
			return data;
		}
		GameGiftBean gameBase = null;
		Cursor c = db.rawQuery("select * from " + TABLE_NAME
				+ " where game_id= ?", new String[] { game_id });
		// Rows arrive in the database's order; a caller that needs atime_end order must sort
		// afterwards.
		while (c.moveToNext()) {
			String gift_id = c.getString(c.getColumnIndex("gift_id"));
			String title = c.getString(c.getColumnIndex("title"));
			String second_title = c.getString(c.getColumnIndex("second_title"));
			String exp_date = c.getString(c.getColumnIndex("exp_date"));
			String server_id = c.getString(c.getColumnIndex("server_id"));
			String receive_level = c
					.getString(c.getColumnIndex("receive_level"));
			String quantity = c.getString(c.getColumnIndex("quantity"));
			String unreceive = c.getString(c.getColumnIndex("unreceive"));
			String atime_end = c.getString(c.getColumnIndex("atime_end"));
			String use_level = c.getString(c.getColumnIndex("use_level"));
			String integral = c.getString(c.getColumnIndex("integral"));
			// SQLite converts the stored value to an int; saveToDatabase writes status as an int.
			int status = c.getInt(c.getColumnIndex("status"));
			String game_icon = c.getString(c.getColumnIndex("game_icon"));
			String server_name = c.getString(c.getColumnIndex("server_name"));
			String poster = c.getString(c.getColumnIndex("poster"));

			String last = c.getString(c.getColumnIndex("last"));
			// game_id comes from the argument, which equals the row's value because it was the
			// query filter.
			gameBase = new GameGiftBean(gift_id, title, second_title, exp_date,
					poster, game_id, server_id, receive_level, quantity,
					unreceive, atime_end, use_level, integral, status,
					game_icon, server_name, last);
			data.add(gameBase);
		}

		c.close();

		return data;
	}

	/**
	 * 解析json
	 * 
	 * @throws JSONException
	 */
	public static ArrayList<GameGiftBean> parseJSONArray(JSONArray jsoA,
			String last) throws JSONException {
		ArrayList<GameGiftBean> data = new ArrayList<GameGiftBean>();
		// An empty array gives an empty list.
		int len = jsoA.length();
		for (int i = 0; i < len; i++) {

			JSONObject jso = jsoA.getJSONObject(i);

			String gift_id = jso.getString("gift_id");
			String title = jso.getString("title");
			String second_title = jso.getString("second_title");
			String exp_date = jso.getString("exp_date");
			String game_id = jso.getString("game_id");
			String server_id = jso.getString("server_id");
			String receive_level = jso.getString("receive_level");
			String quantity = jso.getString("quantity");
			String unreceive = jso.getString("unreceive");
			String atime_end = jso.getString("atime_end");
			String use_level = jso.getString("use_level");
			String integral = jso.getString("integral");
			// getInt throws JSONException if status is missing or not numeric.
			int status = jso.getInt("status");
			String game_icon = jso.getString("game_icon");
			String server_name = jso.getString("server_name");
			// poster stays empty unless the value is a JSON array, so an object, a string or JSON
			// null all leave it empty.
			String poster = "";
			// get throws JSONException when the poster key is absent.
			Object ob = jso.get("poster");
			if (ob instanceof JSONObject) {
				poster = "";
			} else if (ob instanceof JSONArray) {
				JSONArray array = jso.getJSONArray("poster");
				StringBuffer sb = new StringBuffer();
				int size = array.length();
				// Each entry is followed by a comma, so ["a.png","b.png"] becomes "a.png,b.png,";
				// substring(0, sb.length()) keeps the whole text including the trailing comma, and
				// an empty array gives an empty string.
				for (int j = 0; j < size; j++) {
					ob = array.getString(j);
					sb.append(ob.toString() + ",");
				}
				poster = sb.toString().substring(0, sb.length());
			}
			// Every gift in this array receives the same last value.
			GameGiftBean gameBase = new GameGiftBean(gift_id, title,
					second_title, exp_date, poster, game_id, server_id,
					receive_level, quantity, unreceive, atime_end, use_level,
					integral, status, game_icon, server_name, last);
			data.add(gameBase);
		}
		return data;
	}

	public static GameGiftBean parseJSON(JSONObject jso, String last)
			throws JSONException {

		String gift_id = jso.getString("gift_id");
		String title = jso.getString("title");
		String second_title = jso.getString("second_title");
		String exp_date = jso.getString("exp_date");
		String game_id = jso.getString("game_id");
		String server_id = jso.getString("server_id");
		String receive_level = jso.getString("receive_level");
		String quantity = jso.getString("quantity");
		String unreceive = jso.getString("unreceive");
		String atime_end = jso.getString("atime_end");
		String use_level = jso.getString("use_level");
		String integral = jso.getString("integral");
		int status = jso.getInt("status");
		String game_icon = jso.getString("game_icon");
		String server_name = jso.getString("server_name");

		// Unlike parseJSONArray, this requires poster to be a JSON array; getJSONArray throws
		// JSONException for an object or any other value.
		JSONArray array = jso.getJSONArray("poster");
		StringBuffer sb = new StringBuffer();
		int size = array.length();
		Object ob = null;
		for (int j = 0; j < size; j++) {

			ob = array.getString(j);
			sb.append(ob.toString() + ",");
		}
		// Same comma-terminated form as parseJSONArray, for example "a,b,".
		String poster = sb.toString();

		GameGiftBean gameBase = new GameGiftBean(gift_id, title, second_title,
				exp_date, poster, game_id, server_id, receive_level, quantity,
				unreceive, atime_end, use_level, integral, status, game_icon,
				server_name, last);
		return gameBase;
	}

	public static void saveToDatabase(SQLiteDatabase db,
			ArrayList<GameGiftBean> gifts, String game_id) {

		// 删除该游戏已有的礼包
		String sql = "DELETE FROM " + TABLE_NAME + " where game_id=?";
		// Removes every stored gift of game_id first, so a null or empty list simply clears that
		// game's gifts.
		db.execSQL(sql, new Object[] { game_id });
		if (gifts != null && gifts.size() > 0) {
			int len = gifts.size();
			for (int i = 0; i < len; i++) {
				GameGiftBean info = gifts.get(i);
				// Each row is inserted with the gift's own game_id, not the argument, so a gift
				// whose game_id differs is not removed by the next save for this game. The id
				// column autoincrements, so a repeated gift_id adds another row.
				String execSql = "INSERT INTO "
						+ TABLE_NAME
						+ "(gift_id, title, second_title, exp_date, poster, game_id, server_id, receive_level, quantity, unreceive, atime_end, use_level, integral, status, game_icon, server_name, last) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(execSql,
						new Object[] { info.gift_id, info.title,
								info.second_title, info.exp_date, info.poster,
								info.game_id, info.server_id,
								info.receive_level, info.quantity,
								info.unreceive, info.atime_end, info.use_level,
								info.integral, info.status, info.game_icon,
								info.server_name, info.last });
			}
		}
	}

	/**
	 * 按 atime_end 倒序排列礼包
	 */
	public static void selectionSort(ArrayList<GameGiftBean> ar) {
		// Collections.sort is stable and sorts the given list in place.
		Collections.sort(ar, new Comparator<GameGiftBean>() {
			@Override
			public int compare(GameGiftBean object1, GameGiftBean object2) {
				// Long.valueOf throws NumberFormatException for a null or non-numeric atime_end,
				// which aborts the whole sort.
				long one = Long.valueOf(object1.getAtime_end());
				long two = Long.valueOf(object2.getAtime_end());
				int result = 0;
				// Before negation, zero ranks after every non-zero value and the other values
				// ascend; returning -result reverses both, so zeros come first and the rest
				// descend. Example: atime_end values 3, 0, 7 sort to 0, 7, 3.
				if (one == two) {
					result = 0;
				} else if (one == 0) {
					result = 1;
				} else if (two == 0) {
					result = -1;
				} else if (one - two > 0) {
					result = 1;
				} else {
					result = -1;
				}
				return -result;
			}
		});
	}

	/**
	 * 创建表语句
	 */
	public static String initSqlString() {
		StringBuffer sb = new StringBuffer();
		// id is the autoincrement key, so nothing here forces one row per gift_id; only the delete
		// in saveToDatabase keeps a game's gifts from piling up. Returns only the column list; the
		// caller adds CREATE TABLE and TABLE_NAME.
		sb.append("(").append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("game_id varchar(8),").append("title varchar(20),")
				.append("second_title varchar(20),")
				.append("exp_date varchar(8),").append("poster varchar(20),")
				.append("gift_id varchar(8),").append("server_id varchar(8),")
				.append("receive_level varchar(8),")
				.append("quantity varchar(8),")
				.append("unreceive varchar(8),")
				.append("atime_end varchar(8),")
				.append("use_level varchar(8),")
				.append("integral varchar(8),").append("status varchar(8),")
				.append("game_icon varchar(20),")
				.append("server_name varchar(12),").append("last varchar(8)")
				.append(")");
		return sb.toString();
	}

	public String getGift_id() {
		return gift_id;
	}

	public String getTitle() {
		return title;
	}

	public String getSecond_title() {
		return second_title;
	}

	public String getExp_date() {
		return exp_date;
	}

	public String getPoster() {
		return poster;
	}

	public String getGame_id() {
		return game_id;
	}

	public String getServer_id() {
		return server_id;
	}

	public String getReceive_level() {
		return receive_level;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnreceive() {
		return unreceive;
	}

	public String getAtime_end() {
		return atime_end;
	}

	public String getUse_level() {
		return use_level;
	}

	public String getIntegral() {
		return integral;
	}

	public int getStatus() {
		return status;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public String getServer_name() {
		return server_name;
	}

	public String getLast() {
		return last;
	}

	/**
	 * Changes only this object; saveToDatabase must run again for the table to hold the new
	 * status.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
