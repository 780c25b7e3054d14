package com.jallemex.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 保存下载记录的 ContentProvider（数据库 downloads.db）。每次修改都会更新修改时间并通知 Downloads.ALL_DOWNLOADS_CONTENT_URI 的观察者。
 */
public class DownloadProvider extends ContentProvider {

	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + Downloads.TABLE + "(" + Downloads.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Downloads.COLUMN_URI + " TEXT, " + Downloads.COLUMN_TITLE + " TEXT, " + Downloads.COLUMN_GAMEID + " TEXT, "
						+ Downloads.COLUMN_ICON + " TEXT, " + Downloads.COLUMN_VERSION + " TEXT, " + Downloads.COLUMN_PACKAGE + " TEXT, "
						+ Downloads.COLUMN_LOAD_TYPE + " TEXT, " + Downloads.COLUMN_MEDIA_TYPE + " TEXT, " + Downloads.COLUMN_DATA + " TEXT, "
						+ Downloads.COLUMN_STATUS + " INTEGER, " + Downloads.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1, "
						+ Downloads.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, " + Downloads.COLUMN_LAST_MODIFICATION + " INTEGER, "
						+ Downloads.COLUMN_DELETED + " INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mOpenHelper.getReadableDatabase().query(Downloads.TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), Downloads.ALL_DOWNLOADS_CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/download";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		long id = mOpenHelper.getWritableDatabase().insert(Downloads.TABLE, null, values);
		notifyChange(getContext());
		return ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(Downloads.TABLE, selection, selectionArgs);
		notifyChange(getContext());
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		int count = mOpenHelper.getWritableDatabase().update(Downloads.TABLE, values, selection, selectionArgs);
		notifyChange(getContext());
		return count;
	}

	private static void notifyChange(Context context) {
		context.getContentResolver().notifyChange(Downloads.ALL_DOWNLOADS_CONTENT_URI, null);
	}
}
