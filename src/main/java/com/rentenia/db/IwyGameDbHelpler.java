/*
 * Opens the separate gameunionsgame database holding the game, local app, tag and game-type
 * tables, including the ones TagsData writes; onCreate builds each table through its helper, and
 * onUpgrade drops them all and calls onCreate, so a version change clears the game data.
 */
package com.rentenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.data.G2DbHepler;
import com.rentenia.data.G2ResultDbHelper;
import com.rentenia.data.GameTypeDbHelper;
import com.rentenia.data.ITagDbHelper;
import com.rentenia.gamecenter.GameDbHelper;
import com.rentenia.gamecenter.LocalAppInfoDBHelper;

public class IwyGameDbHelpler extends SQLiteOpenHelper {

	/**
	 * Versioned apart from the main file; bumping it wipes only this file's tables.
	 */
	private static final int VERSION = 21;

	public IwyGameDbHelpler(Context context) {
		super(context, "gameunionsgame", null, VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		GameDbHelper.createTable(db);
		LocalAppInfoDBHelper.createTable(db);
		ITagDbHelper.createTable(db);
		G2DbHepler.createTable(db);
		G2ResultDbHelper.createTable(db);
		GameTypeDbHelper.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		GameDbHelper.deletAllTables(db);
		LocalAppInfoDBHelper.deletAllTables(db);
		ITagDbHelper.deletAllTables(db);
		G2DbHepler.deletAllTables(db);
		G2ResultDbHelper.deletAllTables(db);
		GameTypeDbHelper.deletAllTables(db);
		
		onCreate(db);
	}

}
