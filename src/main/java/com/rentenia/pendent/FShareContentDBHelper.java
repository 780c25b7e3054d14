/*
 * Reads and writes the sharecontentinfo table, whose rows are keyed by type and target. The batch
 * insert replaces any existing rows with the same key. query returns the stored contents for one
 * key.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FShareContentDBHelper {
	
	private static final String DBNAME = "sharecontentinfo";
	
	/**
	 * For each item, isEmpty checks whether a row with the same type and target exists; if so, all
	 * matching rows are deleted before the insert. As a result, duplicates within one batch keep
	 * only the last one. An empty list does nothing.
	 */
	public static void insert(ArrayList<FShareContent.ShareContent> shareContents){
		if(!shareContents.isEmpty()){
			int size = shareContents.size();
			for (int i = 0; i < size; i++) {
				FShareContent.ShareContent shareContent = shareContents.get(i);
				if(isEmpty(shareContent)){
					insert(shareContent);
				}else{
					delete(shareContent);
					insert(shareContent);
				}
			}
		}
	}
	
	private static void insert(FShareContent.ShareContent shareContent){
		String type = shareContent.getType();
		String target = shareContent.getTarget();
		String contents = shareContent.getContents();
		String isOpen = shareContent.getIsOpen();
		ContentValues registerContent = new ContentValues();
		registerContent.put("type", type);
		registerContent.put("target", target);
		registerContent.put("contents", contents);
		registerContent.put("isOpen", isOpen);
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME,null, registerContent);
	}
	
	/**
	 * If several rows match, the loop keeps the contents of the last row read; null is returned
	 * when none match.
	 */
	public static String query(String type,String target){
		String contents = null;
		String selection = " type=? and target=? ";
		String[] selectionArgs = {type,target};
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, selection, selectionArgs, null, null, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				contents = cursor.getString(cursor.getColumnIndex("contents"));
			}
			cursor.close();
		}
		return contents;
	}
	
	/**
	 * Returns true only when the query finds zero rows. A null cursor returns false, which sends
	 * the caller down the delete-then-insert path.
	 */
	private static boolean isEmpty(FShareContent.ShareContent shareContent){
		String type = shareContent.getType();
		String target = shareContent.getTarget();
		String selection = " type=? and target=? ";
		String[] selectionArgs = {type,target};
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, selection, selectionArgs, null, null, null);
		if(cursor == null){
			return false;
		}
		int rowCount = cursor.getCount();
		cursor.close();
		if(rowCount > 0){
			return false;
		}else{
			return true;
		}
	}
	
	private static void delete(FShareContent.ShareContent shareContent){
		String type = shareContent.getType();
		String target = shareContent.getTarget();
		String whereClause = " type=? and target=? ";
		String[] whereArgs = {type,target};
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, whereClause, whereArgs);
	}
	
}
