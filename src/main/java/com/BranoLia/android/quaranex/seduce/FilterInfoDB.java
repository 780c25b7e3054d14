/*
 * Saves and loads one set of filter choices in the filter_info table, matched on the uid that
 * PrefUtil returns. Nine choices are stored as text columns. The load side reads back the columns
 * the save side writes, apart from uid.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.util.PrefUtil;

public class FilterInfoDB {
	/**
	 * Returns null when no row matches the current uid or when any exception is thrown. If several
	 * rows match, only the first is read.
	 */
	public static FilterInfo queryFilterDB() {
        FilterInfo bean = null;
		try {
			String uid = PrefUtil.getUid();
			SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
			Cursor c = db.query("filter_info", null, "uid=?", new String[] { uid}, null, null, null);
			if (c != null) {
				if (c.moveToNext()) {
					bean = new FilterInfo();
					bean.setWho(c.getString(c.getColumnIndex("who")));
					bean.setWhoValue(c.getString(c.getColumnIndex("who_value")));
					bean.setAction(c.getString(c.getColumnIndex("action")));
					bean.setActionValue(c.getString(c.getColumnIndex("action_value")));
					bean.setAge(c.getString(c.getColumnIndex("age")));
					bean.setAgeValue(c.getString(c.getColumnIndex("age_value")));
					bean.setStar(c.getString(c.getColumnIndex("star")));
					bean.setStarValue(c.getString(c.getColumnIndex("star_value")));
					bean.setAddress(c.getString(c.getColumnIndex("address")));
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bean;
    }
	
	
	public static int insertOrReplaceFilterDB(FilterInfo bean) {
		// -1 is also what the caller gets for a null bean or an exception, which matches SQLite's
		// failure value from replace.
		int result = -1;
        if (bean == null) {
            return result;
        }
		try {
			PrefUtil.getUid();
			SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", PrefUtil.getUid());
			values.put("who", bean.getWho());
			values.put("who_value", bean.getWhoValue());
			values.put("action", bean.getAction());
			values.put("action_value", bean.getActionValue());
			values.put("age", bean.getAge());
			values.put("age_value", bean.getAgeValue());
			values.put("star", bean.getStar());
			values.put("star_value", bean.getStarValue());
			values.put("address", bean.getAddress());
			// SQLite REPLACE overwrites an existing row only when it conflicts with a unique or
			// primary key constraint, and otherwise inserts a new one. The returned row id is
			// narrowed to int.
			result = (int) db.replace("filter_info", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
