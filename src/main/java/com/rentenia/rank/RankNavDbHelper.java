/*
 * Caches the ranking navigation tabs in a local SQLite table. save replaces all rows with entries
 * read from a JSON array, and getRankNavs reads them back as RankNav objects. createTable and
 * deletAllTables manage the schema on a database the caller passes in. The other methods use the
 * shared database from IwySqliteDataBase, so the table must already exist there before they are
 * called.
 */
package com.rentenia.rank;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankNavDbHelper {

	public static final String DBNAME="ranknavinfo";
	
	public static void save(JSONArray jsonArray){
		// Existing rows are removed first so the new array replaces the cached tabs rather than
		// adding to them; this delete runs before the transaction and outside it.
		delete();
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		try {
			int len = jsonArray.length();
			ContentValues values;
			String id;
			String type;
			String stype;
			String name;
			for(int i=0;i<len;i++){
				JSONObject json=jsonArray.getJSONObject(i);
				// JSON keys id and stype go into the columns navId and subType. getString throws
				// if any of the four keys is missing, which ends the loop and leaves the rows
				// inserted so far.
				id=json.getString("id");
				type=json.getString("type");
				stype=json.getString("stype");
				name=json.getString("name");
				values = new ContentValues();
				values.put("navId", id);
				values.put("type", type);
				values.put("subType", stype);
				values.put("name", name);
				db.insert(DBNAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	public static ArrayList<RankNav> getRankNavs(){
		ArrayList<RankNav> navs=new ArrayList<RankNav>();
		Cursor cursor=null;
		try {
			SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
			// No selection or ordering is passed, so every row comes back in whatever order SQLite
			// returns it. Any failure returns the rows read so far, which may be an empty list,
			// and never null.
			cursor=db.query(DBNAME, null, null, null, null, null, null);
			while(cursor.moveToNext()){
				String navId=cursor.getString(cursor.getColumnIndex("navId"));
				String type=cursor.getString(cursor.getColumnIndex("type"));
				String stype=cursor.getString(cursor.getColumnIndex("subType"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				RankNav nav=new RankNav(navId, type, stype, name);
				navs.add(nav);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)cursor.close();
		}
		return navs;
	}
	
	/**
	 * 删除所有
	 */
	public static void delete(){
		SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, null, null);
	}
	
	/** 创建表 **/
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ");
		sb.append(DBNAME);
		// The autoincrement id is the row key; the server's tab id is kept separately in navId.
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("navId varchar(20),");
		sb.append("type varchar(20),");
		sb.append("subType varchar(20),");
		sb.append("name varchar(20),");
		sb.append("mac varchar(20))");
		db.execSQL(sb.toString());
	}

	/** 删除表 **/
	public static void deletAllTables(SQLiteDatabase db) {
		StringBuilder sb;
		sb = new StringBuilder();
		sb.append("drop table if exists ");
		sb.append(DBNAME);
		db.execSQL(sb.toString());
	}
}
