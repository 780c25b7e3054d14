/*
 * Fetches ads for one placement and turns the reply into AdvertiseEntity lists. getGameAd sends a
 * signed request through IWUHttp with the caller's Handler and the code GAMEAD. parseAdvertise
 * reads such reply text and caches two things in preferences: the raw ad array under the show_on
 * key and the server's last marker under show_on + "last". That marker is sent back with the next
 * request, and when the server answers is_new 0 the list is rebuilt from the cache.
 * pakeagingAdvertise joins each ad with the locally stored game table.
 */
package com.BranoLia.android.quaranex.seduce;

import android.os.Handler;

import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiseNet extends HttpRequest {
	
	/**
	 * 流量应用广告
	 * **/
	public final static String  AD_SHOW_GAME_CENTER="0";			//游戏中心顶部焦点图广告
	/**
	 * The AD_SHOW_* values are sent as show_on and also serve as the preference keys for each
	 * placement's cached list and last marker.
	 */
	public final static String  AD_SHOW_GAME_SEARCh="1";				//游戏搜索
	public final static String  AD_SHOW_MORE_GIFT="2";					//更多礼包
	public final static String  AD_SHOW_SEDUCE="3";						//引诱界面广告位
	public final static String  AD_SHOW_NEARBY_PERSON="4";				//找人 我附近的人列表间隔5个用户的广告位
	public final static String  AD_SHOW_HOT_GIFT="5";					//热门礼包 
	public final static String  AD_SHOW_GIFT_TO_ME="6";					//收到的礼包 广告位
	public final static String  AD_SHOW_GAME_PAGE="7";					//游戏二级页 广告位
	public final static String  AD_SHOW_HOMEINFO="8";					//朋友轨迹
	public final static String  AD_SHOW_FRIEND_AND_ME="9";				//主页好友列表广告位
	public final static String  AD_SHOW_MESSAGE_CENTER="10";			//消息中心广告位
	public final static String  AD_SHOW_LOGIN="11";						//登录页广告位
	public final static String  AD_SHOW_GAME_GIFT="12";					//游戏二级页 礼包
	public final static String  AD_SHOW_FOOTPRINT="13";					//游戏二级页脚印广告位
	public final static String  AD_SHOW_MY_GIFT="14";					//我的礼包
	/**
	 * 广告类型
	 * **/
	public final static String  AD_TYPE_ICON="1";	            	//icon图片广告
	public final static String  AD_TYPE_LIST="2";	            	//列表广告
	public final static String  AD_TYPE_TEXT="3";	            	//文本广告
	public final static String  AD_TYPE_BANNER="4";	            	//banner图片广告
	
	/**
	 * 广告页面刷新样式
	 * **/
	public final static String  AD_PAGE_FLAG_NORMAL="0";	       //正常
	public final static String  AD_PAGE_FLAG_EMPTY="1";	        //空页面
	
	
	/**
	 * link_to
	 * **/
	public final static int AD_LINK_NOTHING = 0;		//不跳转
	public final static int AD_LINK_GIFT_DETAIL = 1; 	//跳转到礼包详情
	public final static int AD_LINK_GAME_GIFT = 2; 		//跳转到游戏礼包
	public final static int AD_LINK_TOPIC = 3; 			//跳转到热点话题
	public final static int AD_LINK_GAME_PAGE = 4; 	//跳转到游戏二级页
	public final static int AD_LINK_NEWS_DETAIL = 5;//新闻二级页
	
	
	/**
	 * Passed to IWUHttp.sendRequest as the request code for getGameAd.
	 */
	public static final int GAMEAD = 24;
	public AdvertiseNet(Handler paramHandler) {
		// Stored in the inherited mHandler field, which getGameAd hands to IWUHttp.
		mHandler = paramHandler;
	}

	/**
	 *拉取广告位
	 */
	public void getGameAd(String show_on ,String type,String page_flag){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "gameAd");
		params.put("operation", "getGameAd");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMacAddr());
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		params.put("show_on", show_on);
		params.put("type", type);
		params.put("page_flag", page_flag);
		// With no earlier reply for this placement the stored marker defaults to "0"; for show_on
		// "3" the key read is "3last".
		params.put("last", PrefUtil.instance().getPref(show_on+"last", "0"));
		// Seconds, truncated by integer division, so 12345678 ms gives "12345".
		params.put("time", System.currentTimeMillis() / 1000+"");
		// The sign is computed last so it covers every other parameter, time included; a parameter
		// put after this line would not be part of it.
		params.put("sign", MD5Utils.getSign(params));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler, GAMEAD);
	}
	
	/**
	 * 解析获取的数据
	 * @param show_on
	 * @param jsonStr
	 * @return
	 */
	public HashMap<String, Object> parseAdvertise(String show_on,String jsonStr){
		HashMap<String, Object> map = new HashMap<String,Object>();
		List<AdvertiseEntity> listAdList = new ArrayList<AdvertiseEntity>();
		// Null or empty text returns an empty map.
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (!jsonObject.isNull("status")) {
					map.put("status", jsonObject.getString("status"));
					// status is copied for any value, but a list is produced only when it is "ok".
					if ("ok".equals(jsonObject.getString("status")) ) {
						if (!jsonObject.isNull("is_new")) {
							map.put("is_new", jsonObject.getString("is_new"));
							// If is_new is 1 and a list is present, the list is parsed and the raw
							// array replaces the cache under show_on. If is_new is 0, the list is
							// rebuilt from that cache. Any other value leaves list out of the map.
							if (1==jsonObject.getInt("is_new")) {
								if (!jsonObject.isNull("list")) {
									JSONArray jsonArray=jsonObject.getJSONArray("list");
									if (jsonArray!=null) {		
										listAdList = pakeagingAdvertise(jsonArray);
										PrefUtil.instance().setPref(show_on, jsonArray.toString());
										map.put("list", listAdList);		
									}
								}
							} else  if(jsonObject.getInt("is_new")==0){
								// If the cached text is not a valid array, the JSONException stops
								// parsing here. The map then lacks list and also msg, count and
								// last, which are read later.
								JSONArray	jsonArray= new JSONArray(PrefUtil.instance().getPref(show_on));
								listAdList = pakeagingAdvertise(jsonArray);
								map.put("list", listAdList);
							}				
							
						}
					}
					if (!jsonObject.isNull("msg")) {
						map.put("msg", jsonObject.getString("msg"));
					}
					if (!jsonObject.isNull("count")) {
						map.put("count", jsonObject.getString("count"));
					}
					if (!jsonObject.isNull("last")) {
						map.put("last", jsonObject.getString("last"));
						// Saved so the next getGameAd sends it back; it is stored only when
						// parsing reaches this point.
						PrefUtil.instance().setPref(show_on+"last", jsonObject.getString("last"));
					}
						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 封装
	 */
	public List<AdvertiseEntity> pakeagingAdvertise(JSONArray jsonArray){
		List<AdvertiseEntity> listAdList = new ArrayList<AdvertiseEntity>();
		if (jsonArray!=null) {
			// The local game table is loaded once per call and then looked up by each ad's
			// game_id.
			HashMap<String, MatchTableBean> allGameInfo = MatchTableBean.loadFromLocal(); 
			try {
				int list=jsonArray.length();
				for (int i = 0; i < list; i++) {
					AdvertiseEntity entity = new AdvertiseEntity();
					DownloadGameDto giftDto = new DownloadGameDto();
					JSONObject jsonObjectData=jsonArray.getJSONObject(i);
					
					if (!jsonObjectData.isNull("ad_id")) {
						entity.setAd_id(jsonObjectData.getString("ad_id"));
					}
					if (!jsonObjectData.isNull("game_id")) {
						entity.setGame_id(jsonObjectData.getString("game_id"));
						
						giftDto.setGameId(jsonObjectData.getString("game_id"));
					}
					if (!jsonObjectData.isNull("banner")) {
						entity.setBanner(jsonObjectData.getString("banner"));
					}
					if (!jsonObjectData.isNull("style")) {
						// style and link_to must be numeric strings. A NumberFormatException is
						// caught below, and the ads built before the bad one are returned.
						entity.setStyle(Integer.parseInt(jsonObjectData.getString("style")));
					}
					if (!jsonObjectData.isNull("link_to")) {
						entity.setLink_to(Integer.parseInt(jsonObjectData.getString("link_to")));
					}
					if (!jsonObjectData.isNull("link")) {
						entity.setLink(jsonObjectData.getString("link"));
					}
					if (!jsonObjectData.isNull("link_expand")) {
						entity.setObj2(jsonObjectData.getString("link_expand"));
					}
										
					// optString yields "" when game_id is missing. obj1 is set only when the game
					// is found, so an unknown game leaves obj1 null.
					MatchTableBean localGameInfo = allGameInfo.get(jsonObjectData.optString("game_id")); 
					if(localGameInfo != null){
						giftDto.setIcon(localGameInfo.getGameIcon());
						giftDto.setGameName(localGameInfo.getGameName());
						giftDto.setPackageName(localGameInfo.getPackageName());
						entity.setObj1(giftDto);
					}
					listAdList.add(entity);
				}
				return listAdList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listAdList;
	}	
		
}
