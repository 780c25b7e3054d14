package com.rentenia.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏资讯消息数据库操作
 */
public class GameMsgDbHelper {

	public static final String DBNAME = "gamemsginfo";

	/**
	 * 保存游戏消息：同一用户下 systype 和 cuid 都相同的消息更新旧的一条，否则新增，
	 * 并在消息中心的“游戏资讯”一行记一条未读。
	 */
	public static void saveDynMsg(HashMap<String, String> content) {
		ContentValues v = new ContentValues();
		v.put("content", content.get("content"));
		v.put("dgid", content.get("dgid"));
		v.put("extdata", content.get("extdata"));
		v.put("fid", content.get("fid"));
		v.put("game_id", content.get("game_id"));
		v.put("image", content.get("image"));
		v.put("msgtype", content.get("msgtype"));
		v.put("nickname", content.get("nickname"));
		v.put("operate_id", content.get("operate_id"));
		v.put("systype", content.get("systype"));
		v.put("cuid", content.get("cuid"));
		v.put("time", content.get("time"));
		v.put("localTime", System.currentTimeMillis() / 1000);
		String uid = PrefUtil.getUid();
		v.put("uid", uid);

		SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
		String systype = content.get("systype");
		String cuid = content.get("cuid");
		int rows = 0;
		// 没有唯一标识的消息无法判断是否重复，总是新增
		if (systype != null && cuid != null && cuid.length() > 0) {
			rows = database.update(DBNAME, v, "systype = ? and cuid = ? and uid = ? ",
					new String[] { systype, cuid, uid });
		}
		if (rows < 1) {
			database.insert(DBNAME, null, v);
		}

		NotiMsgDbHelper.saveNotiMsg(NotiType.GAME_INFO, content.get("content"));
	}

	/**
	 * 当前用户的游戏消息，最新的在前
	 */
	public static ArrayList<GameMsg> getGameMsgs() {
		ArrayList<GameMsg> list = new ArrayList<GameMsg>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
			cursor = database.query(DBNAME, null, "uid = ? ", new String[] { PrefUtil.getUid() }, null, null,
					"localTime desc, id desc");
			while (cursor != null && cursor.moveToNext()) {
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String dgid = cursor.getString(cursor.getColumnIndex("dgid"));
				String extdata = cursor.getString(cursor.getColumnIndex("extdata"));
				String fid = cursor.getString(cursor.getColumnIndex("fid"));
				String game_id = cursor.getString(cursor.getColumnIndex("game_id"));
				String image = cursor.getString(cursor.getColumnIndex("image"));
				String msgtype = cursor.getString(cursor.getColumnIndex("msgtype"));
				String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				String operate_id = cursor.getString(cursor.getColumnIndex("operate_id"));
				String systype = cursor.getString(cursor.getColumnIndex("systype"));
				String cuid = cursor.getString(cursor.getColumnIndex("cuid"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				int localTime = cursor.getInt(cursor.getColumnIndex("localTime"));
				list.add(new GameMsg(content, dgid, extdata, fid, game_id, image, msgtype, nickname, operate_id,
						systype, cuid, time, localTime));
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
	 * 删除所有游戏消息
	 */
	public static void deleteAllMsg() {
		SQLiteDatabase database = IwySqliteDataBase.getSqLiteDatabase();
		database.delete(DBNAME, null, null);
	}

	public static void createTable(SQLiteDatabase database) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists " + DBNAME);
		builder.append("(");
		builder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("content varchar(30),");
		builder.append("dgid varchar(10),");
		builder.append("extdata varchar(10),");
		builder.append("fid varchar(10),");
		builder.append("game_id varchar(10),");
		builder.append("image varchar(30),");
		builder.append("msgtype varchar(5),");
		builder.append("nickname varchar(20),");
		builder.append("operate_id varchar(10),");
		builder.append("systype varchar(10),");
		builder.append("cuid varchar(10),");
		builder.append("time varchar(30),");
		builder.append("uid varchar(10),");
		builder.append("localTime integer)");
		database.execSQL(builder.toString());
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + DBNAME);
	}
}
