/*
 * Reads and updates the "game_match" table in the game database through a single shared instance.
 * getGameMap loads every row into MatchTableBean objects keyed by gameId. setShowPendent rewrites
 * the showPendent column for one gameId.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.gamecenter.MatchTableBean;

import java.util.HashMap;

public class PendentSetDbHelper {
	private static PendentSetDbHelper pendentSetDbHelper = null;
	
	/**
	 * Created lazily on the first call; later calls return the same instance.
	 */
	public static PendentSetDbHelper getInstance(){
		if(pendentSetDbHelper == null){
			pendentSetDbHelper = new PendentSetDbHelper();
		}
		return pendentSetDbHelper;	
	}
	/**
	 * Scans the whole table on each call. A repeated gameId keeps the last row read. If a query or
	 * column read throws, the error is printed and the rows read so far are returned, with the
	 * cursor closed either way.
	 */
	public HashMap<String, MatchTableBean> getGameMap(){
		HashMap<String, MatchTableBean> map=new HashMap<String, MatchTableBean>();
        Cursor cursor = null;
		try{
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query("game_match", null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String gameId=cursor.getString(cursor.getColumnIndex("gameId"));
                String gameName=cursor.getString(cursor.getColumnIndex("gameName"));
                String gameIcon=cursor.getString(cursor.getColumnIndex("gameIcon"));
                int showPendent=cursor.getInt(cursor.getColumnIndex("showPendent"));

                MatchTableBean game = new MatchTableBean();
                game.setGameId(gameId);
                game.setGameName(gameName);
                game.setGameIcon(gameIcon);
                game.setShowPendent(showPendent);

                map.put(gameId, game);				
			}
		}catch (Exception e) {
	        e.printStackTrace();
	    }finally {
	    	 if (cursor != null) {
	             cursor.close();
	         }
	    }
		return map;
	}
	
	/**
	 * Updates every row whose gameId equals gId; if no row matches, nothing changes and no row is
	 * inserted.
	 */
	public void setShowPendent(String gId,int showPendent){
		ContentValues values = new ContentValues();
        values.put("showPendent", showPendent);

        SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
        db.update("game_match", values, "gameId = ? ", new String[] { gId });
	}
}
