/*
 * Lazily opens one shared writable database through the IWYDbHelper singleton with the application
 * instance, so the first call may run onCreate or onUpgrade; later calls reuse it.
 */
package com.BranoLia.android.quaranex.db;

import android.database.sqlite.SQLiteDatabase;

import com.rentenia.application.IwyApplication;

public class IWYSqliteDatebase {

	private  static volatile SQLiteDatabase sqLiteDatabase = null ;
	public static SQLiteDatabase getSqliteDatabase() {
		
		if (sqLiteDatabase == null ) {
			synchronized (IWYSqliteDatebase.class) {
				if (sqLiteDatabase == null ) {
					sqLiteDatabase = IWYDbHelper.getInstance(IwyApplication.getInstance()).getWritableDatabase() ;

				}
			}
		}
		return sqLiteDatabase ;
	}
}
