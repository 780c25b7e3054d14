/*
 * Keeps the photo strings of each dynamic in the "fdynphotofo" table, one row per (dynid, photo)
 * pair. insert skips pairs that are already stored, so the same photo under one dynamic appears
 * only once and nothing is ever deleted here. query returns one dynamic's photos, and exist is
 * public so callers can test a single pair.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FDynPhotoDBHelper {
	private static final String DBNAME = "fdynphotofo";
	/**
	 * The check for each photo runs after the earlier photos in the list have been inserted, so a
	 * duplicate in the list is dropped; an empty list does nothing.
	 */
	public static void insert(ArrayList<String> photoList, String dynId){
		int size = photoList.size();
		for (int i = 0; i < size; i++){
			String photo = photoList.get(i);
			if (!exist(photo, dynId)){
				insert(photo, dynId);
			}
		}
	}
	
	private static void insert(String photo, String dynId){
		ContentValues contentValues = new ContentValues();
		contentValues.put("dynid", dynId);
		contentValues.put("photo", photo);
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.insert(DBNAME, null, contentValues);
	}
	
	/**
	 * Photos come back in cursor order; no rows gives an empty list.
	 */
	public static ArrayList<String> query(String dynId){
		ArrayList<String> photosList = new ArrayList<String>();
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase(); 
		StringBuffer sb = new StringBuffer();
		sb.append("dynid");
		sb.append(" = ? ");
		String select = sb.toString();
		String arg[] = new String[]{dynId};
		Cursor cursor = sqLiteDatabase.query(DBNAME, null,
				select, arg, null, null, null);
		while (cursor.moveToNext()) {
			String photo = cursor.getString(cursor.getColumnIndex("photo"));
			photosList.add(photo);
		}
		cursor.close();
		return photosList;
	}
	
	/**
	 * Matches by exact string equality on both dynid and photo; a null cursor is treated as not
	 * found.
	 */
	public static boolean exist(String photo, String dynId){
		String select = "dynid = ? and photo = ? ";
		String arg[] = new String[]{dynId, photo};
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		Cursor cursor = sqLiteDatabase.query(DBNAME, null, select, arg, null, null, null);
		boolean exist = false;
		if (cursor == null){
			exist = false;
		}else{
			int cursorCount = cursor.getCount();
			cursor.close();
			exist = cursorCount > 0;
		}
		return exist;
	}
}
