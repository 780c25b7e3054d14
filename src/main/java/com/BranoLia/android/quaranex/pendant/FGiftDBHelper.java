/*
 * Caches the gift list for the current game in the fgiftinfo table, keyed by the game id from
 * FGameInfo. insert(list) first clears that game's rows and then writes each Gift as one row, so
 * the table holds the last list saved. query rebuilds Gift objects from those rows in cursor
 * order. getMaxGiftId returns the largest stored gift id as a string.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.pendent.Gift;

import java.util.ArrayList;

public class FGiftDBHelper {

	private static final String DBNAME = "fgiftinfo";
	
	/**
	 * An empty list only deletes the current game's rows.
	 */
	public static void insert(ArrayList<Gift> giftList) {
		delete();
		for (Gift gift : giftList) {
			insert(gift);
		}
	}

	private static void insert(Gift gift) {
		ContentValues values = new ContentValues();
		String title = gift.getTitle();
		String content = gift.getContent();
		String condition = gift.getCondition();
		String leftNum = gift.getLeftNum();
		String code = gift.getCode();
		String status = gift.getStatus();
		String giftId = gift.getGiftId();
		String unreceive = gift.getUnreceive();
		String timeStart = gift.getTimeStart();
		String timeEnd = gift.getTimeEnd();
		String gameId = gift.getGameId();
		String expDate = gift.getExpDate();
		String assign = gift.getAssign();
		String token = gift.getToken();
		values.put("title", title);
		values.put("content", content);
		values.put("condition", condition);
		values.put("leftnum", leftNum);
		values.put("code", code);
		values.put("status", status);
		// giftid is stored as an integer so the ORDER BY in getMaxGiftId sorts numerically (ids 9
		// and 10 give 10, not 9). Integer.valueOf throws NumberFormatException on a null or
		// non-numeric id. That ends the loop in insert(list), and any gifts written before it stay
		// in the table.
		values.put("giftid", Integer.valueOf(giftId));
		values.put("unreceive", unreceive);
		values.put("timestart", timeStart);
		values.put("timeend", timeEnd);
		// SQLite matches column names case-insensitively, so this gameId column is the same one
		// the raw query in getMaxGiftId filters as gameid.
		values.put("gameId", gameId);
		values.put("expdate", expDate);
		values.put("assign", assign);
		values.put("token", token);
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, values);
	}

	private static void delete() {
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, "gameId = ?", new String[]{FGameInfo.getGameId()});
	}
	
	public static ArrayList<Gift> query() {
		ArrayList<Gift> giftList = new ArrayList<Gift>();
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "gameId = ?", new String[]{FGameInfo.getGameId()}, null, null, null);
		if (cursor != null) {
			while (cursor != null && cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String condition = cursor.getString(cursor.getColumnIndex("condition"));
				String leftNum = cursor.getString(cursor.getColumnIndex("leftnum"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				// Converts the integer column back to the string form that Gift carries.
				String giftId = new StringBuilder(String.valueOf(cursor.getInt(cursor.getColumnIndex("giftid")))).toString();
				String unreceive = cursor.getString(cursor.getColumnIndex("unreceive"));
				String timeStart = cursor.getString(cursor.getColumnIndex("timestart"));
				String timeEnd = cursor.getString(cursor.getColumnIndex("timeend"));
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				String expDate = cursor.getString(cursor.getColumnIndex("expdate"));
				String assign = cursor.getString(cursor.getColumnIndex("assign"));
				String token = cursor.getString(cursor.getColumnIndex("token"));
				// The argument order here must match the constructor's parameters, the same fields
				// insert reads through the getters.
				Gift gift = new Gift(title, content, condition, leftNum, code, status, giftId, unreceive, timeStart, timeEnd, gameId, expDate, assign, token);
				giftList.add(gift);
			}
			cursor.close();
		}
		return giftList;
	}
	
	public static String getMaxGiftId() {
		// Stays "0" when the current game has no stored gifts.
		String maxGiftId = "0";
		// Descending order with LIMIT 1 yields at most one row, the highest id; for example,
		// stored ids 7, 12 and 9 return "12".
		String sql = "select giftid from fgiftinfo where gameid = ? order by giftid desc LIMIT 1";
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().rawQuery(sql, new String[]{FGameInfo.getGameId()});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				maxGiftId = new StringBuilder(String.valueOf(cursor.getInt(cursor.getColumnIndex("giftid")))).toString();
			}
			cursor.close();
		}
		return maxGiftId;
	}
}
