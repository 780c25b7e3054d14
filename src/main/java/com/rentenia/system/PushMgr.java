/*
 * Records which push types a user has turned off, as rows in a SQLite table holding mgrType,
 * pushType and uid. A row's presence means closed: isOpen is true when no row matches, close
 * inserts rows, and open deletes every row of a mgrType for the current uid. createTable makes the
 * table and deletAllTables drops it.
 */
package com.rentenia.system;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

public class PushMgr {
	// 表名
	public static final String DBNAME = "pushmgrinfo"; // 存储表
	// 管理单例
	private static PushMgr pushMgr = null;

	/**
	 * Lazily creates one shared instance on the first call.
	 */
	public static PushMgr getInstance() {
		if (pushMgr == null) {
			pushMgr = new PushMgr();
		}

		return pushMgr;
	}

	/**
	 * 是否打开
	 */
	public boolean isOpen(String pushType) {
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = db.query(DBNAME, null, "pushType = ? and uid = ? ", new String[] { pushType, PrefUtil.getUid() }, null, null, null);
			if (cursor != null)
				while (cursor.moveToNext()) {
					// count ends as the number of matching rows, or 0 when there are none; a query
					// exception also leaves 0, which reads as open.
					count = cursor.getCount();
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return (count == 0);
	}

	/**
	 * 关闭推送
	 */
	public void close(String mgrType, String pushType) {
		ContentValues values = new ContentValues();
		values.put("mgrType", mgrType);
		values.put("pushType", pushType);
		values.put("uid", PrefUtil.getUid());

		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// Inserts without checking for an existing row, so closing the same type twice leaves two
		// rows; open removes both.
		db.insert(DBNAME, null, values);
	}
	
    /**
     * 多个推送设置
     */
	public void close(String mgrType, String... pushType){
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		
		try {
			String uid = PrefUtil.getUid();
			
			for (int i = 0; i < pushType.length; i++) {
				String str = pushType[i];
				ContentValues values = new ContentValues();
				values.put("mgrType", mgrType);
				values.put("pushType", str);
				values.put("uid", uid);
				
				db.insert(DBNAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//提交事务
			db.setTransactionSuccessful();
			//结束事务
			db.endTransaction();
		}
	}

	/**
	 * 打开推送
	 */
	public void open(String mgrType) {
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		// Deletes by mgrType rather than pushType, so one call reopens every push type closed
		// under that group.
		db.delete(DBNAME, "mgrType = ? and uid = ? ", new String[] { mgrType, PrefUtil.getUid() });
	}

	/**
	 * 创建表
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ");
		sb.append(DBNAME);
		sb.append("(");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("mgrType varchar(10),");
		sb.append("pushType varchar(10),");
		sb.append("uid varchar(10),");
		// None of the inserts here set mac, so it stays null.
		sb.append("mac varchar(20))");

		db.execSQL(sb.toString());
	}

	/**
	 * 删除表
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
