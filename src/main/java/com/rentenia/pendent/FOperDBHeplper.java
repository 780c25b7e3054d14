/*
 * The same single-row setting pattern, for the foperinfo table, but with the opposite default. An
 * empty table reads as "1", so checkOpen is false until setOpen("0") has been stored.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

public class FOperDBHeplper {

	private static final String DBNAME = "foperinfo";
	
	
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
	 * Returns the oper of the last row, or "1" when no row holds a value or the cursor is null.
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
				oper = "1";
			}
			return oper;
		}
		return "1";
	}
	
	
	/**
	 * 是否开启
	 * @return 默认不开启
	 */
	public static boolean checkOpen(){
		String open = query();
		return open.equals("0");
	}
	
	
	
	
}
