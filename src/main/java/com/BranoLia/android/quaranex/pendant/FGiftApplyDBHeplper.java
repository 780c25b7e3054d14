/*
 * Stores and reads a per-game apply flag in the giftapplyinfo table, keyed by the game id from
 * FGameInfo. setApply deletes the current game's rows before inserting one new row, so a game
 * normally has a single row. checkApply reads that row through query and maps the string to a
 * boolean, treating a missing row or null value as "1".
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

public class FGiftApplyDBHeplper {

	private static final String DBNAME = "giftapplyinfo";
	
	public static void setApply(String isapply) {
		delete();
		insert(isapply);
	}

	private static void insert(String isapply) {
	 	ContentValues values = new ContentValues();
		values.put("isapply", isapply);
		values.put("gameid", FGameInfo.getGameId());
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, values);
	}

	private static void delete() {
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, "gameid = ?", new String[]{FGameInfo.getGameId()});
	}
	
	private static String query() {
		String isapply = "1";
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "gameid = ?", new String[]{FGameInfo.getGameId()}, null, null, null);
		if (cursor != null) {
			// If several rows match, the last one the cursor visits wins; if none match, the
			// default "1" stays.
			while (cursor.moveToNext()) {
				isapply = cursor.getString(cursor.getColumnIndex("isapply"));
			}
			cursor.close();
		}
		if (isapply == null) {
			isapply = "1";
		}
		return isapply;
	}
	
	/**
	 * Returns true only when the stored apply flag is "0".
	 */
	public static boolean checkApply() {
		boolean isapply = false;
		String foo = query();
		// Any value other than "0" or "1" also leaves the result false.
		if (foo.equals("0")) {
			isapply = true;
		} else if (foo.equals("1")) {
			isapply = false;
		}
		return isapply;
	}
}
