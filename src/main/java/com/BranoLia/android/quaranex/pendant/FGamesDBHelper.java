/*
 * Caches FGame records in table "gujiangamesinfo", keyed by gameId, with a status flag and a hide
 * flag for each game. insert adds only games whose gameId is not yet stored and starts each with
 * status "0" and hide "1". update and updateHide change those flags later, and isOpen reads status
 * back. query returns every stored game together with its flags.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

import java.util.ArrayList;

public class FGamesDBHelper {
	private static final String DBNAME = "gujiangamesinfo";
	
	/**
	 * Stored games are never overwritten, so a new name, package or icon for a known gameId is not
	 * saved, and a status or hide value already set is kept.
	 */
	public static void insert(ArrayList<FGame> games){
		int size = games.size();
		for (int i = 0;i < size;i++){
			FGame game = games.get(i);
			if (!has(game)){
				insert(game);
			}
		}
	}
	
	private static void insert(FGame game){
		String gameId = game.getGameId();
		String gameName = game.getGameName();
		String pkgName = game.getPkgName();
		String gameIcon = game.getGameIcon();
		
		ContentValues mValues = new ContentValues();
		mValues.put("gameId", gameId);
		mValues.put("gameName", gameName);
		mValues.put("pkgName", pkgName);
		mValues.put("gameIcon", gameIcon);
		// New rows start with status "0", which isOpen treats as open.
		mValues.put("status", "0");
		mValues.put("hide", "1");
		
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, mValues);
	}
	
	/**
	 * The table has no column for the fourth FGame constructor argument, so null is passed for it.
	 * The cursor is used without a null check, and an empty table gives an empty list.
	 */
	public static ArrayList<FGame> query(){
		ArrayList<FGame> gamesList = new ArrayList<FGame>(); 
		
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);
		
		while(cursor.moveToNext()){
			String gameId = cursor.getString(cursor.getColumnIndex("gameId"));
			String gameName = cursor.getString(cursor.getColumnIndex("gameName"));
			String pkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
			String gameIcon = cursor.getString(cursor.getColumnIndex("gameIcon"));
			String status = cursor.getString(cursor.getColumnIndex("status"));
			String hide = cursor.getString(cursor.getColumnIndex("hide"));
			
			FGame game = new FGame(gameId,gameName,pkgName,null,gameIcon);
			game.setStatus(status);
			game.setHide(hide);
			gamesList.add(game);
		}
		cursor.close();
		return gamesList;
	}
	
	/**
	 * When no row matches gameId, the game is looked up in FAllGames and the value of its
	 * getPkgName() is used as the pkgName filter. Any exception is swallowed, so a failure leaves
	 * the table unchanged without notice.
	 */
	public static void update(String gameId ,String status){
		try{
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("status", status);
			// update returns the number of rows changed; 0 means no row has this gameId, which
			// triggers the pkgName fallback. For example, a gameId missing here whose FAllGames
			// entry shares its package with a stored row changes that row's status.
			int effect_column = IWYSqliteDatebase.getSqliteDatabase().update(DBNAME, mContentValues, "gameId = ? ", new String[]{gameId});
			if (effect_column < 1){
				FGame game = FAllGames.getFGame(gameId);
				if (game != null){
					String pagName = game.getPkgName();
					IWYSqliteDatebase.getSqliteDatabase().update(DBNAME, mContentValues, "pkgName = ? ", new String[]{pagName});
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * There is no fallback here, so an unknown gameId changes nothing.
	 */
	public static void updateHide(String gameId,String hide){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("hide",hide);
		
		IWYSqliteDatebase.getSqliteDatabase().update(DBNAME, mContentValues, "gameId = ? ", new String[]{gameId});
	}
	
	
	/**
	 * Existence is decided by gameId alone.
	 */
	private static boolean has(FGame game){
		String gameId = game.getGameId();
		
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "gameId = ? ", new String[]{gameId}, null, null, null);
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
	
	/**
	 * status starts at "0" before the loop, so a gameId with no stored row also counts as open. A
	 * stored "1" gives false, and a null cursor gives false.
	 */
	public static boolean isOpen(String gameid){
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME,null, "gameId = ? ", new String[]{gameid}, null, null, null);
		if (cursor != null){
			String status = "0";
			while (cursor.moveToNext() ){
				status = cursor.getString(cursor.getColumnIndex("status"));
			}
			
			cursor.close();
			
			if (status.equals("0")){
				return true;
			}else{
				return false;
			}
		}
		
		return false;
	}
	
}
