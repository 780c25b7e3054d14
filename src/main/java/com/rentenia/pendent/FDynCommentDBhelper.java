/*
 * Stores the comments of each dynamic in the "fdyncommentinfo" SQLite table, keyed by the dynamic
 * id (dynid) together with the comment id. Batch insert adds only comments whose (dynid,
 * commentid) pair is not stored yet, so stored rows are never updated or removed here. query
 * rebuilds Comment objects for one dynid in cursor order. The database handle comes from
 * IwySqliteDataBase on every call.
 */
package com.rentenia.pendent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class FDynCommentDBhelper {
	private static final String DBNAME = "fdyncommentinfo";
	
	/**
	 * Each comment is checked and written before the next one, so a comment id repeated inside the
	 * same list is stored once; for example, ids [a, b, a] insert a and b. An empty list writes
	 * nothing.
	 */
	public static void insert(ArrayList<Comment> commentList, String dynId){
		int size = commentList.size();
		for (int i = 0; i < size; i++){
			Comment comment = commentList.get(i);
			if (!exist(comment, dynId)){
				insert(comment, dynId);
			}
		}
	}
	
	/**
	 * Copies the six Comment fields into columns of the same names and adds dynId. The result of
	 * the insert is not checked.
	 */
	private static void insert(Comment cooment, String dynId){
		ContentValues contentValues = new ContentValues();
		String type = cooment.getType();
		String commentid = cooment.getCommentId();
		String uid = cooment.getUid();
		String nickname = cooment.getNickname();
		String content = cooment.getContent();
		String createTime = cooment.getCreateTime();
		
		contentValues.put("dynid", dynId);
		contentValues.put("type", type);
		contentValues.put("commentid", commentid);
		contentValues.put("uid", uid);
		contentValues.put("nickname", nickname);
		contentValues.put("content", content);
		contentValues.put("createTime", createTime);
		
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.insert(DBNAME, null, contentValues);
		
	}
	
	/**
	 * Returns an empty list when no rows match. The cursor is used without a null check, unlike in
	 * exist.
	 */
	public static ArrayList<Comment> query(String dynId){
		ArrayList<Comment> commentsList = new ArrayList<Comment>();
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase(); 
		StringBuffer sb = new StringBuffer();
		sb.append("dynid");
		sb.append(" = ? ");
		String select = sb.toString();
		String arg[] = new String[]{dynId};
		Cursor cursor = sqLiteDatabase.query(DBNAME, null,
				select, arg, null, null, null);
		while (cursor.moveToNext()) {
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String comentId = cursor.getString(cursor.getColumnIndex("commentid"));
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String nickName  = cursor.getString(cursor.getColumnIndex("nickname"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			
			Comment comment = new Comment(type, comentId, uid, nickName, content, createTime);
			commentsList.add(comment);
		}
		cursor.close();
		return commentsList;
	}
	
	/**
	 * Counts the rows matching both dynid and commentid, closes the cursor, and reports whether
	 * any exist. A null cursor counts as absent.
	 */
	private static boolean exist(Comment comment, String dynId){
		boolean exist = false;
		String comentId = comment.getCommentId();
		StringBuffer sb = new StringBuffer();
		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();  
		sb.append("dynid");
		sb.append(" = ? and ");
		sb.append("commentid");
		sb.append(" = ?");
		String select = sb.toString();
		String arg[] = new String[]{dynId, comentId};
		Cursor cursor = sqLiteDatabase.query(DBNAME, null,
				select, arg, null, null, null);
		if (cursor == null){
			exist = false;
		}
		else{
			int cursrorCount = cursor.getCount();
			cursor.close();
			exist = cursrorCount > 0;
		}
		return exist;
	}
}
