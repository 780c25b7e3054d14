/*
 * Records the most recent game package name in the lsggamepkginfo table and reads it back. Each
 * update clears the table before inserting.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

public class FLstGamePkgInfoDBHelper {

	private static final String DBNAME = "lsggamepkginfo";
	
	
	/**
	 * 更新最近游戏包名
	 * @param gamePkg
	 */
	public static void updateLstGamePkg(String gamePkg){
		// Any exception from the insert is swallowed without a trace; clear catches and prints its
		// own.
		try{
			clear();
			ContentValues contentValues = new ContentValues();
			contentValues.put("lstgamepkg", gamePkg);
			IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, contentValues);
		}catch(Exception e){
			
		}
		
	}
	
	
	private static void clear(){
		try{
			IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 获取最近游戏包名
	 * @return
	 */
	public static String getLstGamePkg(){
		String lstGamePkg = null;
		Cursor cursor = null;
		try{
			cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
			// Walks to the last row, so if several rows exist the last one returned wins. The
			// result stays null when the table is empty or the query throws.
			while (cursor != null && cursor.moveToNext()){
				lstGamePkg = cursor.getString(cursor.getColumnIndex("lstgamepkg"));
			}
		}catch(Exception e){
		}finally{
			// The finally block closes the cursor even when reading throws.
			if (cursor != null){
				cursor.close();
			}
		}
		return lstGamePkg;
	}
	
}
