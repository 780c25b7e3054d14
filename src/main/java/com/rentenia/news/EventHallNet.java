/*
 * Builds signed requests to one content endpoint and parses the JSON replies for activities, news
 * lists, news tabs and video links. Each request method fills a parameter map, adds an MD5 "sign"
 * over some of those values joined by ";", and hands the map to HttpHelper together with the
 * handler and one of the message codes below. The owner of the handler picks each reply out by
 * that code and can pass the text to the matching parser. praiseJson reports back on the handler.
 * parseNewGame and parseNewUrl return their results directly.
 */
package com.rentenia.news;

import android.content.Context;
import android.os.Handler;

import com.rentenia.gamecenter.GameHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取网络数据
public class EventHallNet {

	/**
	 * Shared by every request in this class and by praiseJson, so the receiver has to tell replies
	 * apart by msg.what.
	 */
	private Handler handler;
	/**
	 * Message codes. NEWGAMEOK is shared by both news-list requests and NEWURL by both video
	 * requests, so the code alone does not say which request of a pair answered.
	 */
	public final static int RESULTOK = 1;
	public final static int PARSEOK = 2;
	public final static int NEWGAMEOK = 3;
	public final static int NEWURL = 4;
	public final static int NEWNAVIGATIN = 5;	// 资讯tab
	
	/**
	 * Only stored and returned through its getter and setter; no other method here reads it.
	 */
	private String originalUrl = null;


	public EventHallNet(Handler handler) {
		this.handler = handler;
	}
	/**
	 * 发送资讯tab 接口
	 * @param context
	 */
	public void resquestNewsTable(Context context){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String mac = PrefUtil.getMac();
		// Whole seconds; the same string goes into the map and into the signature, so it is
		// computed once.
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		
		hashMap.put("action", "news");
		hashMap.put("operation", "getNavigatin");
		hashMap.put("rtime", rtime);
		hashMap.put("mac", mac);
		
		// The signature is the MD5 of the signed values in a fixed order, each followed by ";".
		// For example, mac "m1" and rtime "500" sign "m1;500;".
		String verify = MD5Utils.toMD5(mac+";"+rtime+";");
		
		hashMap.put("sign", verify);
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, hashMap, handler, NEWNAVIGATIN);
	}
	
	

	/**
	 * 发送网络请求
	 * 
	 * @param context
	 * @param selectType
	 * @param type
	 * @param aid
	 */
	public void requestEventHallInfo(Context context, String selectType,
			String type, String aid) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("action", "activity");
		hashMap.put("operation", "getIndex");
		hashMap.put("uid", PrefUtil.getUid());
		hashMap.put("token", PrefUtil.getToken());
		// 1为Ios,2为Android
		hashMap.put("platform", "2");
		hashMap.put("selectType", selectType);
		hashMap.put("type", type);
		hashMap.put("aid", aid);

		// Signs uid, token, the platform "2", selectType, type and aid, in that order. The version
		// added below is not signed.
		String verify = MD5Utils.toMD5(PrefUtil.getUid() + ";"
				+ PrefUtil.getToken() + ";2;" + selectType + ";" + type + ";"
				+ aid + ";");
		
		hashMap.put("version", PrefUtil.getVersionName());

		hashMap.put("sign", verify);

		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, hashMap,
				handler, RESULTOK);

	}

	/**
	 * 解析网络请求
	 * 
	 * @param json
	 */

	public void praiseJson(String json) {
		// Entries are sorted into three buckets and then joined, so the posted list shows running
		// items first, then not-started items, then ended ones.
		List<EventHallDto> list = new ArrayList<EventHallDto>();
		List<EventHallDto> ingList = new ArrayList<EventHallDto>();
		List<EventHallDto> startList = new ArrayList<EventHallDto>();
		List<EventHallDto> overList = new ArrayList<EventHallDto>();

		try {
			// Any exception, including a null json, is caught below and the message still goes
			// out. Because list only receives items after every entry is parsed and sorted, a
			// failure part way leaves it empty.
			if (json.length() > 0) {

				GameHelper.getInstance().getSimpleHashMap();
				
				JSONObject jObject = new JSONObject(json);
				String time = null;
				int ntime = 0;

				if (!jObject.isNull("result")) {
					String result = jObject.getString("result");
					if ("1".equals(result)) {
						if (!jObject.isNull("time")) {
							time = jObject.getString("time");
							// With no "time" field ntime stays 0, so every entry with a positive
							// start time counts as not started.
							ntime = Integer.valueOf(time);
						}
						JSONArray jsonArray = jObject.getJSONArray("json");
						int lenght = jsonArray.length();
						if (lenght > 0) {
							for (int i = 0; i < lenght; i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								EventHallDto dto = new EventHallDto();
								dto.setId(object.getString("id"));
								dto.setGameId(object.getString("gameId"));
								dto.setImage(object.getString("image"));
								dto.setType(object.getString("type"));
								dto.setNewsType(object.getString("newsType"));
								dto.setTypeName(object.getString("typeName"));
								dto.setRebate(object.getString("rebate"));
								dto.setTitle(object.getString("title"));
								dto.setUrl(object.getString("url"));
								dto.setStime(object.getString("stime"));
								dto.setEtime(object.getString("etime"));
								dto.setDescription(object
										.getString("description"));

								dto.setTime(time);

								// 获取新闻id，及分享标题
								String ss = object.getString("newsInfo");
								// A newsInfo of "12,Share" gives ID "12" and share title "Share".
								// Without a comma only the ID is set.
								String[] str = ss.split(",");
								dto.setNewsID(str[0]);
								if (str.length > 1) {
									dto.setNewsShareTitle(str[1]);
								}

								// 获取时间分成三类 进行中,未开始、已结束
								int startTime = Integer.valueOf(object
										.getString("stime"));
								int endTime = Integer.valueOf(object
										.getString("etime"));
								// Both bounds are inclusive. With time 100: stime 50 and etime 200
								// is running, stime 150 is not started, and etime 80 is ended.
								if (ntime >= startTime && ntime <= endTime) {
									ingList.add(dto);
								} else if (ntime < startTime) {
									startList.add(dto);

								} else if (ntime > endTime) {
									overList.add(dto);
								}
							}

							// Each bucket is sorted in reverse of EventHallDto's natural order
							// before the buckets are joined.
							Collections.sort(ingList,
									Collections.reverseOrder());
							Collections.sort(startList,
									Collections.reverseOrder());
							Collections.sort(overList,
									Collections.reverseOrder());

							list.addAll(ingList);
							list.addAll(startList);
							list.addAll(overList);

						}
					} else if ("0".equals(result)) {
						// Result "0" posts null, while any other result posts an empty list, so
						// the receiver can tell the two apart.
						list = null;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent on every path, whether parsing succeeded or not.
		handler.obtainMessage(PARSEOK, list).sendToTarget();
	}

	/**
	 * 请求资讯列表
	 * @param context
	 * @param page
	 */
	public void requestRecreationInfo(Context context, String page) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("action", "news");
		hashMap.put("operation", "getIndex");
		hashMap.put("uid", PrefUtil.getUid());
		hashMap.put("token", PrefUtil.getToken());
		hashMap.put("page", page);
		// This rtime is in milliseconds, and that same string is the one that is signed.
		hashMap.put("rtime", String.valueOf(System.currentTimeMillis()));

		// Signs "uid;token;page;rtime;" as UTF-8. channelId, version and mac are added after
		// signing and are not covered.
		String str = MD5Utils.toMD5ByEncode(hashMap.get("uid") + ";"
				+ hashMap.get("token") + ";" + hashMap.get("page") + ";"
				+ hashMap.get("rtime") + ";", "utf-8");
		hashMap.put("sign", str);

		hashMap.put("channelId", PrefUtil.getChannelId());

		hashMap.put("version", PrefUtil.getVersionName());
		hashMap.put("mac", PrefUtil.getMac());

		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, hashMap,
				handler, NEWGAMEOK);
	}

	/**
	 * 多个界面共用的列表请求
	 * 
	 * @param context
	 * @param action
	 *            ,区分界面：共用一个接口
	 * @param page
	 * @param stype
	 */
	public void requestHandGameInfo(Context context, String action,
			String page, String stype) {

		// The action chooses which list the server returns. Only "gameShare" adds gameId "0" and
		// signs it between token and stype, giving "uid;token;0;stype;page;rtime;".
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("action", action);
		hashMap.put("operation", "getList");
		hashMap.put("uid", PrefUtil.getUid());
		hashMap.put("token", PrefUtil.getToken());
		hashMap.put("stype", stype);
		hashMap.put("page", page);
		hashMap.put("rtime", String.valueOf(System.currentTimeMillis()));

		String str;
		if ("gameShare".equals(action)) {

			hashMap.put("gameId", "0");

			str = MD5Utils.toMD5ByEncode(hashMap.get("uid") + ";"
					+ hashMap.get("token") + ";" + hashMap.get("gameId") + ";"
					+ hashMap.get("stype") + ";" + hashMap.get("page") + ";"
					+ hashMap.get("rtime") + ";", "utf-8");
		} else {
			str = MD5Utils.toMD5ByEncode(hashMap.get("uid") + ";"
					+ hashMap.get("token") + ";" + hashMap.get("stype") + ";"
					+ hashMap.get("page") + ";" + hashMap.get("rtime") + ";",
					"utf-8");
		}
		hashMap.put("sign", str);

		hashMap.put("channelId", PrefUtil.getChannelId());

		hashMap.put("version", PrefUtil.getVersionName());
		hashMap.put("mac", PrefUtil.getMac());

		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, hashMap,
				handler, NEWGAMEOK);
	}

	/**
	 * 解析list,并返回广告banner
	 * @param json
	 * @param list
	 * @param typeLabel
	 * @return
	 */
	public List<GiftAd> parseNewGame(String json, List<NewGameBean> list,
			String typeLabel) {
		// Stays null only when json is null or empty. Once parsing starts it is a list, possibly
		// empty, even if result is not "1" or parsing fails part way.
		List<GiftAd> adList = null;
		if (json != null && json.length() > 0) {

			try {
				adList = new ArrayList<GiftAd>();
				JSONObject jObject = new JSONObject(json);
				// A missing "result" throws JSONException, which is caught below.
				String result = jObject.getString("result");
				if ("1".equals(result)) {

					if (!jObject.isNull("ad")) {
						JSONArray jsonArray = jObject.getJSONArray("ad");
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								GiftAd gad = new GiftAd();
								String typeG = obj.getString("type");
								String title = obj.getString("title");
								String imagePort = obj.getString("image");
								String targetId = obj.getString("targetId");
								String linkToUrl = obj.getString("url");

								gad.setADId(targetId);
								gad.setType(typeG);
								// Only the title is Base64-decoded; the other fields are stored as
								// received.
								gad.setTitle(Base64.decode2Str(title));
								gad.setImage(imagePort);
								gad.setLinkTo(linkToUrl);

								adList.add(gad);
							}
						}
					}

					// "data" is required when result is "1". If it is missing, the JSONException
					// skips every bean but keeps the ads already parsed.
					JSONArray jsonArray = jObject.getJSONArray("data");
					int length = jsonArray.length();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							
							if (typeLabel == null && !obj.isNull("type")) {
								obj.getString("type");
							}
							
							// An entry with no "json" field, or a null one, is itself one bean.
							// Otherwise each element of its "json" array becomes a bean.
							if (obj.isNull("json")) {
								NewGameBean bean = NewGameBean
										.parseJsonObject(obj);
								list.add(bean);

								// The caller's list is appended to and re-sorted in descending
								// order after each addition, so any items it already held are
								// mixed into that order too.
								Collections.sort(list,
										Collections.reverseOrder());
							} else {
								JSONArray array = obj.getJSONArray("json");
								int len = array.length();
								if (len > 0) {
									for (int j = 0; j < len; j++) {
										JSONObject jsObject = array
												.getJSONObject(j);
										NewGameBean bean = NewGameBean
												.parseJsonObject(jsObject);
										list.add(bean);
										Collections.sort(list,
												Collections.reverseOrder());
									}
								}
							}
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return adList;
	}
	
	/**
	 * 发送视频url请求
	 * @param context
	 * @param id
	 */
	public void newUrl(Context context, String id) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("action", "video");
		hashMap.put("operation", "getNewUrl");
		hashMap.put("mac", PrefUtil.getMac());
		hashMap.put("id", id);
		
		// Signs "mac;id;", with no time value.
		String verify = MD5Utils.toMD5(PrefUtil.getMac() + ";"
				+ id + ";");
		
		hashMap.put("sign", verify);

		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, hashMap,
				handler, NEWURL);
	}
	
	/**
	 * 游戏视频url
	 * @param context
	 * @param videoId
	 */

	public void getVideoUrl(Context context, String videoId) {
		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("action", "video");
		hashMap.put("operation", "getOne");

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// Concatenating with "" turns a null videoId into the text "null".
		String vid = videoId + "";
		String rtime = System.currentTimeMillis() / 1000 + "";

		hashMap.put("uid", uid);
		hashMap.put("token", token);
		hashMap.put("vid", vid);
		hashMap.put("rtime", rtime);

		// Signs "uid;token;vid;rtime;" with rtime in seconds. The reply shares the NEWURL code
		// with newUrl.
		String verify = MD5Utils.toMD5(uid + ";" + token + ";" + vid + ";"
				+ rtime + ";");
		hashMap.put("sign", verify);

		hashMap.put("channelId", PrefUtil.getChannelId());
		hashMap.put("version", PrefUtil.getVersionName());
		hashMap.put("mac", PrefUtil.getMac());

		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, hashMap,
				handler, NEWURL);
	}
	
	/**
	 * 解析视频url
	 * @param json
	 * @return
	 */
	public String parseNewUrl(String json) {
		// Null unless the text parses and result is "1", in which case the "url" field is
		// returned.
		String url = null;
		if (json != null && json.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(json);
				String result = jObject.getString("result");
				if ("1".equals(result)) {
					url = jObject.getString("url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return url;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	

}
