/*
 * Requests the ads for a page slot and parses the reply, caching each slot's ad list in
 * preferences so that a reply saying nothing changed can be served from the cache. getGameAd sends
 * a signed request carrying the slot's stored "last" marker, and the reply reaches the caller's
 * handler as message GAMEAD. parseAdvertise then returns a map with status, is_new, list, msg,
 * count and last, each present only when found. The list is rebuilt from fresh JSON or from the
 * cache, and the new marker is stored. pakeagingAdvertise turns a JSON array into entities,
 * keeping only games that GameHelper knows.
 */
package com.rentenia.seduce;

import android.content.Context;
import android.os.Handler;

import com.rentenia.application.IwyApplication;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 页面广告接口相关信息
 */
public class AdvertiseNet {

	/**
	 * 广告请求返回的消息类型
	 */
	public static final int GAMEAD = 24;
	
	public static final String AD_SHOW_GAME_CENTER = "0";
	public static final String AD_SHOW_GAME_SEARCh = "1";
	public static final String AD_SHOW_MORE_GIFT = "2";
	public static final String AD_SHOW_SEDUCE = "3";
	public static final String AD_SHOW_NEARBY_PERSON = "4";
	public static final String AD_SHOW_HOT_GIFT = "5";
	public static final String AD_SHOW_GIFT_TO_ME = "6";
	public static final String AD_SHOW_GAME_PAGE = "7";
	public static final String AD_SHOW_HOMEINFO = "8";
	public static final String AD_SHOW_FRIEND_AND_ME = "9";
	public static final String AD_SHOW_MESSAGE_CENTER = "10";
	public static final String AD_SHOW_LOGIN = "11";
	public static final String AD_SHOW_GAME_GIFT = "12";
	public static final String AD_SHOW_FOOTPRINT = "13";
	public static final String AD_SHOW_MY_GIFT = "14";

	public static final String AD_TYPE_ICON = "1";
	public static final String AD_TYPE_LIST = "2";
	public static final String AD_TYPE_TEXT = "3";
	public static final String AD_TYPE_BANNER = "4";

	public static final String AD_PAGE_FLAG_NORMAL = "0"; // 有数据展示
	public static final String AD_PAGE_FLAG_EMPTY = "1"; // 无数据展示

	/**
	 * 链接类型：不做链接
	 */
	public static final int AD_LINK_NOTHING = 0;
	/**
	 * 链接类型：礼包详情
	 */
	public static final int AD_LINK_GIFT_DETAIL = 1;
	/**
	 * 链接类型：游戏礼包列表页
	 */
	public static final int AD_LINK_GAME_GIFT = 2;
	/**
	 * 链接类型：专题页
	 */
	public static final int AD_LINK_TOPIC = 3;
	/**
	 * 链接类型：游戏主页
	 */
	public static final int AD_LINK_GAME_PAGE = 4;
	/**
	 * 链接类型：资讯详情
	 */
	public static final int AD_LINK_NEWS_DETAIL = 5;

	
	
	/** 旧版的用法：应答送到这个 handler */
	private Handler mHandler;

	public AdvertiseNet() {
	}

	/**
	 * The handler given here is what the three-argument getGameAd uses; with the no-argument
	 * constructor it stays null.
	 */
	public AdvertiseNet(Handler handler) {
		mHandler = handler;
	}

	/** 旧版的用法：以应用的 context 和构造时的 handler 请求 */
	public void getGameAd(String show_on, String type, String page_flag) {
		// Uses the application context, so the request does not depend on any activity.
		getGameAd(IwyApplication.getInstance(), mHandler, show_on, type, page_flag);
	}

	/**
	 * 根据展示的位置请求页面广告，如游戏中心的广告，游戏主页的广告，好友边的广告，礼包夹广告等
	 * @param context
	 * @param handler
	 * @param show_on 广告展示的位置
	 * @param type 广告类型 1:图标 2:列表 3:文字 4:banner
	 * @param page_flag 页面有数据：0 页面无数据：1
	 */
	public static void getGameAd(Context context,Handler handler,String show_on,String type,String page_flag) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "gameAd");
		map.put("operation", "getGameAd");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMac());
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("driverOS", "2");
		map.put("show_on",show_on);
		map.put("type",type);
		map.put("page_flag",page_flag);
		// The marker is read under show_on+"last", with "0" before the first reply. parseAdvertise
		// writes it under ad_key+"last", so the marker only round-trips when the caller uses the
		// same string for both.
		map.put("last", PrefUtil.instance().getPref(show_on+"last", "0"));
		// Unix time in seconds.
		long timestamp = System.currentTimeMillis() / 1000;
		map.put("time", timestamp + "");
		// The sign covers every parameter put before this line, so any new parameter must be added
		// above it; sign itself is added afterwards.
		String sign = MD5Utils.getSign(map);
		map.put("sign", sign);
		HttpHelper.sendRequest(context,
				Constant.PATH_APP_CONTENT_URL, map, handler, GAMEAD);
	}
	
	/**
	 * 解析传过来的JSON，如果是有更新的值，那么我就把这个值填充进去广告列表，同时更新广告对应的缓存.如果没有更新的值，我就直接把缓存数据取出来设置进去
	 * @param ad_key,广告页面是从哪里进入的关联的广告key
	 * @param jsonStr
	 */
	public static HashMap<String, Object> parseAdvertise(String ad_key,String jsonStr) {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		List<AdvertiseEntity> ad_list = new ArrayList<AdvertiseEntity>();
		try {
			// Null or empty text returns an empty map.
			if (jsonStr != null && jsonStr.length() > 0) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (!jsonObject.isNull("status")) {
					// Status is recorded whatever its value, but a list is produced only when it
					// is "ok".
					dataMap.put("status", jsonObject.getString("status"));
					if ("ok".equals(jsonObject.getString("status"))) {
						if (!jsonObject.isNull("is_new")) {
							dataMap.put("is_new", jsonObject.getString("is_new"));
							// is_new is stored as text and compared with getInt, which also
							// accepts a numeric string such as "1".
							if (1 == jsonObject.getInt("is_new")) {
								if (!jsonObject.isNull("list")) {
									JSONArray array = jsonObject.getJSONArray("list");
									if (array != null) {
										ad_list = pakeagingAdvertise(array);
										//在这里更新缓存数据
										PrefUtil.instance().setPref(ad_key, array.toString());
										dataMap.put("list", ad_list);
									}
								}
							} else if (0 == jsonObject.getInt("is_new")) {
								//在这里取出缓存数据并且更新到列表中
								//获取同类型的广告的缓存数据
								ad_list = pakeagingAdvertise(new JSONArray(PrefUtil.instance().getPref(ad_key)));
								dataMap.put("list", ad_list);
							}
						}
					}
					// msg, count and last are read for any status, not only "ok".
					if (!jsonObject.isNull("msg")) {
						dataMap.put("msg", jsonObject.getString("msg"));
					}
					if (!jsonObject.isNull("count")) {
						dataMap.put("count", jsonObject.getString("count"));
					}
					if (!jsonObject.isNull("last")) {
						dataMap.put("last", jsonObject.getString("last"));
						PrefUtil.instance().setPref(ad_key+"last", jsonObject.getString("last"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On an exception this returns whatever keys were put before it.
		return dataMap;
	}
	
   /**
    * 解析服务器返回的JSONArray的字符串，包装成AdvertiseEntity列表
    * @param array
    * @return
    */
	public static List<AdvertiseEntity> pakeagingAdvertise(JSONArray array) {
		// Each key is optional per item. A style or link_to that is not numeric throws, and the
		// catch returns only the entries built before that item.
		List<AdvertiseEntity> list = new ArrayList<AdvertiseEntity>();
		try {
			if (array != null) {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					AdvertiseEntity  entity = new AdvertiseEntity();
					JSONObject item = array.getJSONObject(i);
					if (!item.isNull("ad_id")) {
						entity.setAd_id(item.getString("ad_id"));
					}
					if (!item.isNull("game_id")) {
						entity.setGame_id(item.getString("game_id"));
					}
					if (!item.isNull("banner")) {
						entity.setBanner(item.getString("banner"));
					}
					if (!item.isNull("style")) {
						entity.setStyle(Integer.parseInt(item.getString("style")));
					}
					if (!item.isNull("link_to")) {
						entity.setLink_to(Integer.parseInt(item.getString("link_to")));
					}
					if (!item.isNull("link")) {
						entity.setLink(item.getString("link"));
					}
					if (!item.isNull("link_expand")) {
						entity.setObj2(item.getString("link_expand"));
					}
					
					/**
					 * 在这里把广告对应的游戏name填充进去，没有找到游戏名称的就直接舍弃掉，不显示了
					 */
					MatchTableBean mTabel = GameHelper.getInstance().getGameInfo(item.optString("game_id"));
					if (mTabel != null) {
						entity.setObj1(mTabel.getGameName());
						list.add(entity);
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
