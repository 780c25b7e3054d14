/*
 * Represents one game category row and moves it between server JSON and the SQLite table
 * game_types_table. resolveJSONArray builds beans from a server array and stamps each one with the
 * same caller-given last value. saveToDataBase writes the beans, and loadFromLocal reads them
 * back. initSqlString supplies the column clause for creating the table.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTypeBean {

	public static final String TABLE_NAME = "game_types_table";

	// 游戏分类ID
	private String type_id;
	// 游戏分类名称
	private String type_name;
	// 游戏分类条目最后一次更新时间
	private String last_update_time;
	private String last;

	public GameTypeBean(String type_id, String type_name,
			String last_update_time, String last) {
		this.type_id = type_id;
		this.type_name = type_name;
		this.last_update_time = last_update_time;
		this.last = last;
	}

	/**
	 * Each element must have type_id, type_name and last_update_time; if one is missing,
	 * JSONException is thrown and no partial list is returned.
	 */
	public static ArrayList<GameTypeBean> resolveJSONArray(JSONArray array,
			String last) throws JSONException {
		ArrayList<GameTypeBean> gameTypes = new ArrayList<GameTypeBean>();
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject json = array.getJSONObject(i);
			String type_id = json.getString("type_id");
			String type_name = json.getString("type_name");
			String last_update_time = json.getString("last_update_time");
			GameTypeBean type = new GameTypeBean(type_id, type_name,
					last_update_time, last);
			gameTypes.add(type);
		}
		return gameTypes;
	}

	public static ArrayList<GameTypeBean> loadFromLocal(SQLiteDatabase db) {

		ArrayList<GameTypeBean> gameTypes = new ArrayList<GameTypeBean>();
		// Column indexes are looked up by name, so column order in the table does not matter. An
		// empty table gives an empty list.
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			String type_id = cursor.getString(cursor
					.getColumnIndex(COLUMN_TYPE_ID));
			String type_name = cursor.getString(cursor
					.getColumnIndex(COLUMN_TYPE_NAME));
			String last_update_time = cursor.getString(cursor
					.getColumnIndex(COLUMN_LAST_UPDATE_TIME));
			String last = cursor.getString(cursor
					.getColumnIndex(COLUMN_LAST));

			GameTypeBean type = new GameTypeBean(type_id, type_name,
					last_update_time, last);
			gameTypes.add(type);
		}
		cursor.close();
		return gameTypes;
	}

	public static void saveToDataBase(ArrayList<GameTypeBean> types,
			SQLiteDatabase db) {
		int len = types.size();
		for (int i = 0; i < len; i++) {
			GameTypeBean game = types.get(i);
			// Because type_id is the primary key, REPLACE deletes a row with the same id and
			// inserts the new one, so saving a list twice still leaves one row per id. Values go
			// in as bound arguments.
			db.execSQL("REPLACE INTO " + TABLE_NAME
							+ "(type_id, type_name, last_update_time, last) values(?,?,?,?)",
					new Object[] { game.type_id, game.type_name,
							game.last_update_time, game.last });
		}
	}

	/**
	 * These names must match the literal column names in the REPLACE statement in saveToDataBase.
	 */
	private static final String COLUMN_TYPE_ID = "type_id";
	private static final String COLUMN_TYPE_NAME = "type_name";
	private static final String COLUMN_LAST_UPDATE_TIME = "last_update_time";
	private static final String COLUMN_LAST = "last";

	/**
	 * The result is "(type_id varchar(8) primary key,type_name varchar(12),last_update_time
	 * varchar(8),last varchar(12))". SQLite treats these as text columns and does not enforce the
	 * lengths.
	 */
	public static String initSqlString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(").append(COLUMN_TYPE_ID).append(" varchar(8) primary key,")
				.append(COLUMN_TYPE_NAME).append(" varchar(12),")
				.append(COLUMN_LAST_UPDATE_TIME).append(" varchar(8),")
				.append(COLUMN_LAST).append(" varchar(12)").append(")");
		return sb.toString();
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

}
