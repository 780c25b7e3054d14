/*
 * Stores one row per fid, tid and type key in the merelateinfo table, with a repeat count kept as
 * a string. saveMsg checks for an existing row with isEmpty(msg): it inserts a new row with count
 * "1", or reads the stored count with getCount, deletes the old row and inserts a fresh one. query
 * turns every row back into MeRelate objects, update resets a key's count to "0", and both delete
 * methods call IWYMsgDBHelper.delete("0") once the table is empty. Every method works through the
 * shared database from IWYSqliteDatebase.getSqliteDatabase().
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

import java.util.ArrayList;

public class MeRelateDBHelper {
	
	private static final String DBNAME = "merelateinfo";
	
	 public static void saveMsg(MeRelate msg) {
		 // The first message for a key is saved with count "1"; the next one finds that row, so
		 // getCount gives 1 and the new row is saved with count "2".
		 if(isEmpty(msg)) {
			 msg.setCount("1");
	      	 save(msg);
		 } else {
        	int count = getCount(msg);
            ++count;
            msg.setCount(count + "");
            // The old row is removed before the insert so that only one row exists per key. If it
            // was the only row, the empty-table check of delete(MeRelate) is skipped, since the row
            // is saved again at once.
            IWYSqliteDatebase.getSqliteDatabase().delete(
                    DBNAME,
                    "fid = ? and tid = ? and type = ?",
                    new String[] { msg.getFid(), msg.getTid(), msg.getType() });
            save(msg);
		 }
	 }
	 
	 /**
	  * Inserts without looking for an existing row, so a caller must delete any row with the same
	  * key first, as saveMsg does, to keep one row per key.
	  */
	 private static void save(MeRelate msg) {
		 ContentValues values = new ContentValues();
		 values.put("fid", msg.getFid());
		 values.put("tid", msg.getTid());
		 values.put("image", msg.getImage());
		 values.put("nickname", msg.getNickName());
		 values.put("content", msg.getContent());
		 values.put("time", msg.getTime());
		 values.put("count", msg.getCount());
		 values.put("type", msg.getType());
		 values.put("operateid", msg.getOperateid());
		 IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, values);
	 }
	 
	 /**
	  * Reads every row in the order the database returns them and gives an empty list for an empty
	  * table. operateid is set after construction because the constructor takes only eight fields.
	  */
	 public static ArrayList<MeRelate> query() {
		 ArrayList<MeRelate> list = new ArrayList<MeRelate>();
	     Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().
	                    query(DBNAME, null, null, null, null, null, null);
	     while (cursor.moveToNext()) {
	         String fid   = cursor.getString(cursor.getColumnIndex("fid"));
	         String tid = cursor.getString(cursor.getColumnIndex("tid"));
	         String image = cursor.getString(cursor.getColumnIndex("image"));
	         String nick  = cursor.getString(cursor.getColumnIndex("nickname"));
	         String content  = cursor.getString(cursor.getColumnIndex("content"));
	         String time  = cursor.getString(cursor.getColumnIndex("time"));
	         String count  = cursor.getString(cursor.getColumnIndex("count"));
	         String type  = cursor.getString(cursor.getColumnIndex("type"));
	         String operateid  = cursor.getString(cursor.getColumnIndex("operateid"));
	         MeRelate msg     = new MeRelate(fid, tid, image, nick, content, time, count, type);
	         msg.setOperateid(operateid);
	         list.add(msg);
	     }
	     cursor.close();
	     return list;
	  }
	 
	 /**
	  * Removes the rows matching the message's fid, tid and type; when no rows remain, it calls
	  * IWYMsgDBHelper.delete("0").
	  */
	 public static void delete(MeRelate msg) {
		 IWYSqliteDatebase.getSqliteDatabase().delete(
	                DBNAME,
	                "fid = ? and tid = ? and type = ?",
	                new String[] { msg.getFid(), msg.getTid(), msg.getType() });
		 if(isEmpty()) {
			 IWYMsgDBHelper.delete("0");
		 }
	 }
	 
	 /**
	  * Can remove several rows at once if they share the operateid, then runs the same empty-table
	  * check as the key-based delete.
	  */
	 public static void delete(String operateid) {
		 IWYSqliteDatebase.getSqliteDatabase().delete(
	                DBNAME, "operateid = ?",
	                new String[] { operateid });
		 if(isEmpty()) {
			 IWYMsgDBHelper.delete("0");
		 }
	 }
	 
	 /**
	  * Only the count column is reset, to "0"; the other columns keep their values, and nothing
	  * changes if no row has the key.
	  */
	 public static void update(MeRelate msg) {
		 ContentValues values = new ContentValues();
		 values.put("count", "0");
		 IWYSqliteDatebase.getSqliteDatabase().update(
	                DBNAME, values, "fid = ? and tid = ? and type = ?", 
	                new String[] { msg.getFid(), msg.getTid(), msg.getType() });
	 }
	 
	 /**
	  * Returns 0 when no row matches; if several match, the last row read sets the result.
	  */
	 private static int getCount(MeRelate msg) {
		 int count = 0;
		 Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().
	                query(DBNAME, null, "fid = ? and tid = ? and type = ?", 
	                		new String[] { msg.getFid(), msg.getTid(), msg.getType() }, null, null, null);
	     while (cursor.moveToNext()) {
	    	 // The count is stored as text, so Integer.valueOf throws NumberFormatException if the
	    	 // column holds something that is not a number.
	    	 String c = cursor.getString(cursor.getColumnIndex("count"));
	         count = Integer.valueOf(c);
	     }
	     cursor.close();
	     return count;
	 }
	 
	 private static boolean isEmpty(MeRelate msg) {
		  Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().
	                query(DBNAME, null, "fid = ? and tid = ? and type = ?",
	                        new String[] { msg.getFid(), msg.getTid(), msg.getType() }, null, null, null);
	        // A null cursor is treated as no matching row, which sends saveMsg down the insert
	        // path.
	        if (null == cursor) {
	            return true;
	        }
	        boolean ifempty = cursor.getCount() <= 0;
	        cursor.close();
	        return ifempty;
	 }
	 
	 /**
	  * Same check as isEmpty(MeRelate), but across the whole table rather than for one key.
	  */
	 private static boolean isEmpty() {
		  Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().
	                query(DBNAME, null,null,null, null, null, null);
	        if (null == cursor) {
	            return true;
	        }
	        boolean ifempty = cursor.getCount() <= 0;
	        cursor.close();
	        return ifempty;
	 }

}
