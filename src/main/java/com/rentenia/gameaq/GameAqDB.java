/*
 * Creates and drops four SQLite tables, each with an autoincrement id, a uid and a mac column. The
 * gzqidInfo and answeredInfo tables have the same shape and store question ids. aidpraiseInfo
 * stores answer ids in place of question ids. aqassistantinfo adds content, type, status, time,
 * count and reason columns. Each table is created with its own execSQL call, so an error stops the
 * remaining statements.
 */
package com.rentenia.gameaq;

import android.database.sqlite.SQLiteDatabase;

public class GameAqDB {

	public static void createTable(SQLiteDatabase db) {

		StringBuilder sb = new StringBuilder();
		// "if not exists" makes repeated calls harmless for tables that already exist, but it will
		// not add columns to an older table.
		sb.append("create table if not exists gzqidInfo");
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid varchar(10),");
		sb.append("qid varchar(20),");
		sb.append("mac varchar(6))");
		
		db.execSQL(sb.toString());
		
		StringBuilder ssb = new StringBuilder();
		ssb.append("create table if not exists answeredInfo");
		ssb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		ssb.append("uid varchar(10),");
		ssb.append("qid varchar(20),");
		ssb.append("mac varchar(6))");
		
		db.execSQL(ssb.toString());
		
		StringBuilder aqIdPraiseSQL = new StringBuilder();
		// Same layout as the two tables above, except that an aid column replaces qid.
		aqIdPraiseSQL.append("create table if not exists aidpraiseInfo");
		aqIdPraiseSQL.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		aqIdPraiseSQL.append("uid varchar(10),");
		aqIdPraiseSQL.append("aid varchar(20),");
		aqIdPraiseSQL.append("mac varchar(6))");
		
		db.execSQL(aqIdPraiseSQL.toString());
		
		StringBuilder aqAssistantSQL = new StringBuilder();
		aqAssistantSQL.append("create table if not exists aqassistantinfo" );
		aqAssistantSQL.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		aqAssistantSQL.append("uid varchar(10),");
		aqAssistantSQL.append("qid varchar(10),");
		aqAssistantSQL.append("content varchar(20),");
		aqAssistantSQL.append("type varchar(20),");
		aqAssistantSQL.append("status varchar(20),");
		aqAssistantSQL.append("time varchar(20),");
		aqAssistantSQL.append("count varchar(20),");
		aqAssistantSQL.append("reason varchar(100),");
		aqAssistantSQL.append("mac varchar(6))");
		
		db.execSQL(aqAssistantSQL.toString());
	
	}

	/**
	 * Drops the same four tables that createTable creates; "if exists" lets this run on a database
	 * that is missing some of them.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists gzqidInfo");
		db.execSQL("drop table if exists answeredInfo");
		db.execSQL("drop table if exists aidpraiseInfo");
		db.execSQL("drop table if exists aqassistantinfo");
	}
}
