package com.BranoLia.android.quaranex.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;
import com.rentenia.gameaq.AqAssistant;

/**
 * 问答助手的数据存储.(注意表名的小写)
 */
public class AQAssistantDBHelper {

	/**
	 * Table name. It must stay lowercase, as the class comment notes.
	 */
	private static final String DBNAME = "aqassistantinfo";

	/**
	 * 对存取的数据做更新.
	 * 
	 * @param type
	 *            类型
	 * @param qid
	 *            问题id
	 * @param content
	 *            如果要更新问题的话，要传入问题的内容
	 * @param reason
	 *            原因，为null时不写入
	 */

	public static void update(String type, String qid, String content, String reason) {
		// 判断是否有这条记录
		// 如果有的话，你就update
		// 没有的话insert
		int count = getCount(type, qid);
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("qid", qid);
		values.put("content", content);
		values.put("type", type);
		values.put("status", "0"); // 改变状态
		// Seconds as a string, e.g. 12345678 ms gives "12345".
		values.put("time", System.currentTimeMillis() / 1000 + "");
		// Example: with no unread matching row, count is stored as 1; with one, as 2.
		values.put("count", count + 1);

		// A null reason leaves the stored reason unchanged on update.
		if (reason != null) {
			values.put("reason", reason);
		}

		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();

		int stat = db.update(DBNAME, values, "uid =? and type =? and qid = ?",
				new String[] { PrefUtil.getUid(), type, qid });
		// No row matched, so the values are written as a new row.
		if (stat < 1) {
			db.replace(DBNAME, null, values);
		}
	}

	/**
	 * 查询所有记录.
	 * 
	 * @return
	 */
	public static ArrayList<AqAssistant> query() {
		ArrayList<AqAssistant> list = new ArrayList<AqAssistant>();
		Cursor cursor = null;
		try {
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, null, null, null, null, null);

			while (cursor != null && cursor.moveToNext()) {
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String count = cursor.getString(cursor.getColumnIndex("count"));
				String reason = cursor.getString(cursor.getColumnIndex("reason"));

				AqAssistant aqAssistant = new AqAssistant(qid, content, status, count, time, type, reason);
				list.add(aqAssistant);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 清除该类型的红点提示
	 * 
	 * @param type
	 */
	public static void initStatus(String type) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("type", type);
		values.put("status", "1"); // 改变状态
		values.put("count", "0"); // 清空个数

		IWYSqliteDatebase.getSqliteDatabase().update(DBNAME, values,
				"uid =? and type =?", new String[] { PrefUtil.getUid(), type });
	}

	/**
	 * Counts only unread (status "0") rows. Any failure yields 0.
	 */
	private static int getCount(String type, String qid) {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = IWYSqliteDatebase.getSqliteDatabase().query(
					DBNAME,
					null,
					"uid =? and type =? and status = ? and qid =?", new String[] { PrefUtil.getUid(), type, "0", qid }, null,
					null, null);
			if (cursor != null && cursor.moveToNext()) {// 查询到对应行
				// The total number of matching rows, not just the first.
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
}
