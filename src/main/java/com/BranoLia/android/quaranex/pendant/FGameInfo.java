/*
 * Holds the current game id as a single row in table "fgameinfo". insertGameId clears any existing
 * rows before inserting, and getGameId is what the dynamic helpers call to scope their rows to one
 * game.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

public class FGameInfo {
	private static final String DBNAME = "fgameinfo";
	
	/**
	 * 替换已保存的gameid
	 */
	public static void insertGameId(String gameId ){
		if (!isEmpty()){
			delete();
		}
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("gameid", gameId);
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, mContentValues);
	}
	
	public static void delete(){
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, null, null);
	}
	
	/**
	 * Returns the value from the last row read. An empty table or a null value gives the fixed
	 * default "10177"; only a null cursor makes it return null.
	 */
	public static String getGameId(){
		String gameid = null;
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
		if (cursor != null){
			while (cursor.moveToNext()){
				gameid =cursor.getString(cursor.getColumnIndex("gameid"));
			}
			cursor.close();
			
			if (gameid == null){
				return "10177";
			}else{
				return gameid;
			}
		}
		return gameid;
	}
	
	/**
	 * A null cursor counts as empty, so insertGameId then skips the delete.
	 */
	private static boolean isEmpty(){
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
		if (cursor == null){
			return true;
		}else{
			int count = cursor.getCount();
			cursor.close();
			if (count <= 0){
				return true;
			}else{
				return false;
			}
		}
	}
}
