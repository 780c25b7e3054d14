/*
 * Stores the photo strings of a dynamic item in table "fdynphotofo", one row per photo, together
 * with its dynid. insert skips any photo whose exact string is already stored for that dynid, and
 * query returns the stored strings for a dynid.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

import java.util.ArrayList;

public class FDynPhotoDBHelper {
	private static final String DBNAME = "fdynphotofo";
	
	/**
	 * The check runs before each single write, so a repeat inside the same list is also skipped
	 * once its first copy has been inserted.
	 */
	public static void insert(ArrayList<String> photoList,String dynid){
		int size = photoList.size();
		for (int i = 0;i < size;i++){
			String photo = photoList.get(i);
			if (!exist(photo,dynid)){
				insert(photo,dynid);
			}
		}
	}
	
	private static void insert(String photo,String dynid){
		 ContentValues mContentValues = new ContentValues();
		 mContentValues.put("dynid",dynid);
		 mContentValues.put("photo",photo);
		 
		 IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, mContentValues);
	}
	
	public static ArrayList<String> query(String dynid){
		ArrayList<String> photoList = new ArrayList<String>();
		
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "dynid = ? " ,new String[]{dynid}, null, null, null);
		
		while (cursor.moveToNext()){
			String photo = cursor.getString(cursor.getColumnIndex("photo"));
			photoList.add(photo);
		}
		
		cursor.close();
		return photoList;
	}
	
	/**
	 * Returns true only when at least one row matches both the dynid and the exact photo string; a
	 * null cursor gives false.
	 */
	public static boolean exist(String photo,String dynid){	
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "dynid = ? and photo = ? ",new String[]{dynid,photo} , null, null,null);
		
		if (cursor == null){
			return false;
		}else{
			int count = cursor.getCount();
			cursor.close();
			if (count > 0){
				return true;
			}else{
				return false;
			}
		}
	}
	
}
