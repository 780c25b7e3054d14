/*
 * Holds one gift entry (gift id, token, exchange, game id, creation time and a "last" value) and
 * moves lists of these entries between JSON arrays and a local SQLite table keyed by user id.
 * parseJSONArray builds entries from a server array and gives every entry the same caller-supplied
 * last value. saveToDataBase replaces a user's stored rows and loadFromLocal reads them back.
 * initSqlString supplies the column part of the table definition, and its column names must match
 * the names that the read and write methods use.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的游戏下的所有礼包ID信息
 */
public class UserGiftIDsBean {

	/**
	 * Shared by the select, delete and insert statements; initSqlString returns only the bracketed
	 * column list, so the caller supplies the CREATE TABLE text and this name.
	 */
	public static final String TABLE_NAME = "user_gifts";

	private String gift_id;
	private String gift_token;
	private String exchange;
	private String gameid;
	private String ctime;
	/**
	 * Not read from the JSON items: it comes from the parseJSONArray argument or from the stored
	 * column.
	 */
	private String last;

	public UserGiftIDsBean(String gift_id, String gift_token, String exchange,
			String gameid, String ctime, String last) {
		super();
		this.gift_id = gift_id;
		this.gift_token = gift_token;
		this.exchange = exchange;
		this.gameid = gameid;
		this.ctime = ctime;
		this.last = last;
	}

	public UserGiftIDsBean() {

	}

	/**
	 * 
	 * parseJSONArray 解析"我的游戏"下所有礼包ID信息
	 * 
	 * @param array
	 *            解析的JsonArray数组
	 * @param last
	 *            各个游戏中有礼包的信息列表里面的"last"项的数据
	 * @return 返回的all_gift_ids列表
	 * @throws JSONException
	 *             抛出的异常
	 */
	public static ArrayList<UserGiftIDsBean> parseJSONArray(JSONArray array,
			String last) throws JSONException {
		// getString throws JSONException when a key is missing, so one incomplete item ends the
		// parse with no partial list; an empty array yields an empty list.
		ArrayList<UserGiftIDsBean> list = new ArrayList<UserGiftIDsBean>();
		int loop = array.length();
		for (int ii = 0; ii < loop; ii++) {
			JSONObject obj = array.getJSONObject(ii);
			String gift_id = obj.getString("gift_id");
			String gift_token = obj.getString("gift_token");
			String exchange = obj.getString("exchange");
			String gameid = obj.getString("gameid");
			String ctime = obj.getString("ctime");
			UserGiftIDsBean belongs = new UserGiftIDsBean(gift_id, gift_token,
					exchange, gameid, ctime, last);
			list.add(belongs);
		}
		return list;
	}

	/**
	 * 
	 * loadFromLocal 将数据库里面的所有礼包ID信息放入all_gift_ids列表当中
	 * 
	 * @param sqLiteDatabase
	 *            SqLiteDatabase数据库对象
	 * @param uid
	 *            uid参数
	 * @return 返回的all_gift_ids列表
	 */
	public static ArrayList<UserGiftIDsBean> loadFromLocal(
			SQLiteDatabase sqLiteDatabase, String uid) {
		ArrayList<UserGiftIDsBean> list = new ArrayList<UserGiftIDsBean>();
		// uid is the only filter; String.valueOf on a null uid gives the text "null", so only rows
		// stored under that text would match.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from "
				+ TABLE_NAME + " where uid=?", new String[] { String.valueOf(uid) });
		while (cursor.moveToNext()) {
			// Columns are looked up by name because of select *, so column order in the table does
			// not matter; the id column is not read.
			String gift_id = cursor.getString(cursor.getColumnIndex("gift_id"));
			String gift_token = cursor.getString(cursor
					.getColumnIndex("gift_token"));
			String exchange = cursor.getString(cursor.getColumnIndex("exchange"));
			String gameid = cursor.getString(cursor.getColumnIndex("gameid"));
			String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
			String last = cursor.getString(cursor.getColumnIndex("last"));
			UserGiftIDsBean friend = new UserGiftIDsBean(gift_id, gift_token, exchange, gameid, ctime, last);
			list.add(friend);
		}
		cursor.close();
		return list;
	}

	/**
	 * 
	 * saveToDataBase 将UserGiftIDsBean放入数据库当中
	 * 
	 * @param sqLiteDatabase
	 *            SqLiteDatabase数据库对象
	 * @param list
	 *            列表数据
	 * @param uid
	 *            用户ID
	 * @param last
	 *            写入每条记录的"last"项
	 */
	public static void saveToDataBase(SQLiteDatabase sqLiteDatabase,
			ArrayList<UserGiftIDsBean> list, String uid, String last) {
		// The rows for the uid are deleted inside this transaction, so that delete rolls back
		// with the inserts below. Either the delete and all inserts commit or none do, and the
		// exception is only printed.
		sqLiteDatabase.beginTransaction();
		try {
			// 第二个参数是条件判断，如果写name='aa'，aa替换""
			sqLiteDatabase.delete(TABLE_NAME, "uid=?", new String[] { uid });
			// Rows are inserted in list order, and each row gets the method's last argument rather
			// than the bean's own last field.
			int loop = list.size();
			UserGiftIDsBean friend = null;
			for (int ii = 0; ii < loop; ii++) {
				friend = list.get(ii);

				sqLiteDatabase
						.execSQL(
								"INSERT INTO " + TABLE_NAME
										+ "(uid, gift_id, gift_token, exchange, gameid, ctime, last) values(?,?,?,?,?,?,?)",
								new Object[] { uid, friend.gift_id,
										friend.gift_token,
										friend.getExchange(), friend.gameid,
										friend.ctime, last });
			}
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Single-row insert with no transaction and no delete first, so saving a gift that is already
	 * stored adds a second row.
	 */
	public static void saveToDataBase(SQLiteDatabase sqLiteDatabase,
			UserGiftIDsBean friend, String uid) {
		// This overload does not write the last column.
		sqLiteDatabase
				.execSQL(
						"INSERT INTO "+ TABLE_NAME + "(uid, gift_id, gift_token, exchange, gameid, ctime) values(?,?,?,?,?,?)",
						new Object[] { uid, friend.gift_id, friend.gift_token,
								friend.getExchange(), friend.gameid,
								friend.ctime });
	}

	/**
	 * 
	 * initSqlString 返回拼接SQL数据,建立数据表
	 * 
	 * @return 返回拼接SQL数据
	 */
	public static String initSqlString() {
		StringBuffer sb = new StringBuffer();
		// The autoincrement id is the only key, so duplicate gift ids are not rejected; SQLite
		// does not enforce the varchar lengths.
		sb.append("(id integer primary key autoincrement,")
				.append("uid text,")
				.append("gift_id varchar(8),")
				.append("gift_token varchar(8),")
				.append("exchange varchar(8),")
				.append("gameid varchar(8),")
				.append("ctime varchar(8),")
				.append("last varchar(8)").append(")");
		return sb.toString();
	}

	public String getGift_id() {
		return gift_id;
	}

	public String getGift_token() {
		return gift_token;
	}

	public String getExchange() {
		return exchange;
	}

	public String getGameid() {
		return gameid;
	}

	public String getCtime() {
		return ctime;
	}

	public String getLast() {
		return last;
	}

}
