/*
 * Requests a user's game list from the app content server and turns the reply into objects.
 * getUserGamesNew signs its parameters and hands them, with the handler and MSG_GET_USER_GAMES, to
 * HttpHelper.sendRequest. parseMsg or parseMsgNew then take the response text and check its
 * status. Each parses the list array with its matching helper and, when a database is passed,
 * caches the result. parseMsg yields UserGameBean objects with flattened fan strings, while
 * parseMsgNew yields MineGameEntity objects carrying questions.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.rentenia.gameaq.IWUQuestion;
import com.utils.lib.ss.common.Base64;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGameNet extends HttpRequest {
	public static final int MSG_GET_USER_GAMES = 1;
	/**
	 * Placed before every fan value when the fan strings are joined, so a list of n fans holds n
	 * separators.
	 */
	private static String SPLIT_FLAG = "@&@";

	/**
	 * mHandler is inherited from HttpRequest; the no-argument constructor leaves it unset.
	 */
	public UserGameNet(Handler handler) {
		mHandler = handler;
	}

	public UserGameNet() {

	}

	/**
	 * Requests the list for uid, passing last through unchanged. The time parameter is in whole
	 * seconds. synchronized serializes calls only on the same instance.
	 */
	public synchronized void getUserGamesNew(final String uid, String last) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "game");
		params.put("operation", "new_myGames");
		params.put("uid", uid);
		params.put("token", PrefUtil.getToken());
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("mac", PrefUtil.getMacAddr());
		params.put("driverOS", "2");
		params.put("version", PrefUtil.getVersionName());
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("last", last);
		// The sign is computed over every parameter put so far and only then added itself. A
		// parameter put after this line would fall outside the signature.
		String sign = MD5Utils.getSign(params);
		params.put("sign", sign);
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				MSG_GET_USER_GAMES);
	}

	/**
	 * 游戏解析
	 */
	public static ArrayList<UserGameBean> parseMsg(String result,
			SQLiteDatabase db, String uid) {
		// Return values depend on the input. Null input gives an empty list, and a status other
		// than "ok" gives null. A list value that is not an array gives an empty list. A parse
		// error is printed and also gives an empty list, because games is reassigned only after
		// parsing succeeds.
		ArrayList<UserGameBean> games = new ArrayList<UserGameBean>();
		if (result == null) {
			return games;
		}
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			if (!"ok".equals(status)) {
				return null;
			}
			Object ob = json.get("list");
			if (ob instanceof JSONArray) {
				games = parseUserGameJSONArray((JSONArray) ob, uid);
				// The cache is written only after the whole array has parsed, so a bad element
				// leaves the stored rows untouched.
				if (db != null) {
					UserGameBean.saveToDataBase(db, games, uid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return games;
	}

	/**
	 * 新的游戏解析
	 */
	public ArrayList<MineGameEntity> parseMsgNew(String result,
			SQLiteDatabase db, String uid) {
		// Follows the same null, status and error rules as parseMsg, but saves through MyGameDB.
		ArrayList<MineGameEntity> games = new ArrayList<MineGameEntity>();
		if (result == null) {
			return games;
		}
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			if (!"ok".equals(status)) {
				return null;
			}
			Object ob = json.get("list");
			if (ob instanceof JSONArray) {
				games = parseUserGameNewJsonArray((JSONArray) ob, uid);
				if (db != null) {
					MyGameDB.saveToDataBase(db, games,uid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return games;
	}

	/**
	 * Only game_id and fansCount are required in each element. dynamic, question and every
	 * question field are read only when present and non-null; a missing one leaves the matching
	 * value unset. setList is called only when a question array exists.
	 */
	public ArrayList<MineGameEntity> parseUserGameNewJsonArray(JSONArray array,
			String uid) throws JSONException {
		ArrayList<MineGameEntity> games = new ArrayList<MineGameEntity>();
		MineGameEntity entity;
		int len = array.length();
		for (int i = 0; i < len; i++) {
			entity = new MineGameEntity();
			ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();

			JSONObject json = array.getJSONObject(i);
			String gameid = json.getString("game_id");
			String gameCount = json.getString("fansCount");

			entity.setGameId(gameid);
			entity.setGameCount(gameCount);

			if (!json.isNull("dynamic")) {
				JSONObject object = json.getJSONObject("dynamic");
				if (!object.isNull("topicGroupId")) {
					entity.setGroupId(object.getString("topicGroupId"));
				}

				if (!object.isNull("topicGroupName")) {
					entity.setGroupName(object.getString("topicGroupName"));
				}
			}

			if (!json.isNull("question")) {
				JSONArray array1 = json.getJSONArray("question");
				for (int j = 0; j < array1.length(); j++) {
					IWUQuestion question;
					JSONObject object = array1.getJSONObject(j);
					question = new IWUQuestion();
					if (!object.isNull("id")) {
						question.setId(object.getString("id"));
					}
					if (!object.isNull("uid")) {
						question.setUid(object.getString("uid"));
					}
					if (!object.isNull("nickname")) {
						question.setNickname(object.getString("nickname"));
					}
					if (!object.isNull("gameid")) {
						question.setGameId(object.getString("gameid"));
					}
					if (!object.isNull("title")) {
						// Titles arrive Base64-encoded and are stored already decoded.
						question.setTitle(Base64.decode2Str(object
								.getString("title")));
					}
					if (!object.isNull("imgFlag")) {
						question
								.setImgFlag(object.getString("imgFlag"));
					}
					questionList.add(question);
				}
				entity.setList(questionList);

			}

			games.add(entity);
		}
		return games;
	}

	/**
	 * Every key read here is required, including the gameNews and gameGift objects and the
	 * gameFansList array. A missing one throws and aborts the whole list.
	 */
	private static ArrayList<UserGameBean> parseUserGameJSONArray(
			JSONArray array, String uid) throws JSONException {
		ArrayList<UserGameBean> games = new ArrayList<UserGameBean>();
		int len = array.length();
		for (int i = 0; i < len; i++) {
			ArrayList<UserGameFansInfo> fansInfosList = new ArrayList<UserGameFansInfo>();
			JSONObject json = array.getJSONObject(i);
			String gameid = json.getString("game_id");
			String gameName = json.getString("game_name");
			String gameIcon = json.getString("game_icon");
			String packageName = json.getString("package");
			String starNum = json.getString("app_star");
			String playerNum = json.getString("playCount");
			String url = json.getString("app_download_link");
			// app_download_switch:下载开关 list_icon:图标
			String app_download_switch = json
					.getString("app_download_switch");
			Log.e("app_download_switch", ":" + app_download_switch);
			String list_icon = json.getString("list_icon");
			String gameFansCount = json.getString("fansListCount");

			JSONObject json_gameNews = json.getJSONObject("gameNews");
			String gameNewsId = json_gameNews.getString("id");
			String gameNewTitle = json_gameNews.getString("title");
			String gameNewsLink = json_gameNews.getString("link");

			JSONObject json_gameGift = json.getJSONObject("gameGift");
			String gameGiftId = json_gameGift.getString("id");
			String gameGiftTitle = json_gameGift.getString("title");

			JSONArray jsonArray_gameFansList = json.getJSONArray("gameFansList");

			String uidArray = "";
			String headIconArray = "";
			String nickNameArray = "";
			// When fansListCount is "0", the fan array is still fetched above but not read. The
			// three strings and the fan list then stay empty.
			if ("0".equals(gameFansCount)) {

			} else {
				for (int j = 0; j < jsonArray_gameFansList.length(); j++) {
					UserGameFansInfo gameFansInfo = new UserGameFansInfo();
					gameFansInfo.setFansHeadIcon(jsonArray_gameFansList
							.getJSONObject(j).getString("image"));
					gameFansInfo.setFansNickName(jsonArray_gameFansList
							.getJSONObject(j).getString("nickname"));
					gameFansInfo.setFansUid(jsonArray_gameFansList
							.getJSONObject(j).getString("uid"));

					// For example, fans with uids 7 and 9 give "@&@7@&@9", so a split on the flag
					// starts with an empty piece.
					uidArray = uidArray
							+ SPLIT_FLAG
							+ jsonArray_gameFansList.getJSONObject(j).getString(
									"uid");
					headIconArray = headIconArray
							+ SPLIT_FLAG
							+ jsonArray_gameFansList.getJSONObject(j).getString(
									"image");
					nickNameArray = nickNameArray
							+ SPLIT_FLAG
							+ jsonArray_gameFansList.getJSONObject(j).getString(
									"nickname");
					fansInfosList.add(gameFansInfo);
				}
			}

			UserGameBean game = new UserGameBean(uid, gameid, gameName,
					gameIcon, packageName, starNum, playerNum, url,
					app_download_switch, list_icon, gameFansCount, gameNewsId,
					gameNewTitle, gameNewsLink, gameGiftId, gameGiftTitle,
					uidArray, headIconArray, nickNameArray, fansInfosList);
			games.add(game);
		}
		return games;
	}
	
}
