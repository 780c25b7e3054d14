/*
 * Keeps the current user id as the only row of the "user" table and reads it back, falling back to
 * the "uid" preference when the table yields none. saveUserId clears the table before inserting,
 * and init stores "0".
 */
package com.BranoLia.android.quaranex.push;

import android.content.ContentValues;
import android.database.Cursor;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.util.PrefUtil;

public class PUserInfo {
	private static final String DBNAME = "user";

	public static String getCurrentUid() {
		Cursor cursor = null;
		// "0" means no user; it remains if the query fails or returns no rows.
		String uid = "0";
		try {
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null,
					null, null, null, null, null);

			// With several rows, the last one read wins.
			while (null != cursor && cursor.moveToNext()) {
				uid = cursor.getString(cursor.getColumnIndex("uid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 数据库中没有有效uid时，从偏好设置中读取
		if (uid == null || "0".equals(uid)) {
			uid = PrefUtil.instance().getPref("uid", "0");
		}
		return uid;
	}

	private static void delete() {
		IWYSqliteDatebase.getSqliteDatabase().delete(DBNAME, null, null);
	}

	public static void init() {
		saveUserId("0");
	}

	public static void saveUserId(String uId) {
		delete();
		ContentValues value = null;
		value = new ContentValues();
		value.put("uid", uId);
		IWYSqliteDatebase.getSqliteDatabase()
				.insert(DBNAME, null, value);
	}
}
