/*
 * Keeps a single settings row in table "ghelperinfo" with two text columns, oper and optimize.
 * Each update method first reads the other column, clears the table, then inserts a fresh row with
 * the new value and the kept one, so the table is meant to hold at most one row. The getters take
 * the last row the cursor returns and fall back to "0" when nothing is stored.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

public class FGSetDBHelper {
	private static final String DBNAME = "ghelperinfo";
	
	/***
	 * 更新oper，保留当前的optimize值
	 */
	public static void updateOper(String oper){
		// Must be read before delete: after the table is cleared getOptimize would give "0", and
		// the kept value would be lost.
		String optimize = getOptimize();
		if (!isEmpty()){
			delete();
		}
		ContentValues mValues = new ContentValues();
		mValues.put("oper", oper);
		mValues.put("optimize", optimize);
		
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, mValues);
	}
	
	/***
	 * 更新optimize，保留当前的oper值
	 */
	public static void updateOptimize(String optimize){
		// Same read, clear and insert sequence as updateOper, with the two columns swapped.
		String oper = getOper();
		if (!isEmpty()){
			delete();
		}
		ContentValues mValues = new ContentValues();
		mValues.put("oper", oper);
		mValues.put("optimize", optimize);
		
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, mValues);
	}
	
	/**
	 * If several rows exist, the last one read wins, and a stored null also becomes "0". When the
	 * query throws, the catch returns what was read so far, which can be null rather than "0";
	 * finally still closes the cursor.
	 */
	public static String getOper(){
		String oper = null;
		Cursor cursor  = null;
		try{
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, new String[]{"oper"}, null, null, null, null, null);
			
			while (cursor != null && cursor.moveToNext()){
				oper = cursor.getString(cursor.getColumnIndex("oper"));
			}
			if (oper == null){
				oper = "0";
			}
		}catch (Exception e){
			return oper;
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
		
		return oper;
	}
	
	/**
	 * Mirrors getOper for the optimize column, including the possible null result after an
	 * exception.
	 */
	public static String getOptimize(){
		String optimize = null;
		Cursor cursor  = null;
		try{
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, new String[]{"optimize"}, null, null, null, null, null);
			
			while (cursor != null && cursor.moveToNext()){
				optimize = cursor.getString(cursor.getColumnIndex("optimize"));
			}
			if (optimize == null){
				optimize = "0";
			}
		}catch (Exception e){
			return optimize;
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
		
		return optimize;
	}
	
	private static void delete(){
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, null, null);
	}
	
	/**
	 * An exception leaves count at 0, so a failed query reports the table as empty and the update
	 * methods then skip the delete.
	 */
	private static boolean isEmpty(){
		Cursor cursor = null;
		int count = 0;
		try{
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
			
			
			if (cursor != null){
				count = cursor.getCount();
			}
			
		}catch (Exception e){
			
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
		
		if (count <= 0){
			return true;
		}else{
			return false;
		}
		
	}
}
