/*
 * Holds the current game id as a single row in the "fgameinfo" table and provides the table's
 * create and drop statements. insertGameId keeps one row by clearing the table before each insert.
 * getGameId reads the first row and falls back to a fixed default when nothing can be read. The
 * dynamic helpers call getGameId on every read and write, so changing the stored id changes which
 * stored dynamics they see.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

public class FGameInfo {
	private static final String DBNAME = "fgameinfo";
	
	public static void insertGameId(String gameId){
		// Clearing first keeps at most one row, so getGameId always reads the id stored most
		// recently.
		if (!isEmpty()){
			delete();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("gameid", gameId);
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.insert(DBNAME, null, contentValues);
	}
	
	public static void delete(){
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, null, null);
	}
	
	/** 只支持一条数据**/
	public static String getGameId(){
		// Read errors are printed and swallowed; the default below then applies.
		String gameId = null;
		Cursor cursor = null;
		try{
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null, null, null, null, null, null);
			// moveToNext already puts the cursor on the first row, and moveToFirst keeps it there,
			// so only the first row is ever read.
			if (cursor != null && cursor.moveToNext()){
				cursor.moveToFirst();
				gameId = cursor.getString(cursor.getColumnIndex("gameid"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
		
		// Returns a fixed default whenever no row or no value was read, so callers never get null.
		if (gameId == null){
			gameId = "10177";
		}
		return gameId;
		
	}
	
	private static boolean isEmpty(){
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		// A null cursor counts as empty; otherwise the cursor is closed before its row count is
		// tested.
		Cursor cursor = sqLiteDatabase.query(DBNAME, null, null, null, null, null, null);
		boolean empty = false;
		if (cursor == null){
			empty= true;
		}else{
			int cursorCount = cursor.getCount();
			cursor.close();
			if (cursorCount <= 0){
				empty = true;
			}
		}
		return empty;
	}
	
	/**
	 * Creates the table if it is missing, with an autoincrement id, a gameid of up to 20
	 * characters and a mac text column; insertGameId writes only gameid.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ");
		sb.append(DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("gameid");
		sb.append(" varchar(20),");
		sb.append("mac");
		sb.append(" text)");
		db.execSQL(sb.toString());
	}
	
	/**
	 * Drops the table if it exists; later reads go through getGameId's exception handler and
	 * return the default.
	 */
	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}
}
