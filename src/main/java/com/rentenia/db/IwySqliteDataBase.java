/*
 * Hands out one shared writable connection per database file: main, game and time. Each getter
 * uses double-checked locking on a volatile field with its own lock, so concurrent first calls
 * open the file once and the three files never wait on each other. Opening runs the helper's
 * onCreate or onUpgrade, and nothing here closes or resets a connection.
 */
package com.rentenia.db;

import android.database.sqlite.SQLiteDatabase;

import com.rentenia.application.IwyApplication;

public class IwySqliteDataBase {

	private static volatile SQLiteDatabase sqLiteDatabase = null;
	private static volatile SQLiteDatabase gameSqLiteDatabase = null;
	private static volatile SQLiteDatabase timeSqLiteDatabase = null;

	private static Object sqLiteLock = new Object();
	private static Object gameSqLiteLock = new Object();
	private static Object timeSqLiteLock = new Object();

	public static SQLiteDatabase getSqLiteDatabase() {
		if (sqLiteDatabase == null) {
			synchronized (sqLiteLock) {
				if (null == sqLiteDatabase) {
					// getWritableDatabase runs schema creation or upgrade on this first call, so
					// first access can be slow; later calls return the cached connection without
					// locking.
					sqLiteDatabase = new IwyDbHelpler(IwyApplication.getInstance()).getWritableDatabase();
				}
			}
		}
		return sqLiteDatabase;
	}

	public static SQLiteDatabase getGameSqLiteDatabase() {
		if (gameSqLiteDatabase == null) {
			synchronized (gameSqLiteLock) {
				if (null == gameSqLiteDatabase) {
					gameSqLiteDatabase = new IwyGameDbHelpler(IwyApplication.getInstance()).getWritableDatabase();
				}
			}
		}
		return gameSqLiteDatabase;
	}

	public static SQLiteDatabase getTimeSqLiteDatabase() {
		if (timeSqLiteDatabase == null) {
			synchronized (timeSqLiteLock) {
				if (null == timeSqLiteDatabase) {
					timeSqLiteDatabase = new IwyTimeDbHelpler(IwyApplication.getInstance()).getWritableDatabase();
				}
			}
		}
		return timeSqLiteDatabase;
	}
}
