/*
 * Stores, per logged-in user, which aid values have been praised, in a local SQLite table keyed by
 * uid and aid.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;

public class AidPraiseHepler {
	private final static String DBNAME = "aidpraiseInfo";
	
	public static void updateQids(String id) {
		ContentValues values = new ContentValues();
		values.put("uid", PrefUtil.getUid());
		values.put("aid", id);

		SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
		// The update only rewrites a matching pair. When no row matches, replace inserts it, so
		// repeated calls leave one row per pair.
		int count = db.update(DBNAME, values, "uid = ? and aid = ?", new String[]{ PrefUtil.getUid(), id});
		if(count == 0){
			db.replace(DBNAME, null, values);
		}
	}
	
	public static ArrayList<String> queryPraisedAid(){
		ArrayList<String> qidList = new ArrayList<String>();
		
		Cursor c = null;
		try {
			c = IWYSqliteDatebase.getSqliteDatabase().query(DBNAME, null, "uid = ?", new String[]{PrefUtil.getUid()}, null, null, null);
			while (c != null && c.moveToNext()) {
				String aid = c.getString(c.getColumnIndex("aid"));
				qidList.add(aid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return qidList;
	}
}
