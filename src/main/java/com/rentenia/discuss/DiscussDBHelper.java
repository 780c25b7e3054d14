package com.rentenia.discuss;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 讨论组的本地数据，按当前 uid 分开保存：点过赞的讨论和评论、讨论组的置顶/隐藏/消息屏蔽/已读动态数，以及每个讨论组的发表草稿。
 */
public class DiscussDBHelper {
	private static final String PRAISE = "discusspraise";
	private static final String GROUP = "discussgroupset";
	private static final String DRAFT = "discussdraft";
	private static final String TYPE_DISCUSS = "0";
	private static final String TYPE_COMMENT = "1";

	public static void createTable(SQLiteDatabase db) {
		// type "0" marks a praised discussion and "1" a praised comment.
		db.execSQL("create table if not exists " + PRAISE
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, uid varchar(10), type varchar(2), targetId varchar(10))");
		// top holds the pin time in milliseconds (0 when not pinned); hide and shield are 0 or 1;
		// msgCount stays null until the group's dynamic count has been seen.
		db.execSQL("create table if not exists " + GROUP
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, uid varchar(10), groupId varchar(10),"
				+ " top INTEGER DEFAULT 0, hide INTEGER DEFAULT 0, shield INTEGER DEFAULT 0, msgCount INTEGER)");
		db.execSQL("create table if not exists " + DRAFT
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, uid varchar(10), groupId varchar(10), content text,"
				+ " amr text, soundLength INTEGER, city text, latitude text, longitude text, pics text)");
	}

	public static void deletAllTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + PRAISE);
		db.execSQL("drop table if exists " + GROUP);
		db.execSQL("drop table if exists " + DRAFT);
	}

	/** 记录当前用户赞过的讨论 */
	public static void insertInfo(String discussId) {
		insertPraise(TYPE_DISCUSS, discussId);
	}

	/** 当前用户赞过该讨论时返回其 id，否则 null */
	public static String getDiscussIdStatus(String discussId) {
		return getPraise(TYPE_DISCUSS, discussId);
	}

	/** 记录当前用户赞过的评论 */
	public static void insertCommentInfo(String commentId) {
		insertPraise(TYPE_COMMENT, commentId);
	}

	/** 当前用户赞过该评论时返回其 id，否则 null */
	public static String getCommentIdStatus(String commentId) {
		return getPraise(TYPE_COMMENT, commentId);
	}

	private static void insertPraise(String type, String targetId) {
		if (getPraise(type, targetId) == null) {
			ContentValues values = new ContentValues();
			values.put("uid", PrefUtil.getUid());
			values.put("type", type);
			values.put("targetId", targetId);
			IwySqliteDataBase.getSqLiteDatabase().insert(PRAISE, null, values);
		}
	}

	private static String getPraise(String type, String targetId) {
		String s = null;
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getSqLiteDatabase().query(PRAISE, new String[] { "targetId" },
					"uid = ? and type = ? and targetId = ?", new String[] { PrefUtil.getUid(), type, targetId },
					null, null, null);
			if (cursor.moveToFirst()) {
				s = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return s;
	}

	/** 置顶讨论组：最近置顶的排在最前 */
	public static void topDiscussGroup(String groupId) {
		ContentValues values = new ContentValues();
		values.put("top", System.currentTimeMillis());
		updateGroup(groupId, values);
	}

	/** 隐藏讨论组 */
	public static void hideDiscussGroup(String groupId) {
		ContentValues values = new ContentValues();
		values.put("hide", 1);
		updateGroup(groupId, values);
	}

	/** 切换讨论组的消息屏蔽 */
	public static void toggleDiscussNotifi(String groupId) {
		ContentValues values = new ContentValues();
		values.put("shield", isShieldingDiscuss(groupId) ? 0 : 1);
		updateGroup(groupId, values);
	}

	public static boolean isShieldingDiscuss(String groupId) {
		return queryGroupIds("shield = 1 and groupId = ?", new String[] { groupId }, null).size() > 0;
	}

	/** 屏蔽了消息的讨论组 id */
	public static ArrayList<String> getShieldDiscussList() {
		return queryGroupIds("shield = 1", null, null);
	}

	/** 置顶的讨论组 id，最近置顶的在前 */
	public static ArrayList<String> getDiscussTop() {
		return queryGroupIds("top > 0", null, "top desc");
	}

	/** 隐藏的讨论组 id */
	public static ArrayList<String> getDiscussHide() {
		return queryGroupIds("hide = 1", null, null);
	}

	/** 记下已看过的讨论组动态数 */
	public static void insertOrUpdateMineDiscussMsg(String groupId, int count) {
		ContentValues values = new ContentValues();
		values.put("msgCount", count);
		updateGroup(groupId, values);
	}

	/**
	 * Returns the stored dynamic count of each given group that has one; groups never seen are
	 * left out of the map.
	 */
	public static HashMap<String, Integer> queryDiscussMsgCount(List<DiscussGroupEntity> list) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (DiscussGroupEntity entity : list) {
			Cursor cursor = null;
			try {
				cursor = IwySqliteDataBase.getSqLiteDatabase().query(GROUP, new String[] { "msgCount" },
						"uid = ? and groupId = ? and msgCount is not null",
						new String[] { PrefUtil.getUid(), entity.getId() }, null, null, null);
				if (cursor.moveToFirst()) {
					map.put(entity.getId(), cursor.getInt(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return map;
	}

	/** One row per uid and group: the update tells whether it exists, else it is inserted. */
	private static void updateGroup(String groupId, ContentValues values) {
		String uid = PrefUtil.getUid();
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		if (db.update(GROUP, values, "uid = ? and groupId = ?", new String[] { uid, groupId }) < 1) {
			values.put("uid", uid);
			values.put("groupId", groupId);
			db.insert(GROUP, null, values);
		}
	}

	private static ArrayList<String> queryGroupIds(String where, String[] args, String orderBy) {
		ArrayList<String> ids = new ArrayList<String>();
		String[] selectionArgs = new String[(args == null ? 0 : args.length) + 1];
		selectionArgs[0] = PrefUtil.getUid();
		if (args != null) {
			System.arraycopy(args, 0, selectionArgs, 1, args.length);
		}
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getSqLiteDatabase().query(GROUP, new String[] { "groupId" },
					"uid = ? and " + where, selectionArgs, null, null, orderBy);
			while (cursor.moveToNext()) {
				ids.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/** 保存讨论组的发表草稿，每个讨论组一份 */
	public static void saveDiscussDraft(PubDiscussDto dto) {
		JSONArray pics = new JSONArray();
		if (dto.getPicList() != null) {
			for (PicDto pic : dto.getPicList()) {
				pics.put(pic.localfileName);
			}
		}
		ContentValues values = new ContentValues();
		values.put("content", dto.getContent());
		values.put("amr", dto.getLocalAmrUrl());
		values.put("soundLength", dto.getSoundLength());
		values.put("city", dto.getCity());
		values.put("latitude", dto.getLatitude());
		values.put("longitude", dto.getLongitude());
		values.put("pics", pics.toString());
		String uid = PrefUtil.getUid();
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		if (db.update(DRAFT, values, "uid = ? and groupId = ?", new String[] { uid, dto.getGroupId() }) < 1) {
			values.put("uid", uid);
			values.put("groupId", dto.getGroupId());
			db.insert(DRAFT, null, values);
		}
	}

	/** 读取讨论组的草稿，没有时返回 null */
	public static PubDiscussDto queryDiscussDraft(String groupId) {
		PubDiscussDto dto = null;
		Cursor cursor = null;
		try {
			cursor = IwySqliteDataBase.getSqLiteDatabase().query(DRAFT,
					new String[] { "content", "amr", "soundLength", "city", "latitude", "longitude", "pics" },
					"uid = ? and groupId = ?", new String[] { PrefUtil.getUid(), groupId }, null, null, null);
			if (cursor.moveToFirst()) {
				dto = new PubDiscussDto();
				dto.setGroupId(groupId);
				dto.setContent(cursor.getString(0));
				dto.setLocalAmrUrl(cursor.getString(1));
				dto.setSoundLength(cursor.getInt(2));
				dto.setCity(cursor.getString(3));
				dto.setLatitude(cursor.getString(4));
				dto.setLongitude(cursor.getString(5));
				JSONArray pics = new JSONArray(cursor.getString(6));
				for (int i = 0; i < pics.length(); i++) {
					PicDto pic = new PicDto();
					pic.localfileName = pics.getString(i);
					dto.getPicList().add(pic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dto;
	}

	public static void deleteDiscussDraft(String groupId) {
		IwySqliteDataBase.getSqLiteDatabase().delete(DRAFT, "uid = ? and groupId = ?",
				new String[] { PrefUtil.getUid(), groupId });
	}
}
