/*
 * Keeps two settings, oper and optimize, together as a single row in the "ghelperinfo" table. Each
 * update first reads the other setting, clears the table, then inserts a new row holding both, so
 * updating one setting preserves the other. The getters return the value from the last row read,
 * or "0" when nothing is stored.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

public class FGSetDBHelper {
	private static final String DBNAME = "ghelperinfo";
	
	public static void updateOper(String oper){
		// The other value has to be read before the delete below; reading it afterwards would find
		// the table empty and get "0".
		String optimize = getOptimize();
		if (!isEmpty()){
			delete();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("oper", oper);
		contentValues.put("optimize", optimize);
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.insert(DBNAME, null, contentValues);
	}
	
	public static void updateOptimize(String optimize){
		String oper = getOper();
		// Same read-then-clear order as updateOper, here keeping oper.
		if (!isEmpty()){
			delete();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("oper", oper);
		contentValues.put("optimize", optimize);
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.insert(DBNAME, null, contentValues);
	}
	
	
	//0的情况认为是初始化的情况,没有数据，返回常量0
	public static String getOper(){
		// Exceptions are caught and ignored. If the query throws, control skips the "0" default
		// set inside the try, so null is returned.
		String oper = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, new String[]{"oper"}, null, null, null, null, null);
			// Loops to the end, so with several rows the last row's value wins.
			while (cursor != null && cursor.moveToNext()){
				oper = cursor.getString(cursor.getColumnIndex("oper"));
			}
			// Covers both an empty table and a stored null, for example right after the first
			// updateOptimize when oper was still unset.
			if (oper == null){
				oper = "0";
			}
		} catch (Exception e) {
		}finally{
			if (cursor!=null){
				cursor.close();
			}
		}
		
		return oper;
	}
	
	//0的情况认为是初始化的情况,没有数据，返回常量0
 	public static String getOptimize(){
		String optimize = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, new String[]{"optimize"}, null, null, null, null, null);
			// Same rule as getOper: the last row wins and there is a "0" default when nothing is
			// read.
			while (cursor != null && cursor.moveToNext()){
				optimize = cursor.getString(cursor.getColumnIndex("optimize"));
			}
			if (optimize == null){
				optimize = "0";
			}
		} catch (Exception e) {
		}finally{
			if (cursor!=null){
				cursor.close();
			}
		}
		
		return optimize;
	}
 	
 	/**
 	 * Clears every row, since the table holds only the one settings row.
 	 */
 	private static void delete(){
 		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
 		sqLiteDatabase.delete(DBNAME, null, null);
 	}
 	
 	/**
 	 * Any failure leaves the count at 0, so an error is reported as empty, and the update then
 	 * inserts without deleting first.
 	 */
 	private static boolean isEmpty(){
 		Cursor cursor = null;
 		boolean empty = false;
 		int cursorCount = 0;
		try {
			SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
			cursor = sqLiteDatabase.query(DBNAME, null, null, null, null, null, null);
			if (cursor != null){
				cursorCount = cursor.getCount();
			}
		} catch (Exception e) {
		}finally{
			if (cursor!=null){
				cursor.close();
			}
		}
		if (cursorCount <= 0){
			empty = true;
		}
		return empty;
 	}
}
