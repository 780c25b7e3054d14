/*
 * Keeps the current user's claimed gifts in the SQLite table myGiftInfo, one row per gift holding
 * uid, gift_id, game_id, gift_token and ctime. Every insert and every query except getCount stamps
 * or filters rows by the uid from PrefUtil.getUid(), so several users' rows share the table. Each
 * operation runs in a transaction that commits only when no exception occurs; exceptions are
 * printed and swallowed, so callers get no error and the database is left as it was.
 */
package com.rentenia.gift;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftDB {
	public static String TABLE_NAME="myGiftInfo";
	public static void createTable(SQLiteDatabase db) {
		StringBuilder str=new StringBuilder();
		str.append("create table if not exists myGiftInfo");
		// The auto-increment id is the only key, so the same gift_id can be stored more than once
		// for one user.
		str.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		str.append("uid varchar(10),");
		str.append("gift_id varchar(10),");
		str.append("game_id varchar(10),");
		str.append("gift_token varchar(20),");
		str.append("ctime varchar(20))");
		db.execSQL(str.toString());			  
	}
	
	/**
	 * drop the gift table
	 * @param db
	 */
	public static void  deletAllTables(SQLiteDatabase db){
		db.execSQL("drop table if exists myGiftInfo");
	}
	/**保存我的礼包页面列表
	 * @param myGiftListBeans
	 */
	public static void saveMyGiftInfo(List<MyGiftListBean> myGiftListBeans){
		SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
		String uid=PrefUtil.getUid();
		// The delete runs inside the transaction, so it rolls back with the inserts below. A null
		// or empty list simply clears the user's old rows.
		db.beginTransaction();
		try{
			// Removes only the current user's rows, so the list replaces that user's saved gifts
			// without touching other users.
			db.delete(TABLE_NAME, "uid=?", new String[]{uid});	
			if(myGiftListBeans!=null){
				int size=myGiftListBeans.size();
				if(size>0){
					for(int i=0;i<size;i++){
						MyGiftListBean myGiftListBean=myGiftListBeans.get(i);
						db.execSQL("INSERT INTO "+TABLE_NAME+"(uid, gift_id,game_id,gift_token,ctime)"
								+ " values(?,?,?,?,?)",
								new Object[]{uid,myGiftListBean.getGift_id(),myGiftListBean.getGameid(),
								myGiftListBean.getGift_token(),myGiftListBean.getCtime()
								});
					}
				}
			}
			db.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	/**
	 * Appends one row without checking for an existing row for that gift; a null bean commits an
	 * empty transaction.
	 */
	public static void saveMyGiftInfo(MyGiftListBean myGiftListBean){
		SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
		String uid=PrefUtil.getUid();
		db.beginTransaction();
		try{
			if(myGiftListBean!=null){
				db.execSQL("INSERT INTO "+TABLE_NAME+" (uid, gift_id,game_id,gift_token,ctime)"
						+ " values(?,?,?,?,?)",
						new Object[]{uid,myGiftListBean.getGift_id(),myGiftListBean.getGameid(),
						myGiftListBean.getGift_token(),myGiftListBean.getCtime()
						});
			}
			db.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	/** 查询当前用户的礼包列表
	 * @return
	 */
	public static List<MyGiftListBean> requeryMygGiftInfo(){
		List<MyGiftListBean> myGiftListBeans=new ArrayList<MyGiftListBean>();
		SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
		String uid=PrefUtil.getUid();
		// The read runs inside a transaction like the writes; the cursor is closed in the body and
		// again in finally.
		db.beginTransaction();
		Cursor cursor=null;
		try{
			cursor=db.rawQuery("select * from "+TABLE_NAME+" where uid=?", new String[]{uid});
			if(cursor!=null){
				while(cursor.moveToNext()){
					MyGiftListBean myGiftListBean=new MyGiftListBean();
					myGiftListBean.setGift_id(cursor.getString(cursor.getColumnIndex("gift_id")));
					myGiftListBean.setGameid(cursor.getString(cursor.getColumnIndex("game_id")));
					myGiftListBean.setGift_token(cursor.getString(cursor.getColumnIndex("gift_token")));
					myGiftListBean.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));					
					myGiftListBeans.add(myGiftListBean);
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			db.endTransaction();
		}
		return myGiftListBeans;
	}
	public static int getCount(){
		SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
		// Counts the rows of all users, not just the current uid.
		Cursor cursor=db.rawQuery("select count(*) from "+TABLE_NAME,null);
		cursor.moveToFirst();
		int count=cursor.getInt(0);
		cursor.close();
		return count;
		
	}
	//查询礼包信息是否领取
	public static boolean requeryGiftInfo(String giftid){
		boolean isHasInfo=false;
		SQLiteDatabase db=IwySqliteDataBase.getSqLiteDatabase();
		String uid=PrefUtil.getUid();
		db.beginTransaction();
		Cursor cursor=null;
		try{
			cursor=db.rawQuery("select * from "+TABLE_NAME+" where uid=? and gift_id=?", new String[]{uid,giftid});
			if(cursor!=null){
				// True when at least one row matches both the current uid and this gift_id.
				isHasInfo=cursor.getCount()>0;
				cursor.close();
			}
			db.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			db.endTransaction();
		}
		return isHasInfo;
	}
	/**
	 * Begins and commits a transaction with no statement in it, so the table and its rows stay as
	 * they are.
	 */
	public static void deleteTable(SQLiteDatabase db) {
		db.beginTransaction();
		try{
			db.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
}
