/*
 * Saves and reloads the dynamics of the current game. The game id comes from FGameInfo.getGameId()
 * on every call, so each read and write is limited to that game's rows. Each Dynamic is flattened
 * into one "fdynamicinfo" row, and its photos, comments and praises go to the three child helpers
 * under the same dynamic id. query reverses this, assembling each Dynamic from its main row plus
 * the three child queries. getMaxDynId reports the highest stored dynamic id for the game, or "0"
 * if there is none.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FDynamicDBHelper {
	private static final String DBNAME = "fdynamicinfo";
	
	/**
	 * 根据DynamicList对FdynamicInfo中的数据进行更新
	 * @param dynamicList
	 */
	public static void insert(ArrayList<Dynamic> dynamicList){
		// Each dynamic is written in list order. An empty list changes nothing.
		int size = dynamicList.size();
		for (int i = 0; i < size; i++){
			Dynamic dynamic = dynamicList.get(i);
			if (exist(dynamic)){//如果动态存在，那就对其进行全局刷新
				// Only the main row is removed before the insert. Child rows stay in place, and
				// the child helpers then add only photos, comments and praises not yet stored, so
				// earlier child rows survive the refresh.
				delete(dynamic);
			}
			insert(dynamic);
		}
	}
	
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
		ArrayList<String> photos = dynamic.getPhotos();
		ArrayList<Comment> commentList = dynamic.getCommentList();
		ArrayList<Praise> praiseList = dynamic.getPraiseList();
		
		ContentValues contentValues = new ContentValues();
		// dynid is stored as an integer, so Integer.valueOf throws NumberFormatException for an id
		// that is not a decimal integer. The integer type also lets getMaxDynId order ids
		// numerically, putting "10" above "9".
		contentValues.put("dynid", Integer.valueOf(id));
		// The game id is read from FGameInfo at write time; changing it with
		// FGameInfo.insertGameId later hides these rows from query.
		contentValues.put("gameid", FGameInfo.getGameId());
		contentValues.put("uid", uid);
		contentValues.put("userImage", userImage);
		contentValues.put("nickName", nickName);
		contentValues.put("authenticate", authenticate);
		contentValues.put("praiseCount", praiseCount);
		contentValues.put("commentCount", commentCount);
		contentValues.put("sound", sound);
		contentValues.put("soundLength", soundLength);
		contentValues.put("createTime", createTime);
		contentValues.put("labelType", labelType);
		contentValues.put("labelName", labelName);
		contentValues.put("dataType", dataType);
		contentValues.put("isPublic", isPublic);
		contentValues.put("status", status);
		contentValues.put("isTop", isTop);
		contentValues.put("longitude", longitude);
		contentValues.put("latitude", latitude);
		contentValues.put("location", location);
		contentValues.put("content", content);
		contentValues.put("concern", concern);
		contentValues.put("topic", topic);
		contentValues.put("relation", relation);
		
		// The child tables receive the id as the original string, while the main row holds its
		// integer form. The child writes happen before the main row is inserted.
		FDynPhotoDBHelper.insert(photos, id);
		FDynCommentDBhelper.insert(commentList, id);
		FDynPraiseDBHelper.insert(praiseList, id);
		
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		// The result of the insert is not checked; a failed insert leaves the child rows without a
		// main row.
		sqLiteDatabase.insert(DBNAME, null, contentValues);
	}
	
	/**
	 * Only rows of the current game are returned. Each row triggers three more queries for its
	 * photos, comments and praises.
	 */
	public static ArrayList<Dynamic> query(){
		ArrayList<Dynamic> dynamicList = new ArrayList<Dynamic>();
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase(); 
		StringBuffer sb = new StringBuffer();
		sb.append("gameid");
		sb.append(" = ? ");
		String select = sb.toString();
		String arg[] = new String[]{FGameInfo.getGameId()};
		Cursor cursor = sqLiteDatabase.query(DBNAME, null, select, arg, null, null, null);
		if(cursor != null){
			while (cursor.moveToNext()) {
				// The integer dynid is turned back into a plain decimal string, for example 42
				// becomes "42", which is then used as the key for the three child queries.
				String id = new StringBuilder(String.valueOf(cursor.getInt(cursor.getColumnIndex("dynid")))).toString();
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
				String dataTpe = cursor.getString(cursor.getColumnIndex("dataType"));
				String ispublic = cursor.getString(cursor.getColumnIndex("isPublic"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String isTop = cursor.getString(cursor.getColumnIndex("isTop"));
				String longitude =cursor.getString(cursor.getColumnIndex("longitude"));
				String latitude =cursor.getString(cursor.getColumnIndex("latitude"));
				String location = cursor.getString(cursor.getColumnIndex("location"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String concern = cursor.getString(cursor.getColumnIndex("concern"));
				String topic = cursor.getString(cursor.getColumnIndex("topic"));
				String relation = cursor.getString(cursor.getColumnIndex("relation"));
				
				ArrayList<String> photos = FDynPhotoDBHelper.query(id);
				ArrayList<Comment> commentList = FDynCommentDBhelper.query(id);
				ArrayList<Praise> praiseList = FDynPraiseDBHelper.query(id);
				
				Dynamic dynamic = new Dynamic(id, uid, userImage, nickName,
						authenticate, praiseCount, commentCount, sound, soundLength,
						createTime, labelType, labelName, dataTpe, ispublic, status,
						isTop, longitude, latitude, location, content, concern, topic,
						relation, photos, commentList, praiseList);
				dynamicList.add(dynamic);
			}
			cursor.close();
		}
		return dynamicList;
	}
	
	/**
	 * Removes the main row only within the current game; the child tables are left as they are.
	 */
	private static void delete(Dynamic dynamic){
		String dynId = dynamic.getId();
		String select = "dynid = ? and gameid = ? ";
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		String arg[] = new String[]{dynId, FGameInfo.getGameId()};
		sqLiteDatabase.delete(DBNAME, select, arg);
	}
	
	/**
	 * A null cursor counts as not found; the cursor is closed before the count is compared.
	 */
	private static boolean exist(Dynamic dynamic){
		String dynId = dynamic.getId();
		String select = "dynid = ? and gameid = ? ";
		String arg[] = new String[]{dynId, FGameInfo.getGameId()};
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
	
	/**
	 * Starts from "0", so a game with no rows yields "0". Because of LIMIT 1 the loop runs at most
	 * once, and it picks the largest integer dynid.
	 */
	public static String getMaxDynId(){//获得当前某个一个游戏的最大的动态号
		String maxDynId = "0";
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		String sql = "select dynid from "+DBNAME+ " where gameid = ? order by dynid desc LIMIT 1";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{FGameInfo.getGameId()});
		if (cursor != null){
			while (cursor.moveToNext()){
				maxDynId = new StringBuilder(String.valueOf(cursor.getInt(cursor.getColumnIndex("dynid")))).toString();
			}
			cursor.close();
			return maxDynId;
		}
		else{
			return "0";
		}
		
	}
}
