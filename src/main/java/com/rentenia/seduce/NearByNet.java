/*
 * Builds signed POST requests to the app content endpoint for nearby players, the fan list, fan
 * deletion and fan reveal. Each request's reply is delivered to the caller's Handler under one of
 * the codes below. Every request shares the same identity fields: uid, token, mac, channel, OS and
 * a time in seconds. A sign computed over all of them is added last. Static parsers turn the JSON
 * replies into PlayMates lists or a small status map for the screens that switch on those codes.
 */
package com.rentenia.seduce;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.rentenia.util.GPSDistanceUtil;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearByNet {
	/**
	 * These codes are the msg.what values that ItalyView's handler switches on, so they must stay
	 * distinct from each other and from HttpHelper.NET_ERROR.
	 */
	public final static int LOOK_AT_PLAYMATES = 2;
	public final static int NEARBY_GAMEAD = 3;
	public final static int GET_PLAYMATES = 4;
	public final static int DEL_ITALY = 5;
	public final static String driverOS = "2";

	public final static String key = "key=YOUR_KEY";
	public static int RESULT = 1;

	/**
	 * 获取游戏的广告页
	 */

	public void getGameAd(Context mContext, Handler mHandler, String show_on,
			String type, String page_flag) {

		// Instance method, unlike the other requests, so callers need a NearByNet object.
		HashMap<String, String> postParams = new HashMap<String, String>();

		postParams.put("action", "gameAd");
		postParams.put("operation", "getGameAd");

		postParams.put("uid", PrefUtil.getUid());
		postParams.put("token", PrefUtil.getToken());
		postParams.put("mac", PrefUtil.getMac());
		postParams.put("channel_id", PrefUtil.getChannelId());
		postParams.put("driverOS", driverOS);
		postParams.put("show_on", show_on);

		postParams.put("type", type);
		postParams.put("page_flag", page_flag);
		// The last value is read from preferences keyed by show_on, and defaults to "0" when none
		// is stored.
		postParams.put("last", PrefUtil.instance().getPref(show_on, "0"));

		// Time is whole seconds, for example 12345 ms becomes "12".
		postParams.put("time", System.currentTimeMillis() / 1000 + "");

		// The sign must be added after every other field, since it is computed from the map's
		// contents at this point.
		postParams.put("sign", MD5Utils.getSign(postParams));

		HttpHelper.sendRequest(mContext, Constant.PATH_APP_CONTENT_URL,
				postParams, mHandler, NEARBY_GAMEAD);

	}

	/**********
	 * 获取附近的玩家
	 * */
	public static void loadPlayMates(Context mContext, Handler mHandler,
			String lng, String lat, String sex, String offset, String game_id) {
		// The reply uses the GET_PLAYMATES code, the same code as loadItalyPlayMates, so a handler
		// receiving both cannot tell them apart by code alone.
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("action", "userEncounter");
		postParams.put("operation", "nearby");

		postParams.put("uid", PrefUtil.getUid());
		postParams.put("token", PrefUtil.getToken());
		postParams.put("lng", lng);
		postParams.put("lat", lat);
		postParams.put("sex", sex);
		postParams.put("offset", offset);
		postParams.put("game_id", game_id);
		postParams.put("mac", PrefUtil.getMac());
		postParams.put("channel_id", PrefUtil.getChannelId());
		postParams.put("driverOS", driverOS);
		postParams.put("time", System.currentTimeMillis() / 1000 + "");
		postParams.put("sign", MD5Utils.getSign(postParams));
		// Logs the request time in hours, minutes and seconds, to pair with the log line in
		// parseJson.
		Log.i("请求附近的玩家时间", DateUtil.strToDateLongHHMMSS(System.currentTimeMillis()
				/ 1000 + ""));

		HttpHelper.sendRequest(mContext, Constant.PATH_APP_CONTENT_URL,
				postParams, mHandler, GET_PLAYMATES);
	}

	/**
	 * Offset is the count of fans the caller already holds, sent as a decimal string.
	 */
	public static void loadItalyPlayMates(Context mContext, Handler mHandler,
			String offset) {
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("action", "userEncounter");
		postParams.put("operation", "getMyFansList");

		postParams.put("uid", PrefUtil.getUid());
		postParams.put("token", PrefUtil.getToken());

		postParams.put("offset", offset);
		postParams.put("mac", PrefUtil.getMac());
		postParams.put("driverOS", driverOS);
		postParams.put("channel_id", PrefUtil.getChannelId());
		postParams.put("time", System.currentTimeMillis() / 1000 + "");
		postParams.put("sign", MD5Utils.getSign(postParams));

		HttpHelper.sendRequest(mContext, Constant.PATH_APP_CONTENT_URL,
				postParams, mHandler, GET_PLAYMATES);

	}

	/**
	 * The tuid is the fan to delete; the DEL_ITALY reply is meant for parseBackFansData.
	 */
	public static void deleteFans(Context mContext, Handler mHandler,
			String tuid) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("action", "userEncounter");
		postParams.put("operation", "delFans");

		postParams.put("uid", PrefUtil.getUid());
		postParams.put("token", PrefUtil.getToken());

		postParams.put("tuid", tuid);
		postParams.put("mac", PrefUtil.getMac());
		postParams.put("driverOS", driverOS);
		postParams.put("channel_id", PrefUtil.getChannelId());
		postParams.put("time", System.currentTimeMillis() / 1000 + "");
		postParams.put("sign", MD5Utils.getSign(postParams));

		HttpHelper.sendRequest(mContext, Constant.PATH_APP_CONTENT_URL,
				postParams, mHandler, DEL_ITALY);

	}

	/**
	 * The reply arrives as LOOK_AT_PLAYMATES. When it succeeds, it carries the new vitality and
	 * the revealed fan's tuid.
	 */
	public static void lookAtFans(Context mContext, Handler mHandler,
			String tuid) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("action", "userEncounter");
		postParams.put("operation", "viewFans");

		postParams.put("uid", PrefUtil.getUid());
		postParams.put("token", PrefUtil.getToken());

		postParams.put("tuid", tuid);
		postParams.put("mac", PrefUtil.getMac());
		postParams.put("driverOS", driverOS);
		postParams.put("channel_id", PrefUtil.getChannelId());
		postParams.put("time", System.currentTimeMillis() / 1000 + "");
		postParams.put("sign", MD5Utils.getSign(postParams));

		HttpHelper.sendRequest(mContext, Constant.PATH_APP_CONTENT_URL,
				postParams, mHandler, LOOK_AT_PLAYMATES);

	}

	/***
	 * 解析偷看、删除返回的数据
	 */
	public static HashMap<String, Object> parseBackFansData(String data) {

		// Returns null when the reply is not JSON. When status is missing, it returns an empty
		// map, because the map is created before status is read.
		HashMap<String, Object> hashMap = null;

		try {
			JSONObject jsonObject = new JSONObject(data);

			hashMap = new HashMap<String, Object>();
			String status = jsonObject.getString("status");

			hashMap.put("status", status);

			// The message is re-encoded with the platform charset and decoded as UTF-8; the
			// encoding exception is only there to satisfy the compiler.
			if (!jsonObject.isNull("msg")) {
				hashMap.put("msg",
						new String(jsonObject.getString("msg").getBytes(),
								"utf-8"));
			}

			// Vitality and tuid are stored as Integers, and only on success, so callers must read
			// them through toString.
			if ("ok".equals(status)) {
				if (!jsonObject.isNull("vitality")) {
					hashMap.put("vitality", jsonObject.getInt("vitality"));
				}
				if (!jsonObject.isNull("tuid")) {
					hashMap.put("tuid", jsonObject.getInt("tuid"));
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hashMap;
	}

	/**
	 * 解析获取到的数据（包括同城、和附近数据）
	 * 
	 * @param sameCityList
	 *            同城list列表
	 * @param json
	 *            获取到的json数据
	 * @param cLatitude
	 *            纬度
	 * @param cLongtitude
	 *            经度
	 */
	public static List<PlayMates> parseJson(List<PlayMates> sameCityList,
			String json, String cLatitude, String cLongtitude) {
		Log.i("获取附近的玩家时间",
				DateUtil.strToDateLongHHMMSS(System.currentTimeMillis() / 1000
						+ ""));

		// Only nearby players are returned. Same-city players are added into the caller's list
		// instead.
		List<PlayMates> nearList = new ArrayList<PlayMates>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = "";

			if (!jsonObject.isNull("status")) {
				status = jsonObject.getString("status");
			}

			// Anything but status "ok" returns an empty list and leaves sameCityList untouched.
			if ("ok".equals(status)) {
				if (!jsonObject.isNull("senior_players")) {// 同城数据
					JSONObject senior_players = jsonObject
							.getJSONObject("senior_players");
					JSONArray jsonArray = (JSONArray) senior_players
							.get("user_list");
					int size = jsonArray.length();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							JSONObject itemJsonObject = jsonArray
									.getJSONObject(i);
							PlayMates playMates = praiseItemJson(
									itemJsonObject, cLatitude, cLongtitude);
							// 同城数据插入列表
							if (playMates != null && sameCityList != null
									&& !sameCityList.contains(playMates)) {
								// Skips null entries (the current user) and players the list
								// already contains. Nothing is added when sameCityList is null.
								sameCityList.add(playMates);
							}
						}
					}
				}

				if (!jsonObject.isNull("nearby")) {// 附近数据
					JSONObject nearby = jsonObject.getJSONObject("nearby");
					JSONArray jsonArray = (JSONArray) nearby.get("user_list");
					int size = jsonArray.length();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							JSONObject itemJsonObject = jsonArray
									.getJSONObject(i);
							PlayMates playMates = praiseItemJson(
									itemJsonObject, cLatitude, cLongtitude);
							if (playMates != null) {
								nearList.add(playMates);
							}
						}
						// Returning here or at the end gives the same list. On a JSONException
						// mid-loop, the players parsed so far are still returned.
						return nearList;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nearList;
	}

	private static PlayMates praiseItemJson(JSONObject itemJsonObject,
			String cLatitude, String cLongtitude) throws JSONException {
		// Stays null when the item is the current user, so callers must check for null.
		PlayMates playMates = null;
		// Every field is required; a missing key throws JSONException to parseJson, which stops
		// parsing the remaining items.
		String uid = itemJsonObject.getString("uid");
		String nickName = itemJsonObject.getString("nickname");
		String image = itemJsonObject.getString("image");
		String sex = itemJsonObject.getString("sex");
		String age = itemJsonObject.getString("age");
		String level = itemJsonObject.getString("level");
		String region = itemJsonObject.getString("region");
		String longitude = itemJsonObject.getString("longitude");
		String latitude = itemJsonObject.getString("latitude");
		String imageCount = itemJsonObject.getString("image_count");
		String authenticate = itemJsonObject.getString("authenticate");
		String fans_count = itemJsonObject.getString("fans_count");

		// 排除自己
		if (!PrefUtil.getUid().equals(uid)) {
			playMates = new PlayMates();
			playMates.setUid(uid);
			playMates.setNickName(nickName);
			playMates.setImage(image);
			playMates.setSex(sex);
			playMates.setAge(age);
			playMates.setLevel(level);
			playMates.setRegion(region);
			playMates.setImageCount(imageCount);
			playMates.setLongitude(longitude);
			playMates.setLatitude(latitude);
			playMates.setFansCount(fans_count);
			playMates.setAuthenticate(authenticate);

			// A coordinate that is not a number leaves the distance unknown. Longitude is
			// passed before latitude for each point.
			String distance = GPSDistanceUtil.EMPTY_LOCTION_TIP;
			try {
				distance = GPSDistanceUtil.calculateDistanceByGoogle(
						Double.parseDouble(cLongtitude),
						Double.parseDouble(cLatitude),
						Double.parseDouble(longitude),
						Double.parseDouble(latitude));
			} catch (NumberFormatException e) {
			}

			playMates.setDistance(distance);

			// The mygame array is required too. Each entry becomes a GameDto appended to the
			// player's own game list.
			JSONArray myGameArray = (JSONArray) itemJsonObject.get("mygame");
			int myGameArraySize = myGameArray.length();
			if (myGameArraySize > 0) {
				for (int j = 0; j < myGameArraySize; j++) {
					JSONObject myGameJsonObject = myGameArray
							.getJSONObject(j);
					String game_id = myGameJsonObject.getString("game_id");
					String game_name = myGameJsonObject.getString("game_name");
					String game_icon = myGameJsonObject.getString("game_icon");
					GameDto dto = new GameDto();
					dto.setId(game_id);
					dto.setName(game_name);
					dto.setImage(game_icon);

					playMates.getDtoList().add(dto);
				}
			}

		}
		return playMates;
	}

	/*******
	 * 解析意大利数据
	 */
	public static List<PlayMates> parseItalyPlayMate(String data) {
		// Entries parsed before a failing item are kept. For example, if the third item lacks
		// "match", two players are returned.
		List<PlayMates> list = new ArrayList<PlayMates>();

		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = "";

			if (!jsonObject.isNull("status")) {
				status = jsonObject.getString("status");

				// Needs status "ok" and a non-null user_list; otherwise an empty list is returned.
				if ("ok".equals(status)) {
					if (!jsonObject.isNull("user_list")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("user_list");

						int size = jsonArray.length();

						if (size > 0) {
							for (int i = 0; i < size; i++) {
								JSONObject jsonObj = jsonArray
										.getJSONObject(i);

								// All nine fields are required, and getString throws on a missing
								// key.
								String uid = jsonObj.getString("uid");
								String nickName = jsonObj.getString("nickname");
								String image = jsonObj.getString("image");
								String sex = jsonObj.getString("sex");
								String age = jsonObj.getString("age");
								String region = jsonObj.getString("region");
								String to = jsonObj.getString("to");
								String match = jsonObj.getString("match");
								String vote_time = jsonObj
										.getString("vote_time");
								// vote_time is converted by DateUtil before it is stored as the
								// entry's time.
								String hms = DateUtil
										.strToDateFormat(vote_time);
								PlayMates playMate = new PlayMates();
								playMate.setUid(uid);
								playMate.setNickName(nickName);
								playMate.setImage(image);
								playMate.setSex(sex);
								playMate.setAge(age);
								playMate.setTo(to);
								playMate.setRegion(region);
								// The match value is stored as isMatch, which ItalyView compares
								// with "0" and "1" to choose the tap action.
								playMate.setIsMatch(match);
								playMate.setTime(hms);
								list.add(playMate);

								System.out.println("uid          :" + uid);

							}
						}

					}
				}
			}

		} catch (Exception e) {
			// Catches any Exception, including failures from DateUtil, so this method never
			// throws.
			e.printStackTrace();
		}
		return list;
	}

}
