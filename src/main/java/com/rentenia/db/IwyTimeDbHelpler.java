/*
 * Opens gameunionstime for time-related tables; onUpgrade drops both tables and recreates them, so
 * any version change clears the recorded times.
 */
package com.rentenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.data.LstTimeDbHelper;
import com.rentenia.statistics.AppTimeDbHepler;

/**
 * 只记录一些和时间有关的表
 */
public class IwyTimeDbHelpler extends SQLiteOpenHelper {

	/**
	 * Changing it wipes only this file.
	 */
	private static final int VERSION = 21;

	public IwyTimeDbHelpler(Context context) {
		super(context, "gameunionstime", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppTimeDbHepler.createTable(db);
		LstTimeDbHelper.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppTimeDbHepler.deletAllTables(db);
		LstTimeDbHelper.deletAllTables(db);

		onCreate(db);
	}

}
