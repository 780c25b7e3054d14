/*
 * Keeps remembered login accounts (user name, password and a save time in seconds) in the
 * "accountinfo" table of the shared IwySqliteDataBase database. Each save is an upsert: an update
 * is tried first, and a row is inserted only when no row changed. saveAccounts replaces the whole
 * table in one transaction, and getAccounts returns rows newest first. createTable and
 * deletAllTables use the database handle the caller passes in, for schema setup and teardown.
 */
package com.rentenia.start;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.sdk.account.BPAccount;

import java.util.ArrayList;

public class AccountDbHelper {

	private static final String DBNAME = "accountinfo";

	/**
	 * Matches on user name and password together, so the same user name with a new password adds a
	 * second row; the two-string overload matches on user name only and overwrites the password
	 * instead.
	 */
	public static void saveAccount(BPAccount account) {

		String userName = account.getUserName();
		String passwd = account.getPasswd();

		ContentValues values = new ContentValues();
		values.put("username", userName);
		values.put("passwd", passwd);
		// Seconds, not milliseconds: 1700000000123 ms is stored as 1700000000, and getAccounts
		// sorts on this value.
		values.put("time", System.currentTimeMillis() / 1000);

		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();

		// update returns the number of rows changed; 0 means no row matched, so a new row is
		// inserted.
		int result = db.update(DBNAME, values, "username = ? and passwd =? ",
				new String[] { userName, passwd });

		if (result < 1) {
			db.insert(DBNAME, null, values);
		}

	}

	public static void saveAccount(String userName, String passwd) {

		ContentValues values = new ContentValues();
		values.put("username", userName);
		values.put("passwd", passwd);
		values.put("time", System.currentTimeMillis() / 1000);

		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();

		int result = db.update(DBNAME, values, "username = ? ",
				new String[] { userName });

		if (result < 1) {
			db.insert(DBNAME, null, values);
		}

	}

	public static void saveAccounts(ArrayList<BPAccount> accountList) {

		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		// The clear runs after beginTransaction; when getSqLiteDatabase returns this same
		// connection, the delete is part of the transaction and is undone if the loop throws.
		clearAccount();

		try {

			try {

				// The table was just emptied, so an update here only hits a row added earlier in
				// this loop; list entries with identical user name and password collapse into one
				// row.
				for (int i = 0; i < accountList.size(); i++) {

					BPAccount account = accountList.get(i);

					String userName = account.getUserName();
					String passwd = account.getPasswd();

					ContentValues values = new ContentValues();
					values.put("username", userName);
					values.put("passwd", passwd);
					values.put("time", System.currentTimeMillis() / 1000);

					int result = db.update(DBNAME, values,
							"username = ? and passwd =? ", new String[] {
									userName, passwd });

					if (result < 1) {
						db.insert(DBNAME, null, values);
					}

				}
				db.setTransactionSuccessful();

			} catch (Exception e) {
				// Skipping setTransactionSuccessful means endTransaction rolls back every change
				// made after beginTransaction.
				e.printStackTrace();
			}

		} finally {
			db.endTransaction();
		}

	}

	public static void deleteAccount(BPAccount account) {

		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();

		String userName = account.getUserName();
		String passwd = account.getPasswd();

		db.delete(DBNAME, "username = ? and passwd = ? ", new String[] {
				userName, passwd });
	}

	public static ArrayList<BPAccount> getAccounts() {

		Cursor cursor = null;
		ArrayList<BPAccount> accountList = new ArrayList<BPAccount>();

		SQLiteDatabase sqLiteDatabase = IwySqliteDataBase.getSqLiteDatabase();
		try {

			// All columns, newest time first; rows saved in the same second come back in no
			// guaranteed order.
			cursor = sqLiteDatabase.query(DBNAME, null, null, null, null, null,
					"time desc");

			while (cursor != null && cursor.moveToNext()) {

				String userName = cursor.getString(cursor
						.getColumnIndex("username"));
				String passwd = cursor.getString(cursor.getColumnIndex("passwd"));

				BPAccount account = new BPAccount();

				account.setUserName(userName);
				account.setPasswd(passwd);

				accountList.add(account);
			}

		} catch (Exception e) {
			// On a read error, the accounts collected before the failure are still returned.
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return accountList;
	}

	private static void clearAccount() {
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.delete(DBNAME, null, null);
	}

	public static void createTable(SQLiteDatabase db) {

		StringBuilder timeBuilder = new StringBuilder();

		timeBuilder.append("create table " + "if not exists " + DBNAME);
		timeBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		timeBuilder.append("username varchar(40),");
		timeBuilder.append("passwd varchar(40),");
		timeBuilder.append("time integer,");
		// The mac column is created but never written or read by this class.
		timeBuilder.append("mac varchar(20))");

		db.execSQL(timeBuilder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder("drop table if exists ");
		builder.append(DBNAME);
		// Dropping the table loses every saved account; createTable must run again before any
		// other method here.
		db.execSQL(builder.toString());
	}

}
