/*
 * Saves and restores whole Dynamic objects for the current game. Each item goes to table
 * "fdynamicinfo" with its id stored as an integer dynid and with the game id from
 * FGameInfo.getGameId(). Its photos, comments and Praise entries go to the three child helpers,
 * keyed by the same id string. insert replaces an item already stored for the same dynid and game
 * by deleting and re-inserting the main row, while child rows are only ever added. query reverses
 * the path, and getMaxDynId returns the largest stored dynid for the game.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.pendent.Comment;
import com.rentenia.pendent.Dynamic;
import com.rentenia.pendent.Praise;

import java.util.ArrayList;

public class FDynamicDBHelper {
	
	private static final String DBNAME = "fdynamicinfo";
	
	/**
	 * Deleting and then inserting makes the newest copy of the main row win, for example a new
	 * praiseCount. delete does not touch the child tables, so photos, comments or praises dropped
	 * upstream stay cached.
	 */
	public static void insert(ArrayList<Dynamic> dynamicList){
		int size = dynamicList.size();
		for (int i = 0;i < size;i++){
			Dynamic dynamic = dynamicList.get(i);
			if (exist(dynamic)){
				delete(dynamic);
			}
			insert(dynamic);
		}
	}
	
	/**
	 * Every field except id is stored exactly as given. Integer.valueOf(id) throws
	 * NumberFormatException if the id is not a decimal integer, and this happens before the child
	 * or main inserts run.
	 */
	private static void insert(Dynamic dynamic){
		String id = dynamic.getId();
		String uid = dynamic.getUid();
		String userImage = dynamic.getUserImage();
		String nickName = dynamic.getNickName();
		String authenticate = dynamic.getAuthenticate();
		String praiseCount = dynamic.getPraiseCount();
		String commentCount = dynamic.getCommentCount();
		String sound = dynamic.getSound();
		String soundLength = dynamic.getSoundLength();
		String createTime = dynamic.getCreateTime();
		String labelType = dynamic.getLabelType();
		String labelName = dynamic.getLabelName();
		String dataType = dynamic.getDataType();
		String isPublic = dynamic.getIsPublic();
		String status = dynamic.getStatus();
		String isTop = dynamic.getIsTop();
		String longitude = dynamic.getLongitude();
		String latitude = dynamic.getLatitude();
		String location = dynamic.getLocation();
		String content = dynamic.getContent();
		String concern = dynamic.getConcern();
		String topic = dynamic.getTopic();
		String relation = dynamic.getRelation();
		ArrayList<String> photo = dynamic.getPhotos();
		ArrayList<Comment> commentList = dynamic.getCommentList();
		ArrayList<Praise> praiseList = dynamic.getPraiseList();
		
		ContentValues mValues = new ContentValues();
		// An integer column makes the ordering in getMaxDynId numeric, so "100" sorts above "99".
		mValues.put("dynid", Integer.valueOf(id));
		// The game id is read when the item is saved; after FGameInfo.insertGameId switches games,
		// query no longer returns these rows.
		mValues.put("gameid", FGameInfo.getGameId());
		mValues.put("uid", uid);
		mValues.put("userImage", userImage);
		mValues.put("nickName", nickName);
		mValues.put("authenticate", authenticate);
		mValues.put("praiseCount", praiseCount);
		mValues.put("commentCount", commentCount);
		mValues.put("sound", sound);
		mValues.put("soundLength", soundLength);
		mValues.put("createTime", createTime);
		mValues.put("labelType", labelType);
		mValues.put("labelName", labelName);
		mValues.put("dataType", dataType);
		mValues.put("isPublic", isPublic);
		mValues.put("status", status);
		mValues.put("isTop", isTop);
		mValues.put("longitude", longitude);
		mValues.put("latitude", latitude);
		mValues.put("location", location);
		mValues.put("content", content);
		mValues.put("concern", concern);
		mValues.put("topic", topic);
		mValues.put("relation", relation);
		
		// Child rows are keyed only by the id string, without the game id, and they are written
		// before the main row.
		FDynPhotoDBHelper.insert(photo, id);
		FDynCommentDBhelper.insert(commentList, id);
		FDynPraiseDBHelper.insert(praiseList, id);
		
		
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, mValues);
		
	}
	
	/**
	 * Returns only the current game's rows, in cursor order because there is no ORDER BY. Each row
	 * costs three further queries for its children, and no rows gives an empty list.
	 */
	public static ArrayList<Dynamic> query(){
		ArrayList<Dynamic> dynamicList = new ArrayList<Dynamic>();
		
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "gameid = ? ", new String[]{FGameInfo.getGameId()}, null, null, null);
		
		if (cursor != null){
			while(cursor.moveToNext()){
				// The integer is turned back into a string so the child lookups use the same text
				// key that insert used, e.g. dynid 42 becomes "42".
				String id = cursor.getInt(cursor.getColumnIndex("dynid"))+"";
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String userImage = cursor.getString(cursor.getColumnIndex("userImage"));
				String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
				String authenticate = cursor.getString(cursor.getColumnIndex("authenticate"));
				String praiseCount = cursor.getString(cursor.getColumnIndex("praiseCount"));
				String commentCount = cursor.getString(cursor.getColumnIndex("commentCount"));
				String sound = cursor.getString(cursor.getColumnIndex("sound"));
				String soundLength = cursor.getString(cursor.getColumnIndex("soundLength"));
				String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
				String labelType = cursor.getString(cursor.getColumnIndex("labelType"));
				String labelName = cursor.getString(cursor.getColumnIndex("labelName"));
				String dataType = cursor.getString(cursor.getColumnIndex("dataType"));
				String isPublic = cursor.getString(cursor.getColumnIndex("isPublic"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String isTop = cursor.getString(cursor.getColumnIndex("isTop"));
				String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
				String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
				String location = cursor.getString(cursor.getColumnIndex("location"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String concern = cursor.getString(cursor.getColumnIndex("concern"));
				String topic = cursor.getString(cursor.getColumnIndex("topic"));
				String relation = cursor.getString(cursor.getColumnIndex("relation"));
				
				ArrayList<String> photoList = FDynPhotoDBHelper.query(id);
				ArrayList<Comment> commentsList = FDynCommentDBhelper.query(id);
				ArrayList<Praise> praiseList = FDynPraiseDBHelper.query(id);
				
				Dynamic dynamic = new Dynamic(id,uid,userImage,nickName,authenticate,praiseCount,commentCount,sound,soundLength,createTime,labelType,labelName,dataType,isPublic,status,isTop,longitude,latitude,location,content,concern,topic,relation,photoList,commentsList,praiseList);
				
				dynamicList.add(dynamic);
			}
			
			cursor.close();
		}
		
		return dynamicList;
	}
	
	/**
	 * Removes only the main row for this dynid and the current game; child rows are kept.
	 */
	private static void delete(Dynamic dynamic){
		String dynid = dynamic.getId();
		String[] selectionArgs = new String[2];
		selectionArgs[0] = dynid;
		selectionArgs[1] = FGameInfo.getGameId();
		
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, "dynid = ? and gameid = ? ", selectionArgs);
		
	}
	
	/**
	 * Uses the same filter as delete, so the exist-then-delete step in insert removes exactly the
	 * row it found.
	 */
	private static boolean exist(Dynamic dynamic){
		String dynid = dynamic.getId();
		String[] selectionArgs = new String[2];
		selectionArgs[0] = dynid;
		selectionArgs[1] = FGameInfo.getGameId();
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "dynid = ? and gameid = ? ", selectionArgs, null, null, null);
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
	 * Ordering by dynid descending with LIMIT 1 makes the loop run at most once: stored ids 7, 12
	 * and 30 give "30". No rows, or a null cursor, give "0". The table name is written out in the
	 * SQL and must stay equal to DBNAME.
	 */
	public static String getMaxDynId(){
		String dynid_max = "0";
		String sql = "select dynid from fdynamicinfo where gameid = ? order by dynid desc LIMIT 1";
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().rawQuery(sql, new String[]{FGameInfo.getGameId()});
		
		if (cursor != null){
			while(cursor.moveToNext()){
				dynid_max = cursor.getInt(cursor.getColumnIndex("dynid"))+"";
			}
			cursor.close();
			return dynid_max;
		}
		return "0";
	}
}
