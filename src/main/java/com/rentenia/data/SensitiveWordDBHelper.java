/*
 * Stores the sensitive-word list as one row in the "sensitivewordinfo" table of the shared app
 * database. updateSensitiveWords deletes every row and then writes one, so the getters, which read
 * the first row of an unordered query, see the latest list. Both getters return "" in three cases:
 * there is no row, the value is empty, or the query throws. createTable and deletAllTables act on
 * the database passed in, while the other methods use IwySqliteDataBase.getSqLiteDatabase().
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.utils.lib.ss.common.CheckHelper;

public class SensitiveWordDBHelper {
	private static final String DBNAME="sensitivewordinfo";
	
	public static void updateSensitiveWords(String filename,String content){
		// The new row gets a fresh autoincrement id, so replace would not overwrite the old row.
		// Clearing first keeps the table at one row.
		clearSensitiveWords();
		
		ContentValues values=new ContentValues();
		values.put("fileName", filename);
		values.put("content", content);
		
		IwySqliteDataBase.getSqLiteDatabase().replace(DBNAME, null, values);
	}
	
	/**
	 * 获取数据库中的敏感字
	 * @return
	 */
	public static String getSensitiveWords(){
		String content=null;
		Cursor cursor=null;
		try {
			cursor=IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				// Only the first row's content is read. Any further rows are ignored.
				content=cursor.getString(cursor.getColumnIndex("content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		if (CheckHelper.isNullOrEmpty(content)) {
			content = "";
		}
		return content;
	}
	
	/**
	 * 获取敏感字文件名
	 * @return
	 */
	public static String getSensitiveFileName(){
		String name=null;
		Cursor cursor=null;
		try {
			cursor=IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				name=cursor.getString(cursor.getColumnIndex("fileName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		if (CheckHelper.isNullOrEmpty(name)) {
			name = "";
		}
		return name;
	}
	
	
	private static void clearSensitiveWords(){
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}
	
	
	public static void createTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists "+DBNAME);
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("fileName varchar(20),");
		builder.append("content text,");
		// The mac column is never written by any method here.
		builder.append("mac varchar(20))");
		
		db.execSQL(builder.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}
}
