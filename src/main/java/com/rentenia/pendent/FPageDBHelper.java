/*
 * Remembers a page location string in pageinfo. updatePageLocation replaces the stored row and
 * getPageLocation reads it back. setDefault writes "13", the same value returned when nothing is
 * stored.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

public class FPageDBHelper {

	private static final String DBNAME = "pageinfo";
	
	
	public static void updatePageLocation(String pageLocation){
		// Deleting only when rows exist and then inserting leaves exactly one row on either path.
		if (!isEmpty()){
			delete();
		}
		insert(pageLocation);
	}
	
	
	
	private static void insert(String pageLocation) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("pageloc", pageLocation);
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, contentValues);
	}

	
	/**
	 * Returns the pageloc of the last row. An empty table, a null column or a null cursor yields
	 * "13".
	 */
	public static String getPageLocation(){
		String pageLocation = null;
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
		if (cursor != null){
			while (cursor.moveToNext()){
				pageLocation = cursor.getString(cursor.getColumnIndex("pageloc"));
			}
			cursor.close();
			
			if (pageLocation == null){
				pageLocation = "13";
			}
			return pageLocation;
		}
		return "13";
	}



	private static void delete(){
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}
	
	
	/**
	 * Counts all rows by opening a full query cursor; a null cursor counts as empty.
	 */
	private static boolean isEmpty(){
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
		if (cursor == null){
			return true;
		}else{
			int count = cursor.getCount();
			cursor.close();
			return count <= 0;
		}
	}



	public static void setDefault(){
		updatePageLocation("13");
	}
	
	
	
}
