/*
 * Keeps the praise entries (uid, nickname, image) of each dynamic in the "fdynpraiseinfo" table. A
 * user is identified by uid within a dynid. Batch insert therefore adds only users not already
 * stored for that dynamic and leaves existing rows unchanged. The class also offers a per-dynamic
 * delete, a whole-table emptiness check and a single-entry existence test, all through the shared
 * IwySqliteDataBase handle.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FDynPraiseDBHelper {
	private static final String DBNAME = "fdynpraiseinfo";
	
	/**
	 * Deduplication uses uid only. If a stored user comes in again with a new nickname or image,
	 * the old row is kept unchanged, because exist returns true and the insert is skipped.
	 */
	public static void insert(ArrayList<Praise> praiseList, String dynId){
		int size = praiseList.size();
		for (int i = 0; i < size; i++){
			Praise praise = praiseList.get(i);
			if (!exist(praise, dynId)){
				insert(praise, dynId);
			}
		}
	}
	
	private static void insert(Praise praise, String dynId){
		ContentValues contentValues = new ContentValues();
		String uid = praise.getUid();
		String nickName = praise.getNickname();
		String image = praise.getImage();
		contentValues.put("dynid", dynId);
		contentValues.put("uid", uid);
		contentValues.put("nickname", nickName);
		contentValues.put("image", image);
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.insert(DBNAME, null, contentValues);
	}
	
	/**
	 * Guards against a null cursor and returns an empty list in that case or when nothing matches.
	 */
	public static ArrayList<Praise> query(String dynId){
		ArrayList<Praise> praiseList = new ArrayList<Praise>();
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		String select = "dynid = ? ";
		String arg[] = new String[]{dynId};
		Cursor cursor = sqLiteDatabase.query(DBNAME, null, select, arg, null, null, null);
		if (cursor != null){
			while (cursor.moveToNext()) {
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String nickName = cursor.getString(cursor.getColumnIndex("nickname"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				Praise praise = new Praise(uid, nickName, image);
				praiseList.add(praise);
			}
			cursor.close();
		}
		return praiseList;
	}
	
	/**
	 * Removes every praise row for the given dynid, whatever the uid.
	 */
	public static void delete(String dynId){
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		String where = "dynid = ? ";
		String arg[] = new String[]{dynId};
		sqLiteDatabase.delete(DBNAME, where, arg);
	}
	
	/**
	 * Checks the whole table, not one dynamic, so a praise row under any dynid makes this return
	 * false. A null cursor counts as empty.
	 */
	public static boolean isEmpty(){
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		Cursor cursor = sqLiteDatabase.query(DBNAME, null, null, null, null, null, null);
		boolean empty = false;
		if (cursor == null){
			empty = true;
		}else{
			int cursorCount = cursor.getCount();
			cursor.close();
			if (cursorCount <= 0){
				empty = true;
			}
		}
		return empty;
	}
	
	/**
	 * Only uid is compared; nickname and image are ignored when deciding whether the praise is
	 * already stored.
	 */
	public static boolean exist(Praise praise, String dynId){
		String uid = praise.getUid();
		String select = "dynid =? and uid = ? ";
		String arg[] = new String[]{dynId, uid};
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
