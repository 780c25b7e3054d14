/*
 * Downloads medal definitions in the background and upserts them into the medal table keyed by
 * mid. getMedals queues a signed request on the thread pool. parse keeps only replies whose result
 * equals 1 and gathers a type-name map and a medal list from them. saveMedals writes those in one
 * transaction. Failures are printed and dropped, so the table keeps its earlier contents.
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.user.MedalDbHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.JsonTool;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedalData {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static MedalData medalData = null;

	public static MedalData getInstance() {
		if (medalData == null) {
			medalData = new MedalData();
		}
		return medalData;
	}

	/**
	 * Returns at once; the request, parsing and database writes all happen on a pool thread.
	 */
	public void getMedals() {

		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "userMedal");
					params.put("operation", "getUserMedalInfo");

					String channedId = PrefUtil.getChannelId();
					String mac = PrefUtil.getMac();
					
					String version = PrefUtil.getVersionName();
					String rtime = System.currentTimeMillis() / 1000 + "";
					params.put("channelId", channedId);
					params.put("version", version);
					params.put("mac", mac);
					params.put("rtime", rtime);
					// The sign is the MD5 of channelId, mac, version and rtime, each followed by
					// ';'. For example, "c;m;v;100;". The values must be the same ones put into
					// params, in this order.
					String stemp = channedId + ";" + mac + ";" + version + ";" + rtime + ";";

					String sign = MD5Utils.toMD5(stemp);
					params.put("sign", sign);

					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);

					parse(result);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void parse(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		// The reply must hold a numeric result of 1; a missing key or any other value saves
		// nothing. A non-numeric result makes getInt throw, and run catches that.
		if (!jsonObject.isNull("result") && 1 == jsonObject.getInt("result")) {
			
			HashMap<String, String> typeMap = new HashMap<String, String>();
			if (!jsonObject.isNull("type")) {
				JSONObject typeObject = jsonObject.getJSONObject("type");
				// Maps each medal type key to a name, which saveMedals copies into typeName.
				typeMap.putAll(JsonTool.parseJsonObjectOnlyString(typeObject));
			}

			ArrayList<HashMap<String, String>> medalList = new ArrayList<HashMap<String, String>>();
			if (!jsonObject.isNull("json")) {
				JSONArray jsonArray = jsonObject.getJSONArray("json");

				for (int i = 0, length = jsonArray.length(); i < length; i++) {
					JSONObject mObject = jsonArray.getJSONObject(i);
					HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(mObject);
					medalList.add(map);
				}
			}

			saveMedals(typeMap,medalList);
		}
	}

	private void saveMedals(HashMap<String, String> typeMap,ArrayList<HashMap<String, String>> medalList) {

		// An empty medal list returns before any transaction is opened, so an empty reply leaves
		// the table as it was.
		if (medalList.isEmpty()) {
			return;
		}

		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		db.beginTransaction();
		String medalDbName = MedalDbHelper.DBNAME;
		try {

			for (HashMap<String, String> map : medalList) {
				ContentValues values = new ContentValues();
				values.put("mid", map.get("id"));
				String type = map.get("type");
				values.put("type", type);
				values.put("name", map.get("name"));
				values.put("conditions", map.get("conditions"));
				values.put("popup_explain", map.get("popupExplain"));
				values.put("image", map.get("image"));
				values.put("big_image", map.get("bigImage"));
				values.put("description", map.get("description"));
				values.put("ctime", map.get("ctime"));
				
				// typeName is written only for a known type. On an update, an unknown type leaves
				// the row's existing typeName in place.
				if (typeMap.containsKey(type)) {
					values.put("typeName", typeMap.get(type));
				}
				

				// Upserts by the JSON id stored as mid: update first, then insert only when no row
				// matched.
				int count = db.update(medalDbName, values, "mid = ? ", new String[] { map.get("id") });
				if (count < 1) {
					db.insert(medalDbName, null, values);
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
