/*
 * Caches the current game's gift list in the fgiftinfo table, one row per Gift, scoped by
 * FGameInfo.getGameId(). insert replaces the game's whole set, query rebuilds Gift objects from
 * the same columns, and getMaxGiftId reports the highest stored gift id. giftid is the one column
 * written as an integer, which makes its ordering numeric.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FGiftDBHelper {
	
	private static final String DBNAME = "fgiftinfo";
	
	/**
	 * The delete runs first, so the new list fully replaces earlier rows for this game; an empty
	 * list simply clears them.
	 */
	public static void insert(ArrayList<Gift> giftList) {
		delete();
		for (Gift gift : giftList) {
			insert(gift);
		}
	}
	
	private static void insert(Gift gift) {
		ContentValues cv = new ContentValues();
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
		String expdate = gift.getExpDate();
		String assign = gift.getAssign();
		String token = gift.getToken();
		cv.put("title", title);
		cv.put("content", content);
		cv.put("condition", condition);
		cv.put("leftnum", leftNum);
		cv.put("code", code);
		cv.put("status", status);
		// Integer.valueOf throws NumberFormatException for a null or non-numeric id; by then the
		// old rows are already deleted and earlier gifts in the list are already inserted.
		cv.put("giftid", Integer.valueOf(giftId));
		cv.put("unreceive", unreceive);
		cv.put("timestart", timeStart);
		cv.put("timeend", timeEnd);
		cv.put("gameId", gameId);
		cv.put("expdate", expdate);
		cv.put("assign", assign);
		cv.put("token", token);
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, cv);
	}
	
	private static void delete() {
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, "gameId = ?", 
				new String[]{FGameInfo.getGameId()});
	}
	
	public static ArrayList<Gift> query() {
		ArrayList<Gift> giftList = new ArrayList<Gift>();
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, 
				"gameId = ?", new String[]{FGameInfo.getGameId()}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String condition = cursor.getString(cursor.getColumnIndex("condition"));
				String leftNum = cursor.getString(cursor.getColumnIndex("leftnum"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				// Reading the column as an int normalizes the text, so an id inserted from "007"
				// comes back as "7".
				String giftId = String.valueOf(cursor.getInt(cursor.getColumnIndex("giftid")));
				String unreceive = cursor.getString(cursor.getColumnIndex("unreceive"));
				String timeStart = cursor.getString(cursor.getColumnIndex("timestart"));
				String timeEnd = cursor.getString(cursor.getColumnIndex("timeend"));
				String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
				String expdate = cursor.getString(cursor.getColumnIndex("expdate"));
				String assign = cursor.getString(cursor.getColumnIndex("assign"));
				String token = cursor.getString(cursor.getColumnIndex("token"));
				Gift gift = new Gift(title, content, condition, leftNum, code, status, giftId, 
						unreceive, timeStart, timeEnd, gameId, expdate, assign, token);
				giftList.add(gift);
			}
			cursor.close();
		}
		return giftList;
	}
	
	/**
     * 查询最大的礼包ID
     */
    public static String getMaxGiftId(){
    	// Descending order on the integer column is numeric: with ids 9 and 10 stored the result
    	// is "10", not "9". With no matching row the default "0" is kept.
    	String sql = "select giftid from fgiftinfo where gameid = ? order by giftid desc LIMIT 1";
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().rawQuery(sql, 
				new String[]{FGameInfo.getGameId()});
		if(cursor != null) {
			String giftId = "0";
			while (cursor.moveToNext()) {
				giftId = String.valueOf(cursor.getInt(cursor.getColumnIndex("giftid")));
			}
			cursor.close();
			return giftId;
		}
		return "0";
    }
}
