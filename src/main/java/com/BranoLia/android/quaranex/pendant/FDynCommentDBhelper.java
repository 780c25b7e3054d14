/*
 * Caches comments that belong to one dynamic item in the local SQLite table "fdyncommentinfo",
 * each row keyed by the dynid passed in. The public insert walks a list and calls exist for each
 * comment, which looks for a row with the same dynid and commentid; a new row is written through
 * the private insert only when none is found, so saving the same list again adds no duplicates.
 * query reads every row for a dynid back into Comment objects in cursor order. All access goes
 * through the shared database returned by IWYSqliteDatebase.getSqliteDatabase().
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.pendent.Comment;

import java.util.ArrayList;

public class FDynCommentDBhelper {
	private static final String DBNAME = "fdyncommentinfo";
	
	/**
	 * Duplicates are judged by comment id within one dynid, and stored rows are never updated, so
	 * new content for a comment that is already stored is not written. An empty list writes
	 * nothing.
	 */
	public static void insert(ArrayList<Comment> comments , String dynid){
		int size = comments.size();
		for (int i = 0;i < size;i++){
			Comment comment = comments.get(i);
			if (!exist(comment,dynid)){
				
				insert(comment,dynid);
			}
		}
	}
	
	/**
	 * Every field is stored as text, createTime included; the dynid column is what query filters
	 * on.
	 */
	private static void insert(Comment comment,String dynid){
		String type = comment.getType();
		String commentid = comment.getCommentId();
		String uid = comment.getUid();
		String nickname = comment.getNickname();
		String content = comment.getContent();
		String createTime = comment.getCreateTime();
		
		ContentValues mValues = new ContentValues();
		mValues.put("dynid", dynid);
		mValues.put("type", type);
		mValues.put("commentid", commentid);
		mValues.put("uid", uid);
		mValues.put("nickname", nickname);
		mValues.put("content", content);
		mValues.put("createTime", createTime);
		IWYSqliteDatebase.getSqliteDatabase().insert(DBNAME, null, mValues);
	}
	
	/**
	 * Gives an empty list when no row matches the dynid; the cursor is used without a null check.
	 */
	public static ArrayList<Comment> query(String dynid){
		ArrayList<Comment> commentsList = new ArrayList<Comment>();
		
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "dynid = ? " ,new String[]{dynid}, null, null, null);
		
		while (cursor.moveToNext()){
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String commentid = cursor.getString(cursor.getColumnIndex("commentid"));
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			Comment comment = new Comment(type,commentid,uid,nickname,content,createTime);
			commentsList.add(comment);
		}
		
		cursor.close();
		return commentsList;
	}
	
	
	/**
	 * Only counts the matching rows. A null cursor is treated as "not present", so the caller goes
	 * on to insert.
	 */
	private static boolean exist(Comment comment,String dynid){
		String commentid = comment.getCommentId();
		String[] selectionArgs = new String[2];
		selectionArgs[0] = dynid;
		selectionArgs[1] = commentid;
		Cursor cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "dynid = ? and commentid = ?",selectionArgs , null, null, null);
		
		if (cursor == null){
			return false;
		}else{
			int conunt = cursor.getCount();
			cursor.close();
			if (conunt > 0){
				return true;
			}else{
				return false;
			}
		}
	}
	
}
