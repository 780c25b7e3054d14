/*
 * Keeps the device MAC address for the push module in the pushinfo SQLite table.
 * getLocalMacAddress reads the Wi-Fi MAC, strips its colons and passes it to insertMac, which
 * writes a row only when beforStored reports nothing stored. When Wi-Fi reports no address, the
 * stored value is returned instead. createTable and deletAllTables work on a database passed in,
 * while the other methods use IWYSqliteDatebase.getSqliteDatabase(), so the table must exist
 * before getLocalMacAddress runs.
 */
package com.BranoLia.android.quaranex.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;

public class PushParameter {

	/***
	 * 插入mac号
	 */
	private static void insertMac(String mac){
		// Any exception, including a missing table, is swallowed, so a failed insert leaves
		// nothing stored and is not reported.
		try {
			boolean isStored=beforStored();
			if (!isStored) {
				ContentValues  values=new ContentValues();
				values.put("mac", mac);
				IWYSqliteDatebase.getSqliteDatabase().insert("pushinfo", null, values);
			}
		} catch (Exception e) {
		}
		
	}
	
	/***
	 * 查询mac号
	 */
	private static String queryMac() {
		String mac=null;
		try {
			Cursor cursor=IWYSqliteDatebase.getSqliteDatabase().query("pushinfo", null, null, null, null, null, null);
			// Each row overwrites mac, so the result is the last row's value, and an empty table
			// or a failed query gives null.
			while (cursor.moveToNext()) {
				mac=cursor.getString(cursor.getColumnIndex("mac"));
			}
			if (cursor!=null) {
			cursor.close();	
		}
			return mac;
		} catch (Exception e) {
		}
		return mac;
	}
	
	private static boolean beforStored(){
		String mac=queryMac();
		return ChatHelper.isNotNull(mac);
	}
	
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		StringBuffer macBuilder = new StringBuffer();
		if (mac == null) {
			mac=queryMac();
		}else {
			// 去掉mac地址中的冒号
			while (mac.contains(":") && mac.length() > 0) {
				// Each pass appends the text before the first colon and then drops that text and
				// the colon, so "aa:bb:cc" ends up as "aabbcc".
				int colonIndex = mac.indexOf(":");
				macBuilder.append(mac.substring(0, colonIndex));
				mac = mac.substring(colonIndex + 1, mac.length());
				}
			macBuilder.append(mac);
			mac=macBuilder.toString();
			
			insertMac(mac);				
				
		
		}
		return mac;
	}
	
	/**
	 * 创建表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {

		StringBuilder userBuilder = new StringBuilder();
		userBuilder.append("create table if not exists ");
		userBuilder.append("pushinfo");
		userBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		userBuilder.append("uid varchar(20),");
		userBuilder.append("mac text)");
		db.execSQL(userBuilder.toString());
	}
	
	/***
	 * 删除所有表
	 */
	public static void  deletAllTables(SQLiteDatabase db){
		String sql="drop table if exists pushinfo";
		db.execSQL(sql);
	}	
}
