/*
 * Stores one-to-one chat messages in the personalchat SQLite table and reads them back as PChatMsg
 * objects. Every method is static and fetches the shared database from IwySqliteDataBase on each
 * call. The current user's id comes from PrefUtil, so reads and bulk deletes are scoped to the
 * conversation between that user and one other id. Single rows are found for status updates and
 * deletes by localTime, the send time in epoch seconds. Incoming rows start with status 0 and move
 * to READED through getReceivedMsg or markMsgReaded, which also update MsgChatDbHelper's
 * conversation record. createTable must have run before any other method touches the table.
 */
package com.rentenia.pchat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.msgcenter.MsgChatDbHelper;
import com.rentenia.user.UserInfo;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PChatDbHelper {
	
	/**
	 * Table name used by every query here; createTable and deletAllTables spell the same name
	 * literally in their SQL, so a rename must change all three.
	 */
	private static final String DBNAME = "personalchat";
	
	//更新聊天消息状态
	public static void updateChatMsgStatus(PChatMsg msg){
		// Once the server answers, this writes the server time and new status onto the stored row.
		// The match is on localTime alone, so every row sharing that send second is updated.
		ContentValues values = new ContentValues();
		values.put("time", msg.getServerTime());
		// Status is stored as text, for example DELIVERED becomes "1", and is parsed back with
		// Integer.valueOf when read.
		values.put("status", msg.getStatus()+"");
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		String conditons = "localTime = ? ";
		String param[] = new String[]{msg.getLocalTime()};
		db.update(DBNAME, values, conditons, param);
	}
	
	//获取聊天消息
	public static ArrayList<PChatMsg> getChatMsg(String targeId){
		// Returns both directions of the conversation with targeId. No order is given to the
		// query, so rows come back in whatever order SQLite returns them.
		ArrayList<PChatMsg> msgs = new ArrayList<PChatMsg>();
		Cursor c = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			// AND binds tighter than OR, so this reads (fId = me and tId = target) or (fId =
			// target and tId = me); the parameter order below must match that pairing.
			String conditons = "fId = ? and tId = ? or fId = ? and tId = ?";
			String mUid = PrefUtil.getUid();
			String param[] = new String[]{mUid,targeId,targeId,mUid};
			c = db.query(DBNAME, null, conditons, param, null, null, null);
			while(c != null && c.moveToNext()){
				String fIdTemp = c.getString(c.getColumnIndex("fId"));
				String fNickName = c.getString(c.getColumnIndex("fNickName"));
				String fHeadImage = c.getString(c.getColumnIndex("fHeadImage"));
				String tIdTemp = c.getString(c.getColumnIndex("tId"));
				String tNickName = c.getString(c.getColumnIndex("tNickName"));
				String tHeadImage = c.getString(c.getColumnIndex("tHeadImage"));
				String isComingTemp = c.getString(c.getColumnIndex("isComing"));
				String time = c.getString(c.getColumnIndex("time"));
				String localTime = c.getString(c.getColumnIndex("localTime"));
				String type = c.getString(c.getColumnIndex("type"));
				String content = c.getString(c.getColumnIndex("content"));
				String picName = c.getString(c.getColumnIndex("picName"));
				String picLocalPath = c.getString(c.getColumnIndex("picLocalPath"));
				String soundFile = c.getString(c.getColumnIndex("soundfile"));
				String soundLocalPath = c.getString(c.getColumnIndex("soundLocalPath"));
				String soundLenth = c.getString(c.getColumnIndex("soundLength"));
				String gps = c.getString(c.getColumnIndex("gps"));
				String position = c.getString(c.getColumnIndex("position"));
				String status = c.getString(c.getColumnIndex("status"));
				String sti = c.getString(c.getColumnIndex("showTime"));
				boolean showTime = false;
				// Any non-empty value other than "0" counts as true, matching the "1"/"0" written
				// by the save methods; a null column gives false.
				if(!CheckHelper.isNullOrEmpty(sti) && !"0".equals(sti))
					showTime = true;
				// "0" marks an incoming message, the reverse of what the flag's name suggests;
				// saveChatMsg writes "0" when isComMsg is true.
				boolean isComing = "0".equals(isComingTemp);
				PChatMsg pChatMsg = new PChatMsg(fIdTemp, fNickName, fHeadImage, 
						tIdTemp, tNickName, tHeadImage, type, content, picName, 
						picLocalPath, soundFile, soundLocalPath, soundLenth, gps, 
						position, localTime, time, isComing, Integer.valueOf(status));
				pChatMsg.setShowTime(showTime);
				msgs.add(pChatMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null){
				c.close();
			}
		}
		return msgs;
	}
	
	//存储聊天消息到本地
	public static void saveChatMsg(PChatMsg msg){
		// Inserts a message built in memory, normally one made by PChatMsg.getSendChatMsg. Status,
		// isComing and showTime are turned into the text forms that the read methods parse.
		ContentValues values = new ContentValues();
		values.put("fId", msg.getfUid());
		values.put("fNickName", msg.getfNickName());
		values.put("fHeadImage", msg.getfHeadImage());
		values.put("tId", msg.gettUid());
		values.put("tNickName", msg.gettNickName());
		values.put("tHeadImage", msg.gettHeadImage());
		values.put("isComing", msg.isComMsg()?"0":"1");
		values.put("time", msg.getServerTime());
		values.put("localTime", msg.getLocalTime());
		values.put("type", msg.getType());
		values.put("content", msg.getContent());
		values.put("picName", msg.getPicName());
		values.put("picLocalPath", msg.getPicLocalPath());
		values.put("soundfile", msg.getSoundFile());
		values.put("soundLocalPath", msg.getSoundLocalPath());
		values.put("soundLength", msg.getSoundLength());
		values.put("gps", msg.getGps());
		values.put("position", msg.getPosition());
		values.put("status", msg.getStatus()+"");
		values.put("showTime", msg.isShowTime()?"1":"0");
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.insert(DBNAME, null, values);
	}
	
	/**
	 * Saves a message pushed from the server, given as a key map with lowercase keys such as fid,
	 * tid and msgtype. The sender's name and image come from the map, and the receiver's come from
	 * the logged-in UserInfo.
	 */
	public static void saveReceiveChatMsg(HashMap<String, String> params){
		ContentValues values = new ContentValues();
		values.put("fId", params.get("fid"));
		values.put("fNickName", params.get("nickname"));
		values.put("fHeadImage", params.get("image"));
		UserInfo userInfo = UserInfo.getUserInfo();
		values.put("tId", params.get("tid"));
		values.put("tNickName", userInfo.getNickname());
		values.put("tHeadImage", userInfo.getImage());
		values.put("isComing", "0");
		values.put("time", params.get("time"));
		// The local time is the arrival second, not the server's time. It also becomes the key
		// that later updates or single deletes match on.
		long cTime = System.currentTimeMillis()/1000;
		values.put("localTime", cTime+"");
		// The column keeps the raw msgtype, which may be null. The "1" default below only chooses
		// the summary content.
		values.put("type",params.get("msgtype"));
		String contentType = params.get("msgtype");
		if(CheckHelper.isNullOrEmpty(contentType)){
			contentType = "1";
		}
		String content = params.get("content");
		// Picture, voice and location messages store a fixed label in content instead of the sent
		// text, the same labels PChatMsg.getContent returns.
		if("2".equals(contentType)){
			content = "[图片]";
		}else if("3".equals(contentType)){
			content = "[语音]";
		}else if("4".equals(contentType)){
			content = "[位置]";
		}
		values.put("content", content);
		values.put("picName", params.get("picname"));
		values.put("soundfile", params.get("soundfile"));
		values.put("soundLength", params.get("soundlength"));
		values.put("gps", params.get("gps"));
		values.put("position", params.get("position"));
		values.put("status", "0");
		
		//获取与发送者最后一条消息的时间
		String lastTime = getLastMsgTime(params.get("fid"));
		// getLastMsgTime returns "0" when there is no earlier message, so a first message always
		// shows its time. Example: last 1000, now 1150 gives 150, below 180, so showTime is "0".
		long lstTime = Long.valueOf(lastTime);
		long chaOff = cTime - lstTime;
		boolean showTime = chaOff >= PChatMsg.SHOW_TIME_LEFT;
		values.put("showTime", showTime?"1":"0");
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.insert(DBNAME, null, values);
		//更新msgchat数据
		MsgChatDbHelper.saveReceiveChatMsg(params.get("image"), params.get("fid"), params.get("nickname"), params.get("content"));
	}
	
	
	
	/**
	 * Loads the unread messages that myFid sent to the current user, then marks them read in both
	 * tables. Calling it a second time therefore returns an empty list.
	 */
	public static ArrayList<PChatMsg> getReceivedMsg(String myFid){
		ArrayList<PChatMsg> receivedMsg = new ArrayList<PChatMsg>();
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		Cursor c = null;
		try {
			String conditons = "fId = ? and tId = ? and status = ? and isComing = ? ";
			String mUid = PrefUtil.getUid();
			String param[] = new String[]{myFid,mUid,"0","0"};
			c = db.query(DBNAME, null, conditons, param, null, null, null);
			while(c != null && c.moveToNext()){
				String fIdTemp = c.getString(c.getColumnIndex("fId"));
				String fNickName = c.getString(c.getColumnIndex("fNickName"));
				String fHeadImage = c.getString(c.getColumnIndex("fHeadImage"));
				String tIdTemp = c.getString(c.getColumnIndex("tId"));
				String tNickName = c.getString(c.getColumnIndex("tNickName"));
				String tHeadImage = c.getString(c.getColumnIndex("tHeadImage"));
				String isComingTemp = c.getString(c.getColumnIndex("isComing"));
				String time = c.getString(c.getColumnIndex("time"));
				String localTime = c.getString(c.getColumnIndex("localTime"));
				String type = c.getString(c.getColumnIndex("type"));
				String content = c.getString(c.getColumnIndex("content"));
				String picName = c.getString(c.getColumnIndex("picName"));
				String picLocalPath = c.getString(c.getColumnIndex("picLocalPath"));
				String soundFile = c.getString(c.getColumnIndex("soundfile"));
				String soundLocalPath = c.getString(c.getColumnIndex("soundLocalPath"));
				String soundLenth = c.getString(c.getColumnIndex("soundLength"));
				String gps = c.getString(c.getColumnIndex("gps"));
				String position = c.getString(c.getColumnIndex("position"));
				String status = c.getString(c.getColumnIndex("status"));
				String sti = c.getString(c.getColumnIndex("showTime"));
				boolean showTime = false;
				if(!CheckHelper.isNullOrEmpty(sti) && !"0".equals(sti))
					showTime = true;
				boolean isComing = "0".equals(isComingTemp);
				PChatMsg pChatMsg = new PChatMsg(fIdTemp, fNickName, fHeadImage, 
						tIdTemp, tNickName, tHeadImage, type, content, picName, 
						picLocalPath, soundFile, soundLocalPath, soundLenth, gps, 
						position, localTime, time, isComing, Integer.valueOf(status));
				pChatMsg.setShowTime(showTime);
				receivedMsg.add(pChatMsg);
			}
			// 更新数据库中的消息为已读
			ContentValues values = new ContentValues();
			values.put("status", PChatMsg.PMsgStatus.READED);
			// Reuses the same where clause and parameters, so exactly the rows just selected as
			// status "0" move to READED (3).
			db.update(DBNAME, values, conditons, param);
			// 更新chatmsg中的消息记录
			MsgChatDbHelper.markMsgReaded(myFid, mUid);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null){
				c.close();
			}
		}
		return receivedMsg;
	}
	
	/**
	 * 将消息全部更新为已读状态
	 * @param fid：发消息者uid
	 */
	public static void markMsgReaded(String fid){
		// Same status change as getReceivedMsg but without loading rows, for callers that only
		// need the messages cleared.
		ContentValues values = new ContentValues();
		values.put("status", PChatMsg.PMsgStatus.READED);
		String conditons = "fId = ? and tId = ? and status = ? and isComing = ? ";
		String mUid = PrefUtil.getUid();
		String param[] = new String[]{fid,mUid,"0","0"};
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.update(DBNAME, values, conditons, param);
	}
	
	/**
	 * Removes every message in both directions between the current user and delUid, using the same
	 * paired OR clause as getChatMsg.
	 */
	public static void deleteMsg(String delUid) {
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		String mUid = PrefUtil.getUid();
		String where = "fId = ? and tId = ? or fId = ? and tId = ?";
		String param[] = new String[] { delUid, mUid, mUid, delUid };
		db.delete(DBNAME, where, param);
	}
	
	/**
	 * Deletes by send second, so any other row stored with the same localTime is removed as well.
	 */
	public static void deleteSingleMsg(String msgLocaltime){
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		String where = "localTime = ? ";
		String param[] = new String[]{msgLocaltime};
		db.delete(DBNAME, where, param);
	}

	//获取与某个好友的最后一条消息的时间
	public static String getLastMsgTime(String targeId){
		// Returns the localTime of the newest message with targeId, or "0" when there is none or
		// the query fails, so callers can pass the result to Long.valueOf without a null check.
		String lastTime = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
			String conditons = "fId = ? and tId = ? or fId = ? and tId = ?";
			String mUid = PrefUtil.getUid();
			String param[] = new String[]{mUid,targeId,targeId,mUid};
			c = db.query(DBNAME, null, conditons, param, null, null, "localTime desc");//降序，第一个为想要的
			// moveToNext on a fresh cursor already lands on the first row; moveToFirst keeps the
			// position there.
			if(c != null && c.moveToNext()){
				c.moveToFirst();
				lastTime = c.getString(c.getColumnIndex("localTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastTime = "0";
		}finally{
			if(c != null){
				c.close();
			}
		}
		if(CheckHelper.isNullOrEmpty(lastTime)){
			lastTime = "0";
		}
		return lastTime;
	}
	
	/**
	 * Builds the schema that every column name above depends on. Every field is text apart from
	 * the autoincrement id, so times, flags and status are all compared as strings in where
	 * clauses.
	 */
	public static void createTable(SQLiteDatabase db){
		StringBuilder createSB = new StringBuilder();
		createSB.append("create table if not exists personalchat");
		createSB.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		createSB.append("fId varchar(10),");
		createSB.append("fNickName varchar(10),");
		createSB.append("fHeadImage varchar(50),");
		createSB.append("tId varchar(10),");
		createSB.append("tNickName varchar(10),");
		createSB.append("tHeadImage varchar(50),");
		createSB.append("isComing varchar(10),");
		createSB.append("time varchar(20),");
		createSB.append("localTime varchar(20),");
		createSB.append("type varchar(10),");
		createSB.append("content text,");
		createSB.append("picName varchar(50),");
		createSB.append("picLocalPath varchar(50),");
		createSB.append("soundfile varchar(50),");
		createSB.append("soundLocalPath varchar(50),");
		createSB.append("soundLength varchar(10),");
		createSB.append("gps varchar(30),");
		createSB.append("position varchar(50),");
		createSB.append("status varchar(10),");
		createSB.append("showTime varchar(10),");
		createSB.append("mac varchar(20))");
		db.execSQL(createSB.toString());
	}
	
	/**
	 * Drops the table and all stored messages; createTable must run again before the next read or
	 * write.
	 */
	public static void deletAllTables(SQLiteDatabase db){
		String sql = "drop table if exists personalchat";
		db.execSQL(sql);
	}
}
