/*
 * Static helpers over the single SQLite table named by DBNAME, which comes from IwySqliteDataBase.
 * Rows are matched on the mid column, and updateStatus sets status to "1" for given ids. Each read
 * opens a cursor, maps columns to Medal objects or strings, and closes the cursor in finally.
 * Exceptions are printed, not thrown, so callers get null or whatever was collected before the
 * failure. createTable and deletAllTables work on a database the caller passes in.
 */
package com.rentenia.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;
import java.util.HashMap;

public class MedalDbHelper {

	/**
	 * Used as the table name by every method. It is public and non-final, so reassigning it
	 * changes the table for all of them.
	 */
	public static String DBNAME = "medalinfo";
	
	/**
	 * Ids with no row or a null image are skipped, so positions need not match the input. For
	 * example, ["1","2"] with no row for "2" gives one entry.
	 */
	public static ArrayList<String> getMedalsImage(ArrayList<String> medalsId) {
		ArrayList<String> image = new ArrayList<String>();
		for (String id : medalsId) {
			String imageLocal = getMedalImage(id);
			if (imageLocal != null) {
				image.add(imageLocal);
			}
		}
		return image;
	}
	
	/**
	 * Returns the image column of a row matching mid. Returns null when there is no match or the
	 * query fails.
	 */
	public static String getMedalImage(String medalId) {
		Cursor cursor = null;
		String imageUrl = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			cursor = database.query(DBNAME, null, "mid = ? ", new String[]{medalId}, null, null, null);
			// On a new cursor moveToNext lands on the first row, and moveToFirst stays there. mid
			// is not unique in the schema, so only the first matching row is read.
			if (cursor != null &&cursor.moveToNext()) {
				cursor.moveToFirst();
				imageUrl = cursor.getString(cursor.getColumnIndex("image"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return imageUrl;
	}
	
	/**
	 * Builds a Medal from the first row with this mid, or returns null if there is none or an
	 * error occurs.
	 */
	public static Medal getMedal(String medalId) {
		Cursor cursor = null;
		Medal medal = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			cursor = database.query(DBNAME, null, "mid = ? ", new String[]{medalId}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				
				cursor.moveToFirst();
				String mid = cursor.getString(cursor.getColumnIndex("mid"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String typeName = cursor.getString(cursor.getColumnIndex("typeName"));
				String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
				String popup_explain = cursor.getString(cursor.getColumnIndex("popup_explain"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String big_image = cursor.getString(cursor.getColumnIndex("big_image"));
				String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				// The constructor takes typeName before name, not in the order the columns are
				// read. Description and status are not constructor arguments, so they are set
				// afterwards.
				medal = new Medal(mid, type, typeName, name, conditions, popup_explain, image, big_image, ctime);
				medal.setDescription(description);
				medal.setStatus(status);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return medal;
	}
	
	public static ArrayList<Medal> getAllMedals () {
		ArrayList<Medal> medals = new ArrayList<Medal>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			// Sorted by type descending as text, because type has text affinity. So "9" comes
			// before "10".
			cursor = database.query(DBNAME, null, null, null, null, null, "type desc");
			// The null check sits in the loop condition. An empty table or a null cursor gives an
			// empty list.
			while (cursor != null && cursor.moveToNext()) {
				
				String mid = cursor.getString(cursor.getColumnIndex("mid"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String typeName = cursor.getString(cursor.getColumnIndex("typeName"));
				String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
				String popup_explain = cursor.getString(cursor.getColumnIndex("popup_explain"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String big_image = cursor.getString(cursor.getColumnIndex("big_image"));
				String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				Medal medal = new Medal(mid, type, typeName, name, conditions, popup_explain, image, big_image, ctime);
				medal.setDescription(description);
				medal.setStatus(status);
				medals.add(medal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return medals;
	}
	
	public static ArrayList<Medal> getMedalsByType(String medalType) {
		ArrayList<Medal> medals = new ArrayList<Medal>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			// Rows of one type, sorted by status descending as text. Earned rows ("1") come before
			// "0", and null statuses come last.
			cursor = database.query(DBNAME, null, "type = ? ", new String[]{medalType}, null, null, "status desc");
			while (cursor != null && cursor.moveToNext()) {
				
				String mid = cursor.getString(cursor.getColumnIndex("mid"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String typeName = cursor.getString(cursor.getColumnIndex("typeName"));
				String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
				String popup_explain = cursor.getString(cursor.getColumnIndex("popup_explain"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String big_image = cursor.getString(cursor.getColumnIndex("big_image"));
				String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				Medal medal = new Medal(mid, type, typeName, name, conditions, popup_explain, image, big_image, ctime);
				medal.setDescription(description);
				medal.setStatus(status);
				medals.add(medal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return medals;
	}
	
	public static ArrayList<String> getAllMedalTypes() {
		ArrayList<String> types = new ArrayList<String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			// Reads every row to collect distinct types in row order. A null type is added once,
			// like any other value.
			cursor = database.query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String type = cursor.getString(cursor.getColumnIndex("type"));
				if (!types.contains(type)) {
					types.add(type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return types;
	}
	
	public static HashMap<String, String> getAllMedalsImage() {
		HashMap<String, String> medals = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			cursor = database.query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String mid = cursor.getString(cursor.getColumnIndex("mid"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				// Maps mid to image. If mid repeats, the image from the last such row wins.
				medals.put(mid, image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return medals;
	}
	
	/**
	 * Sets status "1" for each given id. Ids with no row change nothing, and rows for ids not
	 * listed keep their current status.
	 */
	public static void updateStatus(ArrayList<String> medalIds) {
		SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
		database.beginTransaction();
		try{
			for (String id : medalIds) {
				ContentValues values = new ContentValues();
				values.put("status", "1");
				database.update(DBNAME, values, "mid = ? ", new String[]{id});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// This sits in finally, so updates made before an exception in the loop are still
			// committed.
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}
	
	/**
	 * Builds the schema. id is the autoincrement key, and mid has no unique constraint. SQLite
	 * does not enforce the varchar lengths. gameid is not read by any method in this class.
	 */
	public static void createTable(SQLiteDatabase database ) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ");
		sb.append(DBNAME);
		sb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("mid varchar(10),");
		sb.append("type varchar(10),");
		sb.append("name varchar(20),");
		sb.append("typeName varchar(20),");
		sb.append("conditions varchar(50),");
		sb.append("popup_explain varchar(50),");
		sb.append("image varchar(20),");
		sb.append("big_image varchar(20),");
		sb.append("description varchar(30),");
		sb.append("ctime varchar(20),");
		sb.append("status varchar(2),");
		sb.append("gameid varchar(20))");
		database.execSQL(sb.toString());
	}

	public static void deletAllTables(SQLiteDatabase database ) {
		// Drops only the table named by DBNAME.
		database.execSQL("drop table if exists " + DBNAME);
	}
}
