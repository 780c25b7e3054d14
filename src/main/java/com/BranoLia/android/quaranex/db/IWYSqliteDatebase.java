package com.BranoLia.android.quaranex.db;

import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.application.IWYApplication;

public class IWYSqliteDatebase {

	private  static volatile SQLiteDatabase sqLiteDatabase = null ;
	/**
	 * Lazily opens one shared writable connection. The first call also runs onCreate or onUpgrade.
	 */
	public static SQLiteDatabase getSqliteDatabase() {
		
		if (sqLiteDatabase == null ) {
			synchronized (IWYSqliteDatebase.class) {
				if (sqLiteDatabase == null ) {
					sqLiteDatabase = IWYDbHelper.getInstance(IWYApplication.getInstance()).getWritableDatabase() ;

				}
			}
		}
		return sqLiteDatabase ;
	}
}
