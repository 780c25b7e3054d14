/*
 * Keeps a single long-press gesture setting in the longclickinfo table. setOpen deletes every row
 * before inserting the new value, and checkOpen reads it back, treating "0" as allowed.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

public class FLongclickDBHeplper {

	private static final String DBNAME = "longclickinfo";
	
	
	public static void setOpen(String oper){
		delete();
		insert(oper);
	}
	
	
	
	private static void insert(String oper) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("oper", oper);
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, contentValues);
	}

	
	private static void delete() {
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}
	
	
	/**
	 * Returns the oper of the last row. When the table is empty, the value is null or the cursor
	 * is null, it falls back to "0", so long-press is enabled by default. Example: after
	 * setOpen("1"), query returns "1" and checkOpen returns false.
	 */
	private static String query() {
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
		String oper  = null;
		if (cursor != null){
			while (cursor.moveToNext()){
				oper = cursor.getString(cursor.getColumnIndex("oper"));
			}
			cursor.close();
			if (oper == null){
				oper = "0";
			}
			return oper;
		}
		return "0";
	}
	
	
	/**
	 * 是否允许长按手势
	 * @return 默认允许
	 */
	public static boolean checkOpen(){
		String open = query();
		return open.equals("0");
	}
	
	
	
	
}
