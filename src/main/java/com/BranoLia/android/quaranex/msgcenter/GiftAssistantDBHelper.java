package com.BranoLia.android.quaranex.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 礼包助手数据库类
 * 
 * 类名：GiftAssistantDBHelper 
 * 包名：com.BranoLia.android.quaranex.msgcenter 
 */
public class GiftAssistantDBHelper {

	private static final String DB_NAME = "giftassistantinfo";
	
	/**
	 * Stores a gift for the current uid with status "1". It first overwrites any rows matching uid
	 * and gameid, so repeated inserts for one game rewrite the existing row instead of adding
	 * another. Only when nothing matched is a new row written.
	 */
	public static void insert(GiftAssistantMsg giftAssistantMsg){	
		
		ContentValues values = new ContentValues();
		values.put("image", giftAssistantMsg.getImage());
		values.put("name", giftAssistantMsg.getName());
		values.put("time", giftAssistantMsg.getTime());
		values.put("currentprice", giftAssistantMsg.getCurrentPrice());
		values.put("originalprice", giftAssistantMsg.getOriginalPrice());
		values.put("giftid", giftAssistantMsg.getGiftId());
		
		String gameId = giftAssistantMsg.getGameId();
		values.put("gameid", gameId);
		// Status "1" is what getGiftCount counts, and initStatus resets it to "0".
		values.put("status", "1");
		values.put("uid", PrefUtil.getUid());
		values.put("count", giftAssistantMsg.getCount());
		
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		int count = db.update(DB_NAME, values, "uid = ? and gameid = ?", new String[]{PrefUtil.getUid(), gameId});
		if(count < 1){
			// replace inserts the row, or replaces one that clashes on a unique constraint of the
			// table.
			db.replace(DB_NAME, null, values);
		}
	}
	
	public static void delete(String giftId){
		// SQLite matches column names case-insensitively, so giftId is the giftid column written
		// by insert. Rows of every uid are affected.
		IWYSqliteDatebase.getSqliteDatabase().delete(DB_NAME, "giftId = ?", new String[]{giftId});
	}
	
	/**
	 * 将指定游戏中礼包状态置为0
	 * @param gameId
	 */
	public static void initStatus(String gameId) {
		ContentValues values = new ContentValues();
		values.put("status", "0");
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		db.update(DB_NAME, values, "uid = ? and gameid = ?", new String[]{PrefUtil.getUid(), gameId});
	}
	
	/**
	 * 获取指定游戏中礼包数
	 * @param gameId
	 * @return
	 */
	public static int getGiftCount(String gameId) {
		Cursor cursor = null;
		int count = 0;
		// Returns the number of status "1" rows for the current uid and game. It is 0 when there
		// are no rows or the query throws.
		try {
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DB_NAME, null, "uid = ? and status = ? and gameid = ?", 
					new String[]{PrefUtil.getUid(), "1", gameId}, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getCount();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return count;
	}
	
	/**
	 * All gift rows of the current uid. Returns an empty list if there are none. On an error it
	 * keeps the rows read before it.
	 */
	public static ArrayList<GiftAssistantMsg> query() {
		ArrayList<GiftAssistantMsg> giftList = new ArrayList<GiftAssistantMsg>();
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DB_NAME, null, "uid = ? ", new String[]{PrefUtil.getUid()}, null, null, null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String currentprice = cursor.getString(cursor.getColumnIndex("currentprice"));
				String originalprice = cursor.getString(cursor.getColumnIndex("originalprice"));
				String giftid = cursor.getString(cursor.getColumnIndex("giftid"));
				String gameid = cursor.getString(cursor.getColumnIndex("gameid"));
				String count = cursor.getString(cursor.getColumnIndex("count"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				
				GiftAssistantMsg msg = new GiftAssistantMsg(image, name, time, currentprice, originalprice, giftid, gameid, count);
				msg.setStatus(status);
				
				giftList.add(msg);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		
		return giftList;
	}
}
