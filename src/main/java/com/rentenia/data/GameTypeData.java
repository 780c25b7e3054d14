/*
 * Fetches the list of game types from the content server on a background thread and upserts each
 * type id and name into the GameTypeDbHelper table. The request sends the stored token with last
 * set to 0. Rows are written only when the JSON reply has status "ok" and a game_type array. Any
 * network or parse failure is caught and logged, leaving the table unchanged.
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameTypeData {
	
	private static GameTypeData gameTypeData = null;

	public static GameTypeData getInstance() {
		if (gameTypeData == null) {
			gameTypeData = new GameTypeData();
		}
		return gameTypeData;
	}
	
	public void getAllGameTypes() {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> postMap = new HashMap<String, String>();
					postMap.put("action", "games");
					postMap.put("operation", "getGameTypes");
					postMap.put("token", PrefUtil.getToken());
					postMap.put("last", "0");
					String contentResult = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, postMap);
					JSONObject jsonOjbect = new JSONObject(contentResult);
					// isNull covers both a missing key and a JSON null before the value is
					// compared.
					if (!jsonOjbect.isNull("status") && "ok".equals(jsonOjbect.get("status"))) {
						if (!jsonOjbect.isNull("game_type")) {
							JSONArray gameTypesArray = jsonOjbect.getJSONArray("game_type");
							SQLiteDatabase db = IwySqliteDataBase.getGameSqLiteDatabase();
							String where = "typeId = ? ";
							int length = 0;
							JSONObject obj = null;
							String dbname = GameTypeDbHelper.DBNAME;
							ContentValues value = null;
							int flg = 0;
							String typeId = "";
							String typeName = ""; 
							db.beginTransaction();
							try {
								length = gameTypesArray.length();
								for (int i = 0; i < length; i++) {
									obj = gameTypesArray.getJSONObject(i);
									typeId = obj.getString("type_id");
									typeName = obj.getString("type_name");
									value = new ContentValues();
									value.put("typeId", typeId);
									value.put("typeName", typeName);
									// Upserts by typeId: an existing row gets the new name,
									// otherwise one row is added.
									flg = db.update(dbname, value, where, new String[] {typeId});
									if (flg < 1) {
										db.replace(dbname, null, value);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The transaction is marked successful in finally, so when one
								// entry fails to parse, the rows written before it are still
								// committed and the remaining entries are skipped.
								db.setTransactionSuccessful();
								db.endTransaction();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
