/*
 * Keeps one flag string per current game in the giftapplyinfo table, keyed by
 * FGameInfo.getGameId(). setApply replaces the game's row, and checkApply reads it back and
 * answers true only when the stored value is "0".
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

public class FGiftApplyDBHeplper {
	
	private static final String DBNAME = "giftapplyinfo";
	
	/**
	 * Deleting before inserting leaves a single row for this game, so repeated calls overwrite the
	 * flag instead of adding rows.
	 */
	public static void setApply(String isapply) {
		delete();
		insert(isapply);
	}
	
	private static void insert(String isapply) {
		ContentValues cv = new ContentValues();
		cv.put("isapply", isapply);
		cv.put("gameid", FGameInfo.getGameId());
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, cv);
	}
	
	private static void delete() {
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, "gameid = ?", 
				new String[]{FGameInfo.getGameId()});
	}
	
	private static String query() {
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, 
				"gameid = ?", new String[]{FGameInfo.getGameId()}, null, null, null);
		if (cursor != null) {
			String isapply = null;
			// If several rows match, the last one read wins; with no row the value falls back to
			// "1", so checkApply returns false for a game never set.
			while (cursor.moveToNext()) {
				isapply = cursor.getString(cursor.getColumnIndex("isapply"));
			}
			cursor.close();
			if (isapply == null) {
				isapply = "1";
			}
			return isapply;
		}
		return "1";
	}
	
	public static boolean checkApply() {
		boolean isApply = false;
		String applyStr = query();
		if (applyStr.equals("0")) {
			isApply = true;
		}
		return isApply;
	}
}
