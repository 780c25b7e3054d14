/*
 * Static helpers for the shareinfo table of the database returned by IwySqliteDataBase. They
 * create or drop the table on a given database, delete all rows, and read every row into a map of
 * share templates keyed by the type column. Only getShareMap catches errors; the others let SQL
 * exceptions propagate.
 */
package com.rentenia.share;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.data.ShareContent;
import com.rentenia.db.IwySqliteDataBase;

import java.util.HashMap;

public class ShareDbHelper {

	/**
	 * query and clear use this field, while createTable and deletAllTables spell the table name
	 * out in their SQL.
	 */
	public static String DBNAME="shareinfo";
	
	public static HashMap<String, ShareContent.ShareBean> getShareMap(){
		HashMap<String, ShareContent.ShareBean> shareHashMap=new HashMap<String, ShareContent.ShareBean>();
		Cursor cursor=null;
		try{
			SQLiteDatabase sqLiteDatabase=IwySqliteDataBase.getSqLiteDatabase();
			cursor=sqLiteDatabase.query(DBNAME, null, null, null, null, null, null);
			while(cursor!=null && cursor.moveToNext()){
				String type=cursor.getString(cursor.getColumnIndex("type"));
				String title=cursor.getString(cursor.getColumnIndex("title"));
				String content=cursor.getString(cursor.getColumnIndex("content"));
				String url=cursor.getString(cursor.getColumnIndex("url"));
				String isOpen=cursor.getString(cursor.getColumnIndex("isOpen"));
				ShareContent.ShareBean shareBean=new ShareContent.ShareBean(type, title, content, url, isOpen);
				// Rows that share a type overwrite each other, so the last row read wins. The id
				// and gameid columns are not read.
				shareHashMap.put(type, shareBean);
			}

		}catch (Exception e)
		{
			// Any error is printed and the rows read so far are still returned, so a failure
			// yields a partial or empty map rather than null.
			e.printStackTrace();
		}finally
		{
			if(cursor!=null){
				cursor.close();
			}
		}
		return shareHashMap;
	}
	
	public static void clear(){
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}
	
	public static void createTable(SQLiteDatabase db){
		StringBuilder sb=new StringBuilder();
		// Because of "if not exists", calling this again leaves an existing table and its rows
		// untouched.
		sb.append("create table if not exists shareinfo");
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("type varchar(5),");
		sb.append("title varchar(50),");
		sb.append("content varchar(100),");
		sb.append("url varchar(50),");
		sb.append("isOpen varchar(5),");
		sb.append("gameid varchar(20))");
		db.execSQL(sb.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db)
	{
		db.execSQL("drop table if exists shareinfo");
	}
}
