/*
 * Stores the news navigation entries in the local SQLite table newsnavinfo and reads them back as
 * NewsNav objects. save replaces the whole table with the rows of a JSON array, and getNewsNavs
 * returns every stored row. createTable and deletAllTables create and drop the table on a database
 * the caller supplies.
 */
package com.rentenia.news;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewNavDbHelper {
	public static final String DBNAME = "newsnavinfo";

	/**
	 * Clears the table first, so afterwards it holds only this array. Each element's string fields
	 * id, type, stype and name go into the columns navId, type, subType and name. A missing field
	 * throws JSONException, which is caught and printed and ends the loop.
	 */
	public static void save(JSONArray jsonArray) {
		delete();

		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// All inserts run in one transaction, which is ended in finally.
		db.beginTransaction();
		try {
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String type= jsonObject.getString("type");
				String stype= jsonObject.getString("stype");
				String name = jsonObject.getString("name");
				ContentValues cv = new ContentValues();
				cv.put("navId", id);
				cv.put("type", type);
				cv.put("subType", stype);
				cv.put("name", name);
				db.insert(DBNAME, null, cv);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	public static ArrayList<NewsNav> getNewsNavs(){
		ArrayList<NewsNav> list = new ArrayList<NewsNav>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			// No selection or order is given, so every row comes back in the order SQLite returns
			// it. On an exception, the rows read so far are returned.
			cursor = db.query(DBNAME, null, null, null,
					null, null, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("navId"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String stype = cursor.getString(cursor.getColumnIndex("subType"));
				String name  = cursor.getString(cursor.getColumnIndex("name"));
				NewsNav news = new  NewsNav(id, type, stype, name);
				list.add(news);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	public static void delete() {
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, null, null);
	}
	
	public static void createTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(DBNAME);
		// id is an autoincrement key kept apart from navId, which holds the JSON id string.
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("navId varchar(20),");
		sb.append("type varchar(20),");
		sb.append("subType varchar(20),");
		sb.append("name varchar(20),");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}
	
	public static void deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists "+DBNAME);
	}
	
}
