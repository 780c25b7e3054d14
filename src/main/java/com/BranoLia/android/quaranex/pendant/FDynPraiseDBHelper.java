/*
 * Keeps Praise entries for a dynamic item in table "fdynpraiseinfo", at most one row per uid per
 * dynid. insert uses exist to skip a uid already stored under that dynid, and query rebuilds
 * Praise objects from uid, nickname and image. delete clears all rows of one dynid, and isEmpty
 * reports whether the table holds any row at all.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.pendent.Praise;

import java.util.ArrayList;

public class FDynPraiseDBHelper {
	private static final String DBNAME = "fdynpraiseinfo";
	
	/**
	 * Rows are unique by uid, so a second Praise from the same uid for the same dynid is dropped
	 * even when its nickname or image differ.
	 */
	public static void insert(ArrayList<Praise> praiseList,String dynid){
		int size = praiseList.size();
		for (int i = 0;i < size;i++){
			Praise praise = praiseList.get(i);
			
			if (!exist(praise,dynid)){
				insert(praise, dynid);
			}
			
		}
	}
	
	private static void insert(Praise praise,String dynid){
		ContentValues mValues = new ContentValues();
		String uid = praise.getUid();
		String nickname = praise.getNickname();
		String image = praise.getImage();
		mValues.put("dynid", dynid);
		mValues.put("uid", uid);
		mValues.put("nickname", nickname);
		mValues.put("image", image);
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null,mValues);
	}
	
	/**
	 * Unlike the comment and photo queries, this one handles a null cursor, and then gives an
	 * empty list.
	 */
	public static ArrayList<Praise> query(String dynid){
		ArrayList<Praise> praiseList = new ArrayList<Praise>();
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "dynid = ? ", new String[]{dynid}, null, null, null);
		if (cursor != null){
			while (cursor.moveToNext()){
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				Praise praise = new Praise(uid,nickname,image);
				praiseList.add(praise);
			}
			cursor.close();
			
		}
		return praiseList;
	}
	
	/**
	 * Removes every praise row for this dynid and leaves the rows of other items untouched.
	 */
	public static void delete(String dynid){
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, "dynid = ? ", new String[]{dynid});
	}
	
	/**
	 * Checks the whole table, not one dynid; a null cursor counts as empty.
	 */
	public static boolean isEmpty(){
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
		
		if (cursor == null){
			return true;
		}else{
			int count = cursor.getCount();
			cursor.close();
			if (count <= 0){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Only dynid and uid are compared; the other fields of the Praise play no part.
	 */
	public static boolean exist(Praise praise,String dynid){
		String uid = praise.getUid();
		String select = "dynid =? and uid = ? ";
		String[] selectionArgs = new String[2];
		selectionArgs[0] = dynid;
		selectionArgs[1] = uid;
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, select, selectionArgs,null, null, null);
		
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
