package com.BranoLia.android.quaranex.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 消息中心系统通知工具类 
 * 
 * 类名：IWYMsgCenterNoticeDBHelper 
 * 包名：com.BranoLia.android.quaranex.msgcenter 
 */
public class IWYMsgCenterNoticeDBHelper {

	private static final String NOTICE_DB_NAME = "messagenoticetips";
	
	/**
	 * Keeps one row per fid, type and current uid, with count as the unread total. A repeat is
	 * written as delete plus insert. For example, a stored count of "3" becomes "4".
	 */
	public static void insertMsg(IWYMsg msgInfo){
			
			String fid = msgInfo.getFid();
			String type = msgInfo.getType();
			
			// isEmpty and getCount match on PrefUtil's uid, while insert stores the message's own
			// uid. The merge only finds rows where the two agree.
			if(isEmpty(fid, type)){
				msgInfo.setCount("1");
				insert(msgInfo);
			}else{
				int nuReadCount = getCount(fid, type);
				msgInfo.setCount((nuReadCount + 1)+"");
				delete(msgInfo);
				insert(msgInfo);
			}
		}
		
		private static void insert(IWYMsg msgInfo){
			
			ContentValues values = new ContentValues();				
			values.put("type", msgInfo.getType());
			values.put("fid", msgInfo.getFid());
			values.put("uid", msgInfo.getUid());
			values.put("time", msgInfo.getTime());
			values.put("image", msgInfo.getImages());
			values.put("content", msgInfo.getContent());		
			values.put("status",msgInfo.getStatus());
			values.put("count", msgInfo.getCount());
			values.put("nickname", msgInfo.getNickname());
			
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();			
			db.insert(NOTICE_DB_NAME, null, values);
		}
		
		/**
		 * Rows of the current uid, newest time first.
		 */
		public static  ArrayList<IWYMsg>  query(){
			
			ArrayList<IWYMsg> msgList = new  ArrayList<IWYMsg>();
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
	        Cursor cursor = db.query(NOTICE_DB_NAME, null, "uid=?", new String[]{PrefUtil.getUid()}, null, null, "time desc");

	        while (cursor.moveToNext()) {	       
		        String type = cursor.getString(cursor.getColumnIndex("type"));
		        String fid = cursor.getString(cursor.getColumnIndex("fid"));
		        String uid = cursor.getString(cursor.getColumnIndex("uid"));
		        String time  = cursor.getString(cursor.getColumnIndex("time"));
		        String image = cursor.getString(cursor.getColumnIndex("image"));
		        String content = cursor.getString(cursor.getColumnIndex("content"));
		        String status = cursor.getString(cursor.getColumnIndex("status"));	
		        String count = cursor.getString(cursor.getColumnIndex("count"));
		        String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
		        					       
		        IWYMsg msgInfo = new IWYMsg();
		        msgInfo.setType(type);
		        msgInfo.setFid(fid);
		        msgInfo.setUid(uid);
		        msgInfo.setTime(time);
		        msgInfo.setImages(image);
		        msgInfo.setContent(content);		
		        msgInfo.setStatus(status);
		        msgInfo.setCount(count);
		        msgInfo.setNickname(nickname);
		        msgList.add(msgInfo);
	        }
	        if(cursor != null)
	        cursor.close();
	        return msgList;
		}
		
		/**
		 * Clears rows of every uid, not only the current one.
		 */
		public static void deleteAll(){
			
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			db.delete(NOTICE_DB_NAME, null, null);
		}
		
		/**
		 * Removes every type for this uid and fid.
		 */
		public static void delete(String uid,String fid){
			
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			db.delete(NOTICE_DB_NAME, "uid=? and fid=?",new String[]{uid,fid});
		}
		
		public static void delete(IWYMsg msgInfo){
			
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			db.delete(NOTICE_DB_NAME, "fid=? and uid=? and type=?",new String[]{msgInfo.getFid(),PrefUtil.getUid() ,msgInfo.getType()});
		}
		
		/**
		 * If several rows match, the last one read decides. Integer.valueOf throws
		 * NumberFormatException when count is null or not a number.
		 */
		private static int getCount(String fid,String type){
			
			int nuReadCount = 0;
			
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			Cursor  cursor = db.query("messagenoticetips", new  String[]{"count"}, "fid=? and uid=? and type=?", new String[]{fid,PrefUtil.getUid(),type},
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
		private static boolean isEmpty(String fid,String type){
			
			boolean isEmpty = false;
			
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			Cursor cursor = db.query(NOTICE_DB_NAME, null, "fid=? and uid=? and type=?", new String[]{fid,PrefUtil.getUid(),type}, 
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
}
