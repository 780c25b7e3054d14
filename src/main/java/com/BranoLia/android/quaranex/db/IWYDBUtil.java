/*
 * Stores incoming private, group, game and notice messages in local SQLite tables and keeps the
 * message center's summary rows current. A private or group chat message goes first into
 * personalchat or groupchat, with a showTime flag set from the gap since the previous message's
 * local receive time, and then a summary goes to the message center. Game and group notices upsert
 * rows in messagecenter and messagegroupinfo that are keyed by fid, uid and type, raising a count
 * column kept as a string. All methods share the static db field, and most of them refresh it
 * through getSqLiteDatabase before use. Some summaries are written through IWYMsgDBHelper and
 * IWYMsgCenterNoticeDBHelper instead of direct SQL.
 */
package com.BranoLia.android.quaranex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rentenia.application.IwyApplication;
import com.BranoLia.android.quaranex.msgcenter.IWYMsg;
import com.BranoLia.android.quaranex.msgcenter.IWYMsgCenterNoticeDBHelper;
import com.BranoLia.android.quaranex.msgcenter.IWYMsgDBHelper;
import com.BranoLia.android.quaranex.push.PUserInfo;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps no per-instance state; every method works through the static db field, so the single
 * instance is only an access point.
 */
public class IWYDBUtil {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static IWYDBUtil dbUtil = null;
	
	/**
	 * Shared handle. saveChatMsgToDB and saveGroupChatMsgToDB insert through it without fetching
	 * it themselves; they rely on getPersionalChatLastMsgTime or getLastGroupMsgTime having just
	 * assigned it.
	 */
	private static SQLiteDatabase db = null;
	
	/**
	 * The context is not stored and the constructor does nothing.
	 */
	private IWYDBUtil(Context context)
	{
		
	}
	
	/**
	 * 获取保存信息的工具类
	 * @return
	 */
	public static IWYDBUtil getInstance(){
		if(dbUtil == null)
		{
			// Built with the application instance.
			dbUtil = new IWYDBUtil(IwyApplication.getInstance());
		}
		
		return dbUtil;
	}
	
	/**
	 * 获取数据库
	 * @return
	 */
	public SQLiteDatabase getSqLiteDatabase(){

			// Reassigns the shared field on every call, so later direct uses of db see this
			// handle.
			db = IWYSqliteDatebase.getSqliteDatabase();	
		return db;
	}
	

	
	
	/**
	 * 保存个人聊天消息到消息中心
	 */
	public void saveMessageCenter(HashMap<String, String> dataMap){		
		// Builds a friend-message summary with type "1" and unread status "0"; the sender fid is
		// also kept as tempFid.
		IWYMsg msgInfo=new IWYMsg();
		//type为数据库字段，1表示是好友消息，2、系统消息
		
		msgInfo.setType("1");
		msgInfo.setFid(dataMap.get("fid"));
		msgInfo.setUid(dataMap.get("tid"));
		// Takes the map's localtime entry. saveChatMsgToDB computes its own localtime but stores
		// it only in personalchat and does not put it into this map.
		msgInfo.setTime(dataMap.get("localtime"));
		msgInfo.setImages(dataMap.get("image"));
		//0表示未读消息，1表示已读消息
		msgInfo.setStatus("0");
		
		
		msgInfo.setNickname(dataMap.get("nickname"));
		msgInfo.setTempFid(dataMap.get("fid"));

		 //根据消息类型enum msgTypes{TXT,IMAGE,VOICE,LOCATION};
        switch (Integer.parseInt(dataMap.get("msgtype"))) {
		case 1:
			msgInfo.setContent(dataMap.get("content"));
			break;
		case 2:
			msgInfo.setContent("图片");
			break;
		case 3:
			msgInfo.setContent("声音");
			break;
		case 4:
			msgInfo.setContent("地图");
			break;		
		default:
			break;
		}
        
		// Persisted by IWYMsgDBHelper, not by the direct SQL used elsewhere in this class.
		IWYMsgDBHelper.insertMsg(msgInfo);
	}
	
	/**
	 *  json中type=3,5,7需要保存到消息中心中
	 * @param dataMap
	 * @param type
	 */
	public void saveGamemessage(HashMap<String, String> dataMap,String type){
		// Builds one row for the messagecenter table; the caller's type takes part in the lookup
		// key.
		ContentValues cv = new ContentValues();		
		cv.put("type", type);		
		cv.put("fid", dataMap.get("fid"));		
		cv.put("uid", dataMap.get("tid"));
		cv.put("time", dataMap.get("time"));
		cv.put("image", dataMap.get("image"));
		cv.put("content", dataMap.get("content"));		
		cv.put("status", "1");
		cv.put("nickname", dataMap.get("nickname"));	
		//保存消息中心好友消息
		Cursor cur=null;
		db = getSqLiteDatabase();
		cv.put("type", type);
		// ContentValues.put replaces earlier values, so the status "1" set above is stored as
		// unread "0", and type stays the caller's value.
		cv.put("status", "0");
		try {
			// Upsert by fid, uid and type. If a row exists, its count is raised and every other
			// column is overwritten; if not, a row with count "1" is inserted. Example: a stored
			// count of "2" is rewritten as "3".
			cur = db.query("messagecenter", new String[] {"count" }, "fid=? and uid=? and type=?",new String[] {dataMap.get("fid"),dataMap.get("tid"),type}, null, null, null);		
			if(cur!=null&&cur.moveToNext()){
				String count=cur.getString(cur.getColumnIndex("count"));
				cv.put("count", String.valueOf(Integer.parseInt(count)+1));
				db.update("messagecenter", cv, "fid=? and uid=? and type=?",new String[] {dataMap.get("fid"),dataMap.get("tid"),type});
			}else{
				cv.put("count","1");			
				db.insert("messagecenter", null, cv);
			}
			// Exceptions are swallowed, so a count that cannot be parsed or a failed query leaves
			// the table unchanged without any signal to the caller.
			cur.close();
		} catch (Exception e) {
		}
		if(cur!=null){
			cur.close();
		}
	}
	
	
	//小组消息
	public void saveGroupInvite(HashMap<String, String> dataMap,String type){
		// Writes two rows. The first is a messagecenter summary with the fixed type "6", matched
		// on the creator's uid alone, so all invites from one uid fold into one summary row. The
		// second is a messagegroupinfo row matched on fid, uid and the caller's type.
		ContentValues cv = new ContentValues();
		Cursor   cur = null;
		db = getSqLiteDatabase();
		
		cv.put("type", "6");		
		cv.put("fid", dataMap.get("fid"));
		//这是创建群组的用户的id
		cv.put("uid", dataMap.get("tid"));
		cv.put("time", dataMap.get("time"));
		cv.put("content", dataMap.get("content"));
		cv.put("nickname", dataMap.get("nickname"));
		cv.put("groupname", dataMap.get("groupName"));		
		cv.put("status", "0");
		
		try {
			cur = db.query("messagecenter", new String[] {"count" }, "uid=? and type=?",new String[] {dataMap.get("tid"),"6"}, null, null, null);		
		if(cur!=null&&cur.moveToNext()){
			String count=cur.getString(cur.getColumnIndex("count"));
			cv.put("count", String.valueOf(Integer.parseInt(count)+1));
			db.update("messagecenter", cv, "uid=? and type=?",new String[] {dataMap.get("tid"),"6"});
		
		}else{
			cv.put("count","1");			
			db.insert("messagecenter", null, cv);
					
		}
		cur.close();
		} catch (Exception e) {
		}
		if(cur!=null){
			cur.close();
		}
		
		// Reuses the same ContentValues, so the count from the first upsert stays in cv until the
		// branch below replaces it. The image, groupId and yesorno columns are added only for
		// messagegroupinfo.
		cv.put("type", type);
		cv.put("fid", dataMap.get("fid"));		
		cv.put("uid", dataMap.get("tid"));
		cv.put("time", dataMap.get("time"));
		cv.put("image", dataMap.get("groupIcon"));
		cv.put("content", dataMap.get("content"));		
		cv.put("status", "1");
		cv.put("nickname", dataMap.get("nickname"));
		cv.put("groupname", dataMap.get("groupName"));
		cv.put("groupId", dataMap.get("groupId"));
		
		//是否已同意或拒绝  1已同意 2 已拒绝  0未处理
		cv.put("yesorno", "0");
		
		// A repeated invite with the same fid, uid and type overwrites the existing row, which
		// also resets yesorno to "0" (not handled) and raises its count.
		try {
			cur = db.query("messagegroupinfo", new String[] {"count" }, "fid=? and uid=? and type=?",new String[] {dataMap.get("fid"),dataMap.get("tid"),type}, null, null, null);
			if(cur!=null&&cur.moveToNext()){
				String count=cur.getString(cur.getColumnIndex("count"));
				cv.put("count", String.valueOf(Integer.parseInt(count)+1));
				db.update("messagegroupinfo", cv, "fid=? and uid=? and type=?",new String[] {dataMap.get("fid"),dataMap.get("tid"),type});

			}else{
				cv.put("count","1");
				db.insert("messagegroupinfo", null, cv);
			}
			cur.close();
			} catch (Exception e) {
			}
			if(cur!=null){
				cur.close();
			}
	}
	/**
	 * Same two-table pattern as saveGroupInvite, except the caller picks the messagecenter type
	 * and the messagegroupinfo type (secondtype), and the detail row gets yesorno "3" for a plain
	 * message.
	 */
	public void saveGroupAction(HashMap<String, String> dataMap,String type,String secondtype){
		ContentValues cv = new ContentValues();
		Cursor   cur = null;
		db = getSqLiteDatabase();
		
		cv.put("type", type);		
		cv.put("fid", dataMap.get("fid"));
		//这是创建群组的用户的id
		cv.put("uid", dataMap.get("tid"));
		cv.put("time", dataMap.get("time"));
		cv.put("content", dataMap.get("content"));
		cv.put("nickname", dataMap.get("nickname"));
		cv.put("groupname", dataMap.get("groupName"));		
		cv.put("status", "0");
		
		try {
			// Matches only on uid and type, so all actions of this type from one uid share one
			// summary row whatever the fid.
			cur = db.query("messagecenter", new String[] {"count" }, "uid=? and type=?",new String[] {dataMap.get("tid"),type}, null, null, null);		
		if(cur!=null&&cur.moveToNext()){
			String count=cur.getString(cur.getColumnIndex("count"));
			cv.put("count", String.valueOf(Integer.parseInt(count)+1));
			db.update("messagecenter", cv, "uid=? and type=?",new String[] {dataMap.get("tid"),type});
		
		}else{
			cv.put("count","1");			
			db.insert("messagecenter", null, cv);
					
		}
		cur.close();
		} catch (Exception e) {
		}
		if(cur!=null){
			cur.close();
		}
		
		// The first upsert's count is still in cv here and is replaced in both branches below.
		cv.put("type", secondtype);
		cv.put("fid", dataMap.get("fid"));		
		cv.put("uid", dataMap.get("tid"));
		cv.put("time", dataMap.get("time"));
		cv.put("image", dataMap.get("groupIcon"));
		cv.put("content", dataMap.get("content"));		
		cv.put("status", "1");
		cv.put("nickname", dataMap.get("nickname"));
		cv.put("groupname", dataMap.get("groupName"));
		cv.put("groupId", dataMap.get("groupId"));
		
		//是否已同意或拒绝  3普通消息
		cv.put("yesorno", "3");
		
		try {
			cur = db.query("messagegroupinfo", new String[] {"count" }, "fid=? and uid=? and type=?",new String[] {dataMap.get("fid"),dataMap.get("tid"),secondtype}, null, null, null);
			if(cur!=null&&cur.moveToNext()){
				String count=cur.getString(cur.getColumnIndex("count"));
				cv.put("count", String.valueOf(Integer.parseInt(count)+1));
				db.update("messagegroupinfo", cv, "fid=? and uid=? and type=?",new String[] {dataMap.get("fid"),dataMap.get("tid"),secondtype});

			}else{
				cv.put("count","1");
				db.insert("messagegroupinfo", null, cv);
			}
			cur.close();
			} catch (Exception e) {
			}
			if(cur!=null){
				cur.close();
			}
	}
	/**
	 * 保存平台消息，例如封号、喇叭、创建组
	 * @param dataMap
	 * @param type
	 */
	public void savePlatformInfo(HashMap<String, String> dataMap,String type){
		// Platform notice stored as a single unread entry with the caller's type and no image.
		IWYMsg msgInfo=new IWYMsg();		
		msgInfo.setType(type);
		msgInfo.setFid(dataMap.get("fid"));
		msgInfo.setUid(dataMap.get("tid"));
		msgInfo.setTime(dataMap.get("time"));
		msgInfo.setContent(dataMap.get("content"));
		msgInfo.setStatus("0");
		msgInfo.setNickname(dataMap.get("nickname"));
		IWYMsgDBHelper.insertMsg(msgInfo);
	}
	
	/**
	 * Writes two records: a type "4" unread summary with a fixed drawable image and tempFid "1004"
	 * through IWYMsgDBHelper, and a detail record with the caller's type and status "1" through
	 * IWYMsgCenterNoticeDBHelper.
	 */
	public void saveNoticeTipsCenter(HashMap<String, String> dataMap,String type){	
		IWYMsg msgInfo=new IWYMsg();		
		msgInfo.setType("4");
		msgInfo.setFid(dataMap.get("fid"));
		msgInfo.setUid(dataMap.get("tid"));
		msgInfo.setTime(dataMap.get("time"));
		msgInfo.setImages("drawable://2130838414");
		msgInfo.setContent(dataMap.get("content"));
		msgInfo.setStatus("0");
		msgInfo.setNickname(dataMap.get("nickname"));
		msgInfo.setTempFid("1004");
		IWYMsgDBHelper.insertMsg(msgInfo);
		
		
		
		// The detail copy keeps the sender's own image from the map.
		IWYMsg msgInfo2=new IWYMsg();		
		msgInfo2.setType(type);
		msgInfo2.setFid(dataMap.get("fid"));
		msgInfo2.setUid(dataMap.get("tid"));
		msgInfo2.setTime(dataMap.get("time"));
		msgInfo2.setImages(dataMap.get("image"));
		msgInfo2.setContent(dataMap.get("content"));
		msgInfo2.setStatus("1");
		msgInfo2.setNickname(dataMap.get("nickname"));
		IWYMsgCenterNoticeDBHelper.insertMsg(msgInfo2);
	}
	
	/**
	 * 保存离线消息
	 */
	public void saveOfflineChatMsgToDB(ArrayList<HashMap<String, String>> chats){
		// Saved one at a time in list order, so each message's showTime is compared with the one
		// saved just before it. All of them get a localtime near the same second, so after the
		// first, gaps are about 0 and showTime is "N" unless 3 minutes pass while the loop runs.
		for(HashMap<String, String> dataMap:chats)
		{
			saveChatMsgToDB(dataMap);
		}
	}
	
	/**
	 * 保存信息到个人聊天消息保存数据库,同时保存到消息中心------>之所以要分开保存是为了处理一些特殊情况
	 */
	public void saveChatMsgToDB(HashMap<String, String> dataMap){
		
		// Only columns for the message's type are filled; the rest stay absent from the insert.
		ContentValues values = new ContentValues();
		
		String fid = dataMap.get("fid");
		values.put("fid", fid);
		
		values.put("tid", dataMap.get("tid"));
		values.put("image", dataMap.get("image"));
		values.put("nickname", dataMap.get("nickname"));
		//值为0意味着未读，1了意味着已读
		values.put("msgstatus", 0);
		values.put("ismyMsg", "N");
		String msgTime = dataMap.get("time");
		values.put("time", msgTime);
		//---------------把时间保存---------
		String localtime = System.currentTimeMillis()/1000+"";
		values.put("localtime", localtime);
		//---------判断时间是否需要显示的标识---------
		String msgType = dataMap.get("msgtype");
		values.put("msgtype", msgType);
		// A missing msgtype throws NullPointerException here, before anything is written.
		if(msgType.equals("1")){
			values.put("content", dataMap.get("content"));
		}
		else if(msgType.equals("2"))
		{
			values.put("picname", dataMap.get("picname"));
		}
		else if(msgType.equals("3"))
		{
			values.put("soundfile", dataMap.get("soundfile"));
			values.put("soundlength", dataMap.get("soundlength"));
		}
		else if(msgType.equals("4"))
		{
			values.put("gps", dataMap.get("gps"));
			values.put("position", dataMap.get("position"));
		}

		// Must run before the insert, because it reads the newest existing row for this friend; it
		// also assigns db, which the insert below uses.
		String  lastMsgTime =getPersionalChatLastMsgTime(fid);
		if(lastMsgTime==null){
			//--------首先注意，如果是第一条，就显示-----------
			values.put("showTime", "Y");
		}else{
			//-------之后的时间间隔对比------------------
			long currentMsgTime = Long.parseLong(localtime.trim());
			long lastTime = Long.parseLong(lastMsgTime.trim());
			// Example: previous localtime 1000 and current 1179 gives 179 < 180, so "N"; a current
			// value of 1180 or more gives "Y".
			if(currentMsgTime-lastTime>=3*60){
				values.put("showTime", "Y");
			}else{
				values.put("showTime", "N");
			}
		}
		db.insert("personalchat", null, values);
		// The message center summary is written only after the chat row has been inserted.
		saveMessageCenter(dataMap);
	}
	
	
	/**
	 * 保存信息到群组聊天消息保存数据库,同时保存到消息中心------>之所以要分开保存是为了处理一些特殊情况
	 */
	public void saveGroupChatMsgToDB(HashMap<String, String> dataMap){
		
		// Same flow as saveChatMsgToDB, except the gap is measured per group and the row also
		// records the current uid.
		ContentValues values = new ContentValues();
		values.put("fid", dataMap.get("fid"));
		String currentGroupId = dataMap.get("groupId");
		values.put("groupId", currentGroupId);
		values.put("image", dataMap.get("image"));
		values.put("nickname", dataMap.get("nickname"));
		//值为0意味着未读，1了意味着已读
		values.put("msgstatus", 0);
		values.put("ismyMsg", "N");
		String msgTime = dataMap.get("time");
		values.put("time", msgTime);
		//---------------把时间保存---------
		String localtime = System.currentTimeMillis()/1000+"";
		values.put("localtime", localtime);
		//---------判断时间是否需要显示的标识---------
		String msgType = dataMap.get("msgtype");
		values.put("msgtype", msgType);
		values.put("currentuid", PUserInfo.getCurrentUid());
		
		if(msgType.equals("1")){
			values.put("content", dataMap.get("content"));
		}
		else if(msgType.equals("2"))
		{
			values.put("picname", dataMap.get("picname"));
		}
		else if(msgType.equals("3"))
		{
			values.put("soundfile", dataMap.get("soundfile"));
			values.put("soundlength", dataMap.get("soundlength"));
		}
		else if(msgType.equals("4"))
		{
			values.put("gps", dataMap.get("gps"));
			values.put("position", dataMap.get("position"));
		}

		// Called before the insert so it finds the previous group message; it also assigns db for
		// the insert below.
		String  lastMsgTime =getLastGroupMsgTime(currentGroupId);
		if(lastMsgTime==null){
			//--------首先注意，如果是第一条，就显示-----------
			values.put("showTime", "Y");
		}else{
			//-------之后的时间间隔对比------------------
			long currentMsgTime = Long.parseLong(localtime.trim());
			long lastTime = Long.parseLong(lastMsgTime.trim());
			if(currentMsgTime-lastTime>=3*60){
				values.put("showTime", "Y");
			}else{
				values.put("showTime", "N");
			}
		}
		db.insert("groupchat", null, values);
		// Type "7" marks group-chat summaries; clearGroupMsgFromMsgCenter and updataMsgGroupIcon
		// match on the same value.
		saveGroupMessageCenter(dataMap,"7");
	}

	
	/**
	 * 获取小组聊天中某个小组的最后时间 
	 * @return
	 */
	public String getLastGroupMsgTime(String groupId){
		String lastMsgTime = null;
		// The highest id in the group is treated as the latest message. The loop keeps the last
		// row it sees, and null is returned when the group has no rows.
		String sql = "select * from groupchat where groupId = ? order by id desc LIMIT 1";
		db = getSqLiteDatabase();
		Cursor cursor=db.rawQuery(sql, new String[]{groupId});
		while (cursor.moveToNext()) {
			lastMsgTime = cursor.getString(cursor.getColumnIndex("localtime"));
		}
		if(cursor != null){
			cursor.close();
		}
		return lastMsgTime;
	}
	

	/**
	 * 保存群组聊天消息到消息中心
	 */
	private void saveGroupMessageCenter(HashMap<String, String> dataMap,String type){		
		db = getSqLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		//群组消息的fid保存的是群组id
		cv.put("fid", dataMap.get("groupId"));		
		cv.put("uid", PUserInfo.getCurrentUid());
		cv.put("time", dataMap.get("time"));
		cv.put("image", dataMap.get("image"));
		cv.put("groupname", dataMap.get("groupName"));
		
		cv.put("ugimage",dataMap.get("ugimage"));

        //根据消息类型enum msgTypes{TXT,IMAGE,VOICE,LOCATION};
        switch (Integer.parseInt(dataMap.get("msgtype"))) {
		case 1:
			cv.put("content", dataMap.get("content"));
			break;
		case 2:
			cv.put("content", "图片");
			break;
		case 3:
			cv.put("content", "声音");
			break;
		case 4:
			cv.put("content", "地图");
			break;		
		default:
			break;
		}

		cv.put("status", "0");
		cv.put("nickname", dataMap.get("nickname"));
		
		Cursor   cur = null;
		try {
			// Upsert by group, user and type; an existing row has its count raised and its preview
			// replaced with this message.
			cur = db.query("messagecenter", new String[] {"count" }, "fid=? and uid=? and type=?",new String[] {dataMap.get("groupId"),PUserInfo.getCurrentUid(),type}, null, null, null);		
		if(cur!=null&&cur.moveToNext()){
			String count=cur.getString(cur.getColumnIndex("count"));
			cv.put("count", String.valueOf(Integer.parseInt(count)+1));
			db.update("messagecenter", cv, "fid=? and uid=? and type=?",new String[] {dataMap.get("groupId"),PUserInfo.getCurrentUid(),type});
		}else{
			cv.put("count","1");			
			db.insert("messagecenter", null, cv);			
		}
		cur.close();
		} catch (Exception e) {
			// Failures are only logged and the summary is left unchanged.
			Log.i("", "Exception="+e);
		}
		if(cur!=null){
			cur.close();
		}   
        

	}
	
	/**
	 * 获取私人聊天之间的最后消息时间 
	 * @return
	 */
	public String getPersionalChatLastMsgTime(String  friendId){
		String lastMsgTime = null;
		// AND binds tighter than OR, so this matches messages in either direction between the
		// current user and the friend.
		String lastTimeSql = "select * from personalchat where fid = ? and tid=? or fid = ? and tid=? order by id desc LIMIT 1";
		db = getSqLiteDatabase();
		Cursor cursor=db.rawQuery(lastTimeSql, new String[]{friendId,PUserInfo.getCurrentUid(),PUserInfo.getCurrentUid(),friendId});
		while (cursor.moveToNext()) {
			lastMsgTime = cursor.getString(cursor.getColumnIndex("localtime"));
		}
		if(cursor != null){
			cursor.close();
		}
		return lastMsgTime;
	}

	/**
	 * 获取消息中心的最后的消息时间
	 * @return
	 */
	public String getLastMsgTime(){
		// Delegates to IWYMsgDBHelper and does not read the tables used elsewhere in this class.
		return IWYMsgDBHelper.getLastTime();
	}


	/**
	 * 清空当前用户内部和本地数据库的 群消息
	 */
	public void clearTheCurrentGroupMsg(String groupId){
		db = getSqLiteDatabase();
		// Deletes the group's chat rows for every user on the device, then the current user's
		// summary for that group.
		db.delete("groupchat", "groupId = ? ", new String[]{groupId});
		clearGroupMsgFromMsgCenter(groupId);
	}
	
	
	/**
	 * 从消息中心里面清除群消息历史记录
	 * @param groupId
	 */
	public void clearGroupMsgFromMsgCenter(String groupId){
		db = getSqLiteDatabase();
		// Removes only the current user's type "7" summary for the group.
		db.delete("messagecenter", "uid=? and fid=? and type=?", new String[]{PUserInfo.getCurrentUid(),groupId,"7"});
	} 
	
	
	
	/**
	 * 更改群消息中群头像
	 * @param url  群头像
	 * @param groupid   群id
	 */
	public void updataMsgGroupIcon(String url,String groupid){
		db = getSqLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ugimage", url);		
		// No uid filter, so every user's type "7" summary for this group gets the new icon.
		db.update("messagecenter", cv, "fid=? and type=?",new String[] {groupid,"7"});
	} 
	
	/**
	 * 更改私聊和群聊聊天记录中的用户头像
	 * @param headIcon 用户的头 像
	 */
	public void updateUserHeadIcon(String headIcon){
		db = getSqLiteDatabase();
		ContentValues values = new ContentValues();
		values.put("image", headIcon);
		String uid = PrefUtil.getUid();
		// Changes only rows the stored user sent, in both chat tables, so old messages show the
		// new avatar.
		db.update("personalchat", values, "fid = ? ", new String[]{uid});
		db.update("groupchat", values, "fid = ? ", new String[]{uid});
	}
	
	/**
	 * 1已读-0未读-3表示回执已读消息
	 * @param fid   自己的uid
	 * @param tid   对方的uid
	 */
	public void updatePersonalDBToMakeReaded(String fid,String tid){
		ContentValues values = new ContentValues();
		values.put("msgstatus", "3");//表示已读
		db = getSqLiteDatabase();
		// Only rows whose status is "1" in either direction become "3"; unread "0" rows stay as
		// they are.
		db.update("personalchat", values, "fid = ? and tid = ? and msgstatus = ? or fid = ? and tid = ? and msgstatus = ?", new String[]{fid,tid,"1",tid,fid,"1"});
	}
	
	public void saveShareInfo(HashMap<String, String> map,String type){
		// Share notice saved as unread under the stored current uid, with a fixed drawable image
		// and the map's operateid.
		IWYMsg msgInfo=new IWYMsg();		
		msgInfo.setType(type);
		msgInfo.setFid(map.get("fid"));
		msgInfo.setUid(PrefUtil.getUid());
		msgInfo.setTime(map.get("time"));
		msgInfo.setImages("drawable://2130838413");
		msgInfo.setContent(map.get("content"));
		msgInfo.setStatus("0");
		msgInfo.setOperateid(map.get("operateid"));
		msgInfo.setNickname(map.get("nickname"));
		IWYMsgDBHelper.insertMsg(msgInfo);
	}
}
