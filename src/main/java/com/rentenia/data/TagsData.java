/*
 * Downloads the tag catalogue from the server on a pool thread and stores it in the game database.
 * initTags queues getTags, which builds a signed request, sends it and hands the reply to
 * parseTags. parseTags rebuilds the type-order table, refills typeMap with type names, then
 * upserts each tag row with its resolved type name. typeMap is shared instance state that
 * parseTags clears and refills before the tag loop reads it, so those steps must stay in that
 * order.
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *标签解析
 *
 */
public class TagsData {

	/**
	 * Lazily created single instance; getInstance creates it on the first call.
	 */
	private static TagsData tags = null;
	/**
	 * Maps a tag-type code to its display name; refilled from each reply's tagType object and read
	 * only while tag rows are written.
	 */
	HashMap<String, String> typeMap = new HashMap<String, String>();

	public static TagsData getInstance() {
		if (tags == null) {
			tags = new TagsData();
		}
		return tags;
	}

	/**
	 * Returns at once, and the network and database work run later on ThreadPool, so callers can't
	 * expect the tables to be updated when it returns.
	 */
	public void initTags() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				getTags();
			}
		});
	}

	/**
	 * Any exception from building, sending or parsing is caught and printed here, so failures
	 * never reach the caller.
	 */
	private void getTags() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "tag");
			params.put("operation", "getTag");
			String mac = PrefUtil.getMac();
			// Seconds since the epoch as a decimal string, also sent as rtime so the same value
			// enters the signature.
			String rTime = (System.currentTimeMillis() / 1000) + "";
			// The signature input is the mac, then the time, each followed by a semicolon; e.g.
			// mac "m" and time "t" give "m;t;", which is MD5-hashed below.
			String sign = mac + ";" + rTime + ";";
			params.put("macAddress", mac);// 机器码
			params.put("rtime", rTime);
			params.put("sign", MD5Utils.toMD5(sign));// 包含mac地址rTime
			String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
			parseTags(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseTags(String json) throws Exception {

		// A reply that isn't a JSON object throws here, and getTags catches it.
		JSONObject jsonObject = new JSONObject(json);

		if (jsonObject.isNull("result"))
			return;
		int result = jsonObject.getInt("result");

		// Only result 1 goes on; a missing or different result leaves every table and typeMap
		// untouched.
		if (1 != result)
			return;

		/**
		 * 排序
		 */
		ArrayList<String> typeSortList = new ArrayList<String>();

		if (!jsonObject.isNull("tagTypeSort")) {
			JSONArray jsonArray = jsonObject.getJSONArray("tagTypeSort");
			for (int j = 0; j < jsonArray.length(); j++) {
				String type = jsonArray.getString(j);
				typeSortList.add(type);
			}
		}

		SQLiteDatabase sortDb = IwySqliteDataBase.getGameSqLiteDatabase();// 获取数据库对象
		sortDb.beginTransaction();

		String sortTagDbName = ITagDbHelper.DBNAME_SORT;
		// Old sort rows are deleted before the insert loop, so an empty or missing tagTypeSort
		// leaves the sort table empty; rows go in the server's order.
		sortDb.delete(sortTagDbName, null, null);
		try {
			for (int i = 0; i < typeSortList.size(); ++i) {

				String bigType = typeSortList.get(i);

				ContentValues contentValues = new ContentValues();
				contentValues.put("bigType", bigType);

				sortDb.insert(sortTagDbName, null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Marked successful in finally, so the delete and any inserts made before an exception
			// are committed together.
			sortDb.setTransactionSuccessful();
			sortDb.endTransaction();
		}

		/**
		 * 信息解析
		 */
		typeMap.clear();

		// typeMap was just cleared, so names from an earlier reply don't survive; a missing
		// tagType leaves it empty and every tag gets an empty tagTypeName.
		if (!jsonObject.isNull("tagType")) {
			JSONObject jsonObjectTemp = jsonObject.getJSONObject("tagType");
			Iterator<?> iterator = jsonObjectTemp.keys();
			while (iterator.hasNext()) {
				String keyType = iterator.next().toString();
				String valueType = jsonObjectTemp.getString(keyType);

				typeMap.put(keyType, valueType);

			}
		}

		/**
		 * 信息解析
		 */
		if (!jsonObject.isNull("tag")) {

			SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();// 获取数据库对象
			db.beginTransaction();

			String TagDbName = ITagDbHelper.DBNAME;
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("tag");
				int len = jsonArray.length();
				for (int i = 0; i < len; ++i) {

					JSONObject jsonObj = jsonArray.getJSONObject(i);

					// All five fields are required; a missing one throws and ends the loop, and
					// rows already written are still committed in finally.
					String weight = jsonObj.getString("weight");
					String big_type = jsonObj.getString("big_type");
					String tag_name = jsonObj.getString("tag_name");
					String tagType = jsonObj.getString("tag_type");
					String tagId = jsonObj.getString("tag_id");

					String tagTypeName = "";
					if (typeMap.containsKey(tagType)) {
						tagTypeName = typeMap.get(tagType);
					}

					ContentValues contentValues = new ContentValues();
					contentValues.put("weight", weight);
					contentValues.put("bigType", big_type);
					contentValues.put("tagName", tag_name);
					contentValues.put("tagType", tagType);
					contentValues.put("tagId", tagId);
					contentValues.put("tagTypeName", tagTypeName);

					// Rows are keyed by tagType plus tagId: an existing row is updated, and only
					// when none matched is the row inserted with replace.
					int ret = db.update(TagDbName, contentValues, "tagType = ? and tagId = ? ",
							new String[] { tagType, tagId });
					if (ret < 1) {
						db.replace(TagDbName, null, contentValues);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.setTransactionSuccessful();
				db.endTransaction();
			}

		}

	}
}
