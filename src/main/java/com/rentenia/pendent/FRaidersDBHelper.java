/*
 * Caches raiders entries in the raidersinfo table. Every read, delete and duplicate check is
 * limited to the current FGameInfo game id. insert(list) adds each entry not already present by
 * label and url, tagging it with the game id. query rebuilds Raiders objects, getMaxRaidersId
 * gives the highest stored rid, and isEmpty tells whether this game has any rows.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FRaidersDBHelper {

	private static final String DBNAME = "raidersinfo";

	
	/**
	 * Duplicates are checked against the table one entry at a time, so a repeat inside the same
	 * list is skipped once its first copy is inserted. Example: three entries where two share a
	 * label and url give two rows.
	 */
	public static void insert(ArrayList<Raiders> raidersList){
		for (Raiders raiders : raidersList){
			if (!contains(raiders)){
				insert(raiders);
			}
		}
	}

	/**
	 * 插入攻略数据
	 * @param raiders 攻略数据
	 */
	private static void insert(Raiders raiders) {

		ContentValues contentValues = new ContentValues();
		
		String id = raiders.getId();
		String lableName = raiders.getLabel();
		String title = raiders.getTitle();
		String content = raiders.getContent();
		String url = raiders.getUrl();

		// Integer.valueOf throws NumberFormatException for a null or non-numeric id, which stops
		// the batch at that entry.
		contentValues.put("rid", Integer.valueOf(id));
		contentValues.put("label", lableName);
		contentValues.put("title", title);
		contentValues.put("content", content);
		contentValues.put("url", url);
		// The game id is read at insert time, so rows belong to whichever game is current when
		// insert runs.
		contentValues.put("gameid", FGameInfo.getGameId());
		IwySqliteDataBase.getSqLiteDatabase().insert(DBNAME, null, contentValues);
	}
	

	/**
	 * 删除攻略数据
	 */
	public static void delete() {
		// Deletes only the current game's rows; other games' entries remain.
		IwySqliteDataBase.getSqLiteDatabase().delete(DBNAME, "gameid=?", new String[]{FGameInfo.getGameId()});
	}
	
	
	public static ArrayList<Raiders> query(){
		ArrayList<Raiders> raidersList = new ArrayList<Raiders>();
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "gameid=?", new String[]{FGameInfo.getGameId()}, null, null, null);
		if (cursor != null){
			while (cursor.moveToNext()){
				// rid is stored as an integer and turned back into text here, so an id of "007"
				// comes back as "7".
				String id = cursor.getInt(cursor.getColumnIndex("rid")) + "";
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				Raiders raiders = new Raiders(id, label, title, content, url);
				raidersList.add(raiders);
			}
			cursor.close();
			return raidersList;
		}
		return raidersList;
	}
	
	/**
	 * 最大的Id
	 * @return
	 */
	public static String getMaxRaidersId(){
		// Sorts by rid, highest first, and takes one row, so the result is the largest id, or "0"
		// when this game has no rows. Example: rids 3, 12 and 7 give "12".
		String sql = "select * from " + DBNAME + " where gameid = ? order by rid desc LIMIT 1";
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().rawQuery(sql, new String[]{FGameInfo.getGameId()});
		if (cursor != null){
			String rid = "0";
			while (cursor.moveToNext()){
				rid = cursor.getInt(cursor.getColumnIndex("rid")) + "";
			}
			cursor.close();
			return rid;
		}
		return "0";
	}
	
	
	
	/**
	 * 数据表是否有数据
	 * @return
	 */
	public static boolean isEmpty() {
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "gameid=?", new String[]{FGameInfo.getGameId()}, null, null, null);
		if (cursor == null){
			return true;
		}else{
			// Counts only the current game's rows; a null cursor counts as empty.
			int count = cursor.getCount();
			cursor.close();
			return count <= 0;
		}
	}
	
	/**
	 * 数据表是否有当前攻略数据
	 * @return
	 */
	public static boolean contains(Raiders raiders) {
		// Matches on label and url within the current game id.
		String selction = "label=? and url=? and gameid=?";

		// Entries with the same label and url count as the same entry even when id, title or
		// content differ.
		String [] selectionAction = new String[] {raiders.getLabel(), raiders.getUrl(), FGameInfo.getGameId()};
		Cursor cursor = IwySqliteDataBase.getSqLiteDatabase().query(DBNAME, null, selction, selectionAction, null, null, null);
		if (cursor == null){
			return false;
		}else{
			int count = cursor.getCount();
			cursor.close();
			return count > 0;
		}
	}

	

}
