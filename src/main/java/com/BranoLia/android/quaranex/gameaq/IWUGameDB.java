/*
 * Defines the SQLite schema of the game_match and favourite_games tables and drops them. Both
 * tables get the same column set from one private builder. The public createTable and
 * deletAllTables act on both tables together.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.database.sqlite.SQLiteDatabase;

public class IWUGameDB {
	
	public static final String TABLE_NAME = "game_match";

	public static final String USER_FAVOURITE_TABLE_NAME = "favourite_games";
	
	/**
	 * Because each statement uses "if not exists", calling this on a database that already has
	 * these tables leaves them and their columns and data as they are.
	 */
	public static void createTable(SQLiteDatabase db) {
		
		createTable(db, TABLE_NAME);
		createTable(db, USER_FAVOURITE_TABLE_NAME);
	}

	private static void createTable(SQLiteDatabase db, String tabname) {
		StringBuilder sb = new StringBuilder();
		// The table name is concatenated into the SQL; only the two constants reach this private
		// method.
		sb.append("create table if not exists " + tabname);
		// Every column after the autoincrement id is declared varchar, and SQLite does not enforce
		// the declared lengths.
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("appStar varchar(20),");
		sb.append("playerNum varchar(20),");
		sb.append("childCount varchar(20),");
		sb.append("appStarUrl varchar(20),");
		sb.append("pkgName varchar(20),");
		sb.append("processName varchar(20),");
		sb.append("enforceUpdate varchar(20),");
		sb.append("versoin varchar(20),");
		sb.append("gameName varchar(20),");
		sb.append("gameIcon varchar(20),");
		sb.append("typeId varchar(20),");
		sb.append("typeName varchar(20),");
		sb.append("isOfficial varchar(20),");
		sb.append("child varchar(100),");
		sb.append("driverOS varchar(20),");
		sb.append("appDownloadLink varchar(40),");
		sb.append("size varchar(20),");
		sb.append("mark varchar(20),");
		sb.append("appDownloadSwitch varchar(40),");
		sb.append("gameId varchar(20),");
		sb.append("downloadSwitch varchar(20),");
		sb.append("listIcon varchar(20),");
		sb.append("identifier varchar(20),");
		sb.append("fansCount varchar(20),");
		sb.append("searchReg varchar(100),");
		sb.append("isMatched varchar(20),");
		sb.append("uid varchar(20),");
		sb.append("mac varchar(20))");
		
		db.execSQL(sb.toString());
	}
	
	/**
	 * Drops both tables; calling createTable afterwards rebuilds them empty.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + TABLE_NAME);
		db.execSQL("drop table if exists " + USER_FAVOURITE_TABLE_NAME);
	}
}
