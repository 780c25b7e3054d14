/*
 * Builds signed search requests for several content kinds and turns the JSON replies into lists.
 * Each request method fills a parameter map with an action/operation pair, the stored uid, token,
 * channel, version and MAC, the keyword and a timestamp in seconds. It then adds a signature and
 * sends the map through HttpHelper with an int tag such as 1, DISCUSSION or GIFT. The parsers are
 * separate static calls, not chained to the requests. They return null for input that
 * CheckHelper.isNullOrEmpty accepts, an empty list when the reply's status field is not the
 * success value, and otherwise the parsed items. getGameInfo instead filters the game list held by
 * GameHelper.
 */
package com.rentenia.search;

import android.content.Context;
import android.os.Handler;

import com.rentenia.discuss.DiscussGroupEntity;
import com.rentenia.discuss.DiscussionListItemBean;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gift.GiftNet;
import com.rentenia.gift.GiftPackList;
import com.rentenia.player.Player;
import com.rentenia.search.SearchItem.SearchType;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeachNet {
	/** 攻略 */
	public static final int GAME_RAIDERS = 1;
	/** 话题 */
	public static final int DISCUSSION = 2;
	/** 礼包 */
	public static final int GIFT = 3;
	/**
	 * 查询攻略列表
	 * 
	 * @param context
	 * @param handler
	 * @param wd
	 * @param pageSize
	 */
	public static void resquestGameRaidersList(Context context, Handler handler,
			String wd, String pageSize) {
		// The signature input is uid, token, wd, page and rtime, each followed by ";". For
		// example, uid "7", token "t", wd "ab", page "1" and rtime "100" give "7;t;ab;1;100;",
		// which is hashed as UTF-8. A null value enters the string as the text "null".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "gameRaiders");
		map.put("operation", "search");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("wd", wd);
		map.put("page", pageSize);
		map.put("rtime", System.currentTimeMillis() / 1000 + "");
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		String mergeString = map.get("uid") + ";" + map.get("token") + ";"
				+ map.get("wd") + ";" + map.get("page") + ";"
				+ map.get("rtime") + ";";
		String sig = MD5Utils.toMD5ByEncode(mergeString, "utf-8");
		map.put("sign", sig);
		// Tagged with the literal 1, which equals GAME_RAIDERS.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,
				handler, 1);
	}

	/**
	 * 查询话题列表
	 * 
	 * @param context
	 * @param handler
	 * @param wd
	 * @param pageSize
	 */
	public static void resquestDiscussGroupList(Context context,
			Handler handler, String wd, String pageSize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userDiscuss");
		map.put("operation", "searchGroup");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("wd", wd);
		map.put("page", pageSize);
		map.put("rtime", System.currentTimeMillis() / 1000 + "");
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		String mergeString = map.get("uid") + ";" + map.get("token") + ";"
				+ map.get("wd") + ";" + map.get("page") + ";"
				+ map.get("rtime") + ";";
		String sig = MD5Utils.toMD5ByEncode(mergeString, "utf-8");
		map.put("sign", sig);
		// Uses the same tag 1 as the raiders request.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,
				handler, 1);
	}

	/**
	 * 查询玩家uid列表
	 * @param context
	 * @param handler
	 * @param wd
	 * @param pageSize
	 */
	public static void resquestPlayUidList(Context context, Handler handler,
			String wd, String pageSize) {
		// Unlike the other requests, no "page" parameter is sent. The signed string is
		// uid;token;wd;time; with no page segment, and it is hashed with toMD5 instead of the
		// UTF-8 variant. The timestamp is read once into time, so the rtime that is sent and the
		// one that is signed agree.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user");
		map.put("operation", "searchById");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String time = System.currentTimeMillis() / 1000 + "";
		map.put("uid", uid);
		map.put("token", token);
		map.put("wd", wd);
		map.put("rtime", time);
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		String mergeString = uid + ";" + token + ";" + wd
				+ ";" + time + ";";
		String sig = MD5Utils.toMD5(mergeString);
		map.put("sign", sig);
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,
				handler, 1);
	}

	/**
	 * 查询玩家昵称
	 * 
	 * @param context
	 * @param handler
	 * @param wd
	 * @param pageSize
	 */
	public static void resquestPlayNickNameList(Context context, Handler handler, String wd, String pageSize) {
		// Same parameters and signing scheme as the raiders request, with operation searchByName
		// and tag 1.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user");
		map.put("operation", "searchByName");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("wd", wd);
		map.put("page", pageSize);
		map.put("rtime", System.currentTimeMillis() / 1000 + "");
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		String mergeString = map.get("uid") + ";" + map.get("token") + ";"
				+ map.get("wd") + ";" + map.get("page") + ";"
				+ map.get("rtime") + ";";
		String sig = MD5Utils.toMD5ByEncode(mergeString, "utf-8");
		map.put("sign", sig);
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,
				handler, 1);
	}

	/**
	 * 查询动态列表
	 * 
	 * @param context
	 * @param handler
	 * @param wd
	 * @param pageSize
	 */
	public static void resquestDiscussList(Context context, Handler handler,
			String wd, String pageSize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userDiscuss");
		map.put("operation", "searchDiscuss");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("wd", wd);
		map.put("page", pageSize);
		map.put("rtime", System.currentTimeMillis() / 1000 + "");
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		String mergeString = map.get("uid") + ";" + map.get("token") + ";"
				+ map.get("wd") + ";" + map.get("page") + ";"
				+ map.get("rtime") + ";";
		String sig = MD5Utils.toMD5ByEncode(mergeString, "utf-8");
		map.put("sign", sig);
		// Tagged with DISCUSSION (2) rather than 1.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,
				handler, DISCUSSION);
	}

	/**
	 * 查询礼包信息
	 * 
	 * @param context
	 * @param handler
	 * @param wd
	 */
	public static void requstGifInfo(Context context, Handler handler,
			String wd) {
		// Uses different parameter names from the other requests (keyword, channel_id, time) and
		// adds driverOS "2". It signs the whole map with MD5Utils.getSign before "sign" is added.
		// The parameter set is the same one GiftSearchResultActivity builds.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "gift");
		map.put("operation", "searchGift");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMac());
		map.put("keyword", wd);
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("driverOS", "2");
		map.put("time", System.currentTimeMillis() / 1000 + "");
		String sign = MD5Utils.getSign(map);
		map.put("sign", sign);
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,
				handler, GIFT);
	}

	/**
	 * 
	 * @param jsonStr
	 * @param item
	 * @return
	 */
	public static List<Object> praseJson(String jsonStr, SearchItem item) {
		// A reply counts as successful only when "result" reads "1". Anything else, including a
		// missing or null field, yields an empty list.
		List<Object> list = null;
		if (CheckHelper.isNullOrEmpty(jsonStr)) {
		} else {
			list = new ArrayList<Object>();
			try {

				JSONObject jsoOBj = new JSONObject(jsonStr);
				String resultmsg = "";
				if (!jsoOBj.isNull("result")) {
					resultmsg = jsoOBj.getString("result");
				}
				if ("1".equals(resultmsg)) {
					JSONArray jsonArray = jsoOBj.getJSONArray("json");
					int type = item.getType();
					// Players are parsed from the whole array in one call. Every other type is
					// handled element by element, and types other than DISCUSSION_GROUP and
					// RAIDERS add nothing.
					if (SearchType.PLAYER == type) {
						List<Player> infoList = Player.fromJsonArray(jsonArray);
						list.addAll(infoList);
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							switch (item.getType()) {
							case SearchType.DISCUSSION_GROUP:
								DiscussGroupEntity info = parseCommonDiscussGroup(object);
								list.add(info);
								break;
							case SearchType.RAIDERS:
								RaiderBean raiderInfo = parseRaiderList(object);
								list.add(raiderInfo);
								break;
							default:
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception partway through keeps the items already added, so the caller can
				// receive a partial list.
				e.printStackTrace();
			}
		}
		return list;
	}
	 /**
	  * 获取游戏信息
	  * @param value
	  * @return
	  */
	 public static List<Object> getGameInfo(String value) {
		 // Returns null only for a null value. Matching is a case-sensitive substring test on the
		 // game name, so "" matches every game and "Ab" does not match "ab cd".
		 List<Object> lists=null;
		 if (value==null) {
			 
		}else {
			 lists =new ArrayList<Object>();
			 ArrayList<MatchTableBean> simpleGameInfos = GameHelper.getInstance().getSimpleGameInfoList();
			 for (MatchTableBean matchTableBean : simpleGameInfos) {
				if(matchTableBean.getGameName().contains(value)){
					lists.add(matchTableBean);
				}
			 }
		}
		return lists;
	 }

	/**
	 * 获取礼包
	 * @param strnig
	 * @return
	 */
	public static List<GiftPackList> praseGift(String strnig) {
		List<GiftPackList> giftPack = null;
		if (CheckHelper.isNullOrEmpty(strnig)) {
		} else {
			giftPack = new ArrayList<GiftPackList>();
			try {
				JSONObject jsoOBj = new JSONObject(strnig);
				// Status defaults to "fail", so a reply without "status" is treated as a failure
				// and gives an empty list.
				String status = "fail";
				if (!jsoOBj.isNull("status")) {
					status = jsoOBj.getString("status");
				}

				if ("ok".equals(status)) {
					JSONArray giftList = null;
					if (!jsoOBj.isNull("giftList")) {
						giftList = jsoOBj.getJSONArray("giftList");
					}
					// An empty array skips GiftNet.parseAllGift and leaves the list empty.
					if (giftList.length() > 0) {
						List<GiftPackList> listGift = GiftNet
								.parseAllGift(giftList);
						giftPack.addAll(listGift);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return giftPack;
	}

	/**
	 * 解析动态
	 * @param strnig
	 * @return
	 */
	public static List<DiscussionListItemBean> praseDiscussJson(String strnig) {
		List<DiscussionListItemBean> list = null;
		if (CheckHelper.isNullOrEmpty(strnig)) {
		} else {
			list = new ArrayList<DiscussionListItemBean>();
			try {
				JSONObject jsoOBj = new JSONObject(strnig);
				String resultmsg = "";
				if (!jsoOBj.isNull("result")) {
					resultmsg = jsoOBj.getString("result");
				}
				// Uses the same "1" success check as praseJson. The items come from
				// DiscussionListItemBean.parse called with false.
				if ("1".equals(resultmsg)) {
					JSONArray jsonArray = jsoOBj.getJSONArray("json");
					List<DiscussionListItemBean> infoList = DiscussionListItemBean.parse(false, jsonArray);
					list.addAll(infoList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/** 解析攻略列表 */
	private static RaiderBean parseRaiderList(JSONObject obj) {
		// Returns null for a null object. Fields that are absent or JSON null stay null, and so
		// does an empty image string. Any other image is prefixed with Constant.FILE_URL, so
		// "a.png" becomes FILE_URL + "a.png".
		if (obj == null)
			return null;
		String id = null, image = null, title = null, comeFrom = null, jumpType = null;
		try {
			if (!obj.isNull("id"))
				id = obj.getString("id");
			if (!obj.isNull("image") && !"".equals(obj.getString("image")))
				image = Constant.FILE_URL + obj.getString("image");
			if (!obj.isNull("title"))
				title = obj.getString("title");
			if (!obj.isNull("comeFrom"))
				comeFrom = obj.getString("comeFrom");
			if (!obj.isNull("jumpType"))
				jumpType = obj.getString("jumpType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The constructor takes title before image, an order different from the local
		// declarations. If a read throws, the fields read so far are kept and a bean is still
		// returned.
		return new RaiderBean(id, title, image, comeFrom,
				jumpType);
	}

	/**解析话题列表*/
	private static DiscussGroupEntity parseCommonDiscussGroup(JSONObject obj) {
		if (obj == null)
			return null;
		DiscussGroupEntity info = null;
		try {
			// The entity is created before any field is read, so a JSONException still returns a
			// partly filled entity. levelLimit is kept as a string.
			info = new DiscussGroupEntity();
			if (!obj.isNull("id"))
				info.setId(obj.getString("id"));
			if (!obj.isNull("image") && !"".equals(obj.getString("image")))
				info.setImage(Constant.FILE_URL + obj.getString("image"));
			if (!obj.isNull("title"))
				info.setTitle(obj.getString("title"));
			if (!obj.isNull("levelLimit"))
				info.setLevelLimit(obj.getString("levelLimit"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
