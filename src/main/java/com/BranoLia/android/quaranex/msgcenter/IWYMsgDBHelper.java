package com.BranoLia.android.quaranex.msgcenter;

import com.rentenia.util.BroadcastUtil;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.application.IwyApplication;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 类名：IWYMsgDBHelper 
 * 包名：com.BranoLia.android.quaranex.msgcenter 
 */
public class IWYMsgDBHelper {

	private static String MSG_CENTER_DB_NAME = "messagecenter";
	
	/**
	 * The same merge as the notice table, but keyed on tempfid rather than fid. A repeat for one
	 * tempfid and type replaces the old row and carries count forward, e.g. "2" becomes "3".
	 */
	public static void insertMsg(IWYMsg msg){
		
		String tempFid = msg.getTempFid();
		String type = msg.getType();
		
		// Lookup uses PrefUtil's uid while insert stores msg.getUid(). A row with a different
		// stored uid is never merged and gains a duplicate.
		if(isEmpty(tempFid, type)){
			msg.setCount("1");
			insert(msg);
		}else{
			int nuReadCount = getCount(tempFid, type);
			msg.setCount((nuReadCount + 1)+"");
			delete(msg);
			insert(msg);
		}
	}
	private static void insert(IWYMsg msg){
		
		ContentValues values = new ContentValues();				
		values.put("type", msg.getType());
		values.put("fid", msg.getFid());
		values.put("uid", msg.getUid());		
		values.put("groupname", msg.getGroupname());
		values.put("groupleaderid", msg.getGroupleaderid());
		values.put("time", msg.getTime());
		values.put("operateid", msg.getOperateid());
		values.put("image", msg.getImages());
		values.put("content", msg.getContent());		
		values.put("ugimage", msg.getUgimage());
		values.put("status",msg.getStatus());
		values.put("count", msg.getCount());
		values.put("nickname", msg.getNickname());
		values.put("tempfid", msg.getTempFid());
		
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();			
		db.insert(MSG_CENTER_DB_NAME, null, values);
	}
	
	/**
	 * Marks this type as read for the current uid. Status "1" drops it from needShowRedDot, and
	 * count "0" means the next insertMsg stores "1".
	 */
	public static void initStatus(String type) {
		
		ContentValues values = new ContentValues();	
		values.put("status", "1");
		values.put("count", "0");

		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		db.update(MSG_CENTER_DB_NAME, values, "uid =? and type = ?", new String[]{PrefUtil.getUid(),type});
	}
	
	public static ArrayList<IWYMsg> queryMsg(){
		
		ArrayList<IWYMsg> msgList = new  ArrayList<IWYMsg>();
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        Cursor cursor = db.query(MSG_CENTER_DB_NAME, null, "uid=?", new String[]{PrefUtil.getUid()}, null, null, "time desc");

        while (cursor.moveToNext()) {	       
	        String type = cursor.getString(cursor.getColumnIndex("type"));
	        String fid = cursor.getString(cursor.getColumnIndex("fid"));
	        String uid = cursor.getString(cursor.getColumnIndex("uid"));
	        String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
	        String groupleaderid = cursor.getString(cursor.getColumnIndex("groupleaderid"));
	        String time  = cursor.getString(cursor.getColumnIndex("time"));
	        String operateid = cursor.getString(cursor.getColumnIndex("operateid"));
	        String image = cursor.getString(cursor.getColumnIndex("image"));
	        String content = cursor.getString(cursor.getColumnIndex("content"));
	        String ugimage = cursor.getString(cursor.getColumnIndex("ugimage"));
	        String status = cursor.getString(cursor.getColumnIndex("status"));	
	        String count = cursor.getString(cursor.getColumnIndex("count"));
	        String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
	        String tempfid = cursor.getString(cursor.getColumnIndex("tempfid"));
	        					       
	        IWYMsg msgInfo = new IWYMsg();
	        msgInfo.setType(type);
	        msgInfo.setFid(fid);
	        msgInfo.setUid(uid);
	        msgInfo.setGroupname(groupname);
	        msgInfo.setGroupleaderid(groupleaderid);
	        msgInfo.setTime(time);
	        msgInfo.setOperateid(operateid);
	        msgInfo.setImages(image);
	        msgInfo.setContent(content);		
	        msgInfo.setUgimage(ugimage);
	        msgInfo.setStatus(status);
	        msgInfo.setCount(count);
	        msgInfo.setNickname(nickname);
	        msgInfo.setTempFid(tempfid);
	        msgList.add(msgInfo);
        }
        if(cursor != null)
        	cursor.close();
        return msgList;
	}
	public static void delete(IWYMsg msg){
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		db.delete(MSG_CENTER_DB_NAME, "tempfid=? and uid=? and type=?",new String[]{msg.getTempFid(),PrefUtil.getUid(),msg.getType()});
	}
	/**
	 * Removes this type for every uid, then broadcasts "freshMsgCenter" through the application
	 * context.
	 */
	public static void delete(String type){
		
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		db.delete(MSG_CENTER_DB_NAME, "type=?",new String[]{type});
		BroadcastUtil.sendBroadcast(IwyApplication.getInstance(), "freshMsgCenter");
	}
	/**
	 * If several rows match, the last one read decides. Integer.valueOf throws
	 * NumberFormatException when count is null or not a number.
	 */
	private static int getCount(String tempFid,String type){
		
		int nuReadCount = 0;
		
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		Cursor  cursor = db.query(MSG_CENTER_DB_NAME, new  String[]{"count"}, "tempfid=? and uid=? and type=?", new String[]{tempFid,PrefUtil.getUid(),type},
        		null, null, null);
		if(cursor != null){
			while (cursor.moveToNext()) {       
				String  number = cursor.getString(cursor.getColumnIndex("count"));
				nuReadCount = Integer.valueOf(number);				
			}
			cursor.close();
			return nuReadCount;
			
		}else{
			return nuReadCount;
		}
	}
	/**
	 * True when no row matches, or when the query returns no cursor.
	 */
	private static boolean isEmpty(String tempFid,String type){
		
		boolean isEmpty = false;
		
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		Cursor cursor = db.query(MSG_CENTER_DB_NAME, null, "tempfid=? and uid=? and type=?", new String[]{tempFid,PrefUtil.getUid(),type}, 
								null, null, null);
		if(cursor == null){
			return true;
		}else{
			
			int count =cursor.getCount();	
			cursor.close();
			if(count>0){
				isEmpty = false;
			}else{
				isEmpty = true;
			}
		}
		return isEmpty;
	}
	
	/**
	 * True if the current uid has any row with status "0". Status is stored as the message gave
	 * it, and initStatus sets it to "1".
	 */
	public static boolean needShowRedDot(){
		
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        Cursor cursor = db.query(MSG_CENTER_DB_NAME, null, "status = ? and uid =?", new String[]{"0",PrefUtil.getUid()}, null, null, null);
        if(cursor == null)
        	return false;
        else{
        	   int count =cursor.getCount();	
   			cursor.close();
   			if(count>0){
   				return true;
   			}else{
   				return false;
   			}
        }	
	}
	
	/**
	 * Returns the time of the row with the highest id across all uids, or "0" when the table is
	 * empty. The table name is spelled out in the SQL and must stay equal to MSG_CENTER_DB_NAME.
	 */
	public static String getLastTime(){
		
		String time = "0";
		String sql = "select * from messagecenter order by id desc LIMIT 1";
		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor != null){
        	
        	while (cursor.moveToNext()) {       
				time  = cursor.getString(cursor.getColumnIndex("time"));	
			}
			cursor.close();
        }
		return time;
	}
}
