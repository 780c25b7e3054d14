/*
 * Keeps a set of rid strings in raidersidinfo, with no game id. insertRaidersId adds an id only
 * when query does not already return it, and delete clears every row.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FRaidersIdDBHelper {

	private static final String DBNAME = "raidersidinfo";
	
	
	public static void insertRaidersId(String id){
		if (!has(id)){
			insert(id);
		}
	}
	
	
	
	private static void insert(String id){
		ContentValues conentvalues = new ContentValues();
		conentvalues.put("rid", id);
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, conentvalues);
	}

	
	
	/**
	 * 删除
	 */
	public static void delete(){
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}
	
	/**
	 * 查询
	 */
	public static ArrayList<String> query(){
		ArrayList<String> ridList = new ArrayList<String>();
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
		if (cursor != null){
			while (cursor.moveToNext()){
				// Read as strings, matching how insert stores them.
				String rid = cursor.getString(cursor.getColumnIndex("rid"));
				ridList.add(rid);
			}
			cursor.close();
			return ridList;
		}
		return ridList;
	}
	
	/**
	 * 查询是否有该rid
	 * @param id
	 * @return
	 */
	private static boolean has(String id){
		// Loads every stored rid and compares with String.equals, so the cost grows with the
		// table, and "7" and "07" count as different ids.
		ArrayList<String> ridList = query();
		return ridList.contains(id);
	}
}
