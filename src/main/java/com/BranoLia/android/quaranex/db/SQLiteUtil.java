package com.BranoLia.android.quaranex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteUtil {
	
	private static SQLiteDatabase db = null;
	
	/** 
	 * 功能：获得SQLiteDatabase，表不存在时创建
	 * @param context Context
	 * @param tableName 表名
	 * @param fields 字段定义
	 * @return SQLiteDatabase
	 */
	public static SQLiteDatabase getSQLitedb(Context context,String tableName,
			String fields){
		if(db == null){
			db =  IWYSqliteDatebase.getSqliteDatabase();
		}
		// fields follows the name with no space, e.g. "(id INTEGER, name text)". An existing table
		// is never altered.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + fields);
		return db;
	}
	
	/**
	 * 功能：table清空
	 * @param db SQLiteDatabase
	 * @param tableName String
	 */
	public static void clearTable(SQLiteDatabase db,String tableName){
		String deleteSql = "DELETE FROM "+tableName+";";
		db.execSQL(deleteSql);
		// Resets the AUTOINCREMENT counter: after ids 1 to 5 are cleared, the next insert gets 1,
		// not 6.
		db.execSQL("update sqlite_sequence set seq=0 where name='"+tableName+"'");
	}
}
