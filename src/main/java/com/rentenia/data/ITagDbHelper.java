/*
 * Reads tag rows from the itaginfo table of the game database into ITag lists, and creates or
 * drops that table along with its itaginfo_sort companion. getSortedTagInfo takes the bigType
 * values stored in itaginfo_sort and uses them to fix the order of the tag groups. When that table
 * yields nothing, it falls back to getTagInfo. Each reader opens its own cursor and closes it in
 * finally. On an exception a reader prints the stack trace and returns whatever it had gathered,
 * so callers get a possibly empty or partial list, or null from getTagName, rather than an
 * exception.
 */
package com.rentenia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;

import java.util.ArrayList;

public class ITagDbHelper {

	/**
	 * Table whose bigType rows decide the group order in getSortedTagInfo; createTable creates it
	 * next to itaginfo.
	 */
	public static String DBNAME_SORT = "itaginfo_sort";
	public static String DBNAME = "itaginfo";

	/**
	 * Returns every itaginfo row with all columns. Because tagType is declared varchar it has text
	 * affinity in SQLite, so the ascending order compares text: "10" sorts before "9".
	 */
	public static ArrayList<ITag> getTagInfo() {
		Cursor cursor = null;
		ArrayList<ITag> tagList = new ArrayList<ITag>();
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, "tagType asc");
			while (cursor != null && cursor.moveToNext()) {
				String weight = cursor.getString(cursor.getColumnIndex("weight"));
				String bigType = cursor.getString(cursor.getColumnIndex("bigType"));
				String tagName = cursor.getString(cursor.getColumnIndex("tagName"));
				String tagType = cursor.getString(cursor.getColumnIndex("tagType"));
				String tagId = cursor.getString(cursor.getColumnIndex("tagId"));
				String tagTypeName = cursor.getString(cursor.getColumnIndex("tagTypeName"));
				ITag iTag = new ITag(bigType, tagType, tagTypeName, tagId, tagName, weight);
				tagList.add(iTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tagList;
	}

	/**
	 * Builds the result one group at a time. With sort rows ["2","1"], every tag with bigType "2"
	 * comes first, each group ordered by tagType, then every tag with bigType "1". Tags whose
	 * bigType is not listed are left out, and a bigType listed twice yields its rows twice. An
	 * empty sort table falls back to getTagInfo.
	 */
	public static ArrayList<ITag> getSortedTagInfo() {
		ArrayList<String> sortTypeList = getSortBigTypeList();
		ArrayList<ITag> tagList = null;
		if (sortTypeList.isEmpty()) {
			tagList = getTagInfo();
		} else {
			tagList = new ArrayList<ITag>();
			Cursor cursor = null;
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			// All the per-group queries run inside one transaction on the shared database handle.
			db.beginTransaction();
			try {
				for (int i = 0; i < sortTypeList.size(); i++) {
					String bigType = sortTypeList.get(i);
					// close the cursor of the previous big type before querying the next one
					if (cursor != null) {
						cursor.close();
					}
					cursor = db.query(DBNAME, null, "bigType = ? ", new String[] { bigType }, null, null,
							"tagType asc");
					while (cursor != null && cursor.moveToNext()) {
						String weight = cursor.getString(cursor.getColumnIndex("weight"));
						String tagName = cursor.getString(cursor.getColumnIndex("tagName"));
						String tagType = cursor.getString(cursor.getColumnIndex("tagType"));
						String tagId = cursor.getString(cursor.getColumnIndex("tagId"));
						String tagTypeName = cursor.getString(cursor.getColumnIndex("tagTypeName"));
						// bigType comes from the sort entry rather than the row; the where clause
						// makes the two equal.
						ITag iTag = new ITag(bigType, tagType, tagTypeName, tagId, tagName, weight);
						tagList.add(iTag);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// Ending the transaction in finally means the handle is not left inside an open
				// transaction when a query throws.
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

		return tagList;
	}

	/**
	 * Matches tags whose name contains matchSearch anywhere. For example, "ab" becomes the bound
	 * pattern "%ab%". Any % or _ typed by the user also act as LIKE wildcards, and a null argument
	 * becomes the literal text "%null%".
	 */
	public static ArrayList<ITag> getSearchTagInfo(String matchSearch) {
		Cursor cursor = null;
		ArrayList<ITag> tagList = new ArrayList<ITag>();
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, "tagName like ?", new String[] { "%" + matchSearch + "%" }, null, null,
					"tagType asc");
			while (cursor != null && cursor.moveToNext()) {
				String weight = cursor.getString(cursor.getColumnIndex("weight"));
				String bigType = cursor.getString(cursor.getColumnIndex("bigType"));
				String tagName = cursor.getString(cursor.getColumnIndex("tagName"));
				String tagType = cursor.getString(cursor.getColumnIndex("tagType"));
				String tagId = cursor.getString(cursor.getColumnIndex("tagId"));
				String tagTypeName = cursor.getString(cursor.getColumnIndex("tagTypeName"));
				ITag iTag = new ITag(bigType, tagType, tagTypeName, tagId, tagName, weight);
				tagList.add(iTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tagList;
	}

	/**
	 * Only rows whose bigType is the text "1" are returned, ordered by tagType.
	 */
	public static ArrayList<ITag> getGameTagInfo() {
		Cursor cursor = null;
		ArrayList<ITag> tagList = new ArrayList<ITag>();
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, "bigType = ? ", new String[] { "1" }, null, null, "tagType asc");
			while (cursor != null && cursor.moveToNext()) {
				String weight = cursor.getString(cursor.getColumnIndex("weight"));
				String bigType = cursor.getString(cursor.getColumnIndex("bigType"));
				String tagName = cursor.getString(cursor.getColumnIndex("tagName"));
				String tagType = cursor.getString(cursor.getColumnIndex("tagType"));
				String tagId = cursor.getString(cursor.getColumnIndex("tagId"));
				String tagTypeName = cursor.getString(cursor.getColumnIndex("tagTypeName"));
				ITag iTag = new ITag(bigType, tagType, tagTypeName, tagId, tagName, weight);
				tagList.add(iTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tagList;
	}

	/**
	 * Returns the tagName of a row whose tagId matches, or null when no row matches or the query
	 * fails.
	 */
	public static String getTagName(String tagId) {
		Cursor cursor = null;
		String tagName = null;
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME, null, "tagId = ? ", new String[] { tagId }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				tagName = cursor.getString(cursor.getColumnIndex("tagName"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tagName;
	}

	/**
	 * Collects bigType from every itaginfo_sort row. No order clause is given, so the order is
	 * whatever SQLite returns.
	 */
	public static ArrayList<String> getSortBigTypeList() {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		try {
			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
			cursor = db.query(DBNAME_SORT, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String bigType = cursor.getString(cursor.getColumnIndex("bigType"));
				list.add(bigType);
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
	 * Because of "if not exists", repeated calls leave existing tables and their rows untouched.
	 * No method here reads or writes the gameid column.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists itaginfo");
		builder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("weight varchar(10),");
		builder.append("bigType varchar(10),");
		builder.append("tagName varchar(20),");
		builder.append("tagType varchar(20),");
		builder.append("tagId varchar(10),");
		builder.append("tagTypeName varchar(20),");
		builder.append("gameid varchar(20))");
		db.execSQL(builder.toString());

		StringBuilder typebuilder = new StringBuilder();
		typebuilder.append("create table if not exists itaginfo_sort");
		typebuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		typebuilder.append("bigType varchar(10),");
		typebuilder.append("gameid varchar(20))");
		db.execSQL(typebuilder.toString());
	}

	/**
	 * Drops both tables; "if exists" avoids an error when a table is already absent.
	 */
	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists itaginfo");
		db.execSQL("drop table if exists itaginfo_sort");
	}
}
