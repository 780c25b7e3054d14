/*
 * Stores and looks up which package name belongs to each game id in the default_match table.
 * initSqlString gives the column definition for that table. saveToDataBase replaces the whole
 * table with a list of beans in one transaction, and getPackageNameByid reads one package name
 * back by id.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.db.SQLiteUtil;

import java.util.ArrayList;

public class MatchDefaultBean {
	public static final String TABLE_NAME = "default_match";
	
	private String gameid;
	private String packageName;
	
	public MatchDefaultBean(String gameid,String packageName){
		this.gameid = gameid;
		this.packageName = packageName;
	}
	
	/**
	 * Returns the packageName of the first matching row, or an empty string when the id is null or
	 * no row matches; gameid is declared primary key in initSqlString, so at most one row can
	 * match.
	 */
	public static String getPackageNameByid(SQLiteDatabase db, String gameid) {
		String pName = "";
		
		// a null id never matches a row
		if(gameid == null) {
			return pName;
		}
		
		String sql = "select * from " + TABLE_NAME + " where gameid = ?";
		
		Cursor c = db.rawQuery(sql, new String[] { gameid });
		int count = c.getCount();
		if(count != 0) {
			c.moveToFirst();
			pName = c.getString(c.getColumnIndex("packageName"));
			c.close();
		} else {
			c.close();
		}
		
		return pName;
	}
	
	public static void saveToDataBase(ArrayList<MatchDefaultBean> games) {
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		
		// Existing rows are dropped first, so the given list becomes the full contents of the
		// table rather than being merged into it.
		SQLiteUtil.clearTable(db, TABLE_NAME);
		
		db.beginTransaction();
		try {
			int size = games.size();
			for(int i = 0; i < size; i++) {
				
				MatchDefaultBean game = games.get(i);
				
				db.execSQL("INSERT INTO " + TABLE_NAME
						+"(gameid, " +
						"packageName) values(?,?)",
						new Object[] { 
							game.gameid,
							game.packageName
						});
				
			}
			
			// Reached only after every insert succeeded; if any insert throws, this is skipped,
			// endTransaction rolls back all inserts of this call, and the exception is only
			// printed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
	}
	
	/**
	 * Builds the parenthesized column list, e.g. "(gameid varchar(8) primary key,packageName
	 * varchar(50))", with no table name or statement around it.
	 */
	public static String initSqlString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(")
		.append("gameid varchar(8) primary key,")
		.append("packageName varchar(50)")
		.append(")");
		
		return buffer.toString();
	}

	public String getGameid() {
		return gameid;
	}

	public String getPackageName() {
		return packageName;
	}
	
	
}
