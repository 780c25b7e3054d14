/*
 * Builds signed form requests to the app content URL for ad banners, nearby players, fan lists and
 * game lists, and parses the JSON replies into lists and maps. Each request method fills a HashMap
 * with action, operation, session values from PrefUtil and a timestamp in seconds. It then adds a
 * sign computed by getSign over everything already in the map, so sign is always put last.
 * HttpHelper delivers each reply to the Handler given at construction, tagged with a per-request
 * message code, and the receiver passes the reply text to the matching parse method. Ad parsing
 * stores the ad list and a "last" marker in PrefUtil per page id, so an is_new of 0 can be served
 * from that store.
 */
package com.BranoLia.android.quaranex.seduce;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.playmates.IWYGame;
import com.rentenia.seduce.PlayMates;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.util.GPSDistanceUtil;

public class NearByNet extends HttpRequest {
	
	public static int RESULT = 1;
	// 查看交友玩家
	public static final int LOOK_AT_PLAYMATES = 2 ;
	// 广告结果返回
	public static final int NEARBY_GAMEAD = 3 ;
	
	/**
	 * Filled by parseGames with game name mapped to game id, in reply order; each call replaces it
	 * with a new map, so a map returned earlier is not updated by later calls.
	 */
	LinkedHashMap<String,Object> mGameMap;
	
	/**
	 * Suffix appended after the sorted parameter string in getSign before hashing, so changing it
	 * changes every signature.
	 */
	public static final String key = "key=SIGN_KEY_PLACEHOLDER";
	public static final String driverOS = "2";
	/**
	 * mHandler is a superclass field; every reply from requests sent by this instance is delivered
	 * to it.
	 */
	public NearByNet(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * 按参数名排序后拼接非空参数（忽略region），追加key后取MD5作为签名
	 */
	public static String getSign(Map<String, String> params){
		// TreeMap orders keys alphabetically, so the signature does not depend on HashMap
		// iteration order.
		Map<String, String> sortMap = new TreeMap<String, String>();
		String orderStr = "";
		for (Map.Entry<String, String> ent : params.entrySet()){
			String value = ent.getValue();
			// Null or empty values and the region key stay in the request map but do not enter the
			// signature.
			if(TextUtils.isEmpty(value) || ent.getKey().equals("region")){
				continue;
			}
			sortMap.put(ent.getKey(), ent.getValue());
		}
		
		// Example: {uid=7, time=100, token="", region=x} gives "time=100&uid=7&", then the key
		// suffix is appended after the trailing "&" and the whole string is MD5-hashed.
		for(Map.Entry<String,String> m:sortMap.entrySet()) {
			orderStr += (m.getKey() + "=" + m.getValue() + "&"); 
		}
		return MD5Utils.toMD5(orderStr + key);
	}
	/**
	 * 获取广告数据
	 * @param show_on   页面标识
	 * @param type    Banner的显示类型
	 * @param page_flag
	 */
	public void getGameAd(String show_on,String type,String page_flag){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("action", "gameAd");
		map.put("operation", "getGameAd");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());		
		map.put("mac", PrefUtil.getMacAddr());
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("driverOS", "2");
		map.put("show_on",show_on);
		map.put("type", type);
		map.put("page_flag", page_flag);
		// Sends the marker that parseGameAd saved under show_on + "last", or "0" if none has been
		// saved yet.
		map.put("last", PrefUtil.instance().getPref(show_on + "last", "0"));
		map.put("time", System.currentTimeMillis() / 1000  + "");
		// Must stay the last put, because getSign only covers entries already in the map.
		map.put("sign", getSign(map));
		
		// The reply reaches mHandler with message code NEARBY_GAMEAD.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, NEARBY_GAMEAD);
	}
	/**
	 * 处理广告数据
	 * @param show_on
	 * @param jsonStr
	 * @return
	 */
	public List<DownloadGameDto> parseGameAd(String show_on, String jsonStr){
		// Returns an empty list, not null, on empty input, a status other than ok, or a parse
		// error.
		List<DownloadGameDto> list = new ArrayList<DownloadGameDto>();
		if(jsonStr ==null || jsonStr.length() <= 0){
			return list;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(!jsonObject.isNull("status") && "ok".equals(jsonObject.getString("status"))){
				if(!jsonObject.isNull("is_new") ){
					// is_new 1: the reply's list is parsed and its raw JSON is stored under
					// show_on for later replies.
					if(1 ==jsonObject.getInt("is_new")){
						if(!jsonObject.isNull("list")){
							JSONArray dataArray = jsonObject.getJSONArray("list");
							if(dataArray != null){
								list = parseGameAd(dataArray);
								PrefUtil.instance().setPref(show_on, dataArray.toString());
							}
						}
					}else if(jsonObject.getInt("is_new")==0){
						// is_new 0: the list stored earlier under show_on is parsed instead of the
						// reply.
						JSONArray dataArray = new JSONArray(PrefUtil.instance().getPref(show_on));
						list = parseGameAd(dataArray);						
					}
				}
				// Saved whenever present, even when is_new is missing or has another value, and
				// sent back by the next getGameAd for the same page.
				if(!jsonObject.isNull("last")){
					PrefUtil.instance().setPref(show_on + "last", jsonObject.getString("last"));
				}
								
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Every entry must carry ad_id, game_id, banner, style, link_to and link, since getString
	 * throws on a missing key; that ends the loop and returns the items gathered so far.
	 */
	public List<DownloadGameDto> parseGameAd(JSONArray jsonArray){
		List<DownloadGameDto> list= new ArrayList<DownloadGameDto>();
		if (jsonArray !=null) {
			HashMap<String, MatchTableBean> map= MatchTableBean.loadFromLocal();			
			try {
				int dataSize =jsonArray.length();		
				for(int j =0;j< dataSize;j++){
					DownloadGameDto item  =new DownloadGameDto();
					JSONObject jsonObjectData = jsonArray.getJSONObject(j);
					String adId = jsonObjectData.getString("ad_id");
					String gameId =jsonObjectData.getString("game_id");
					String banner = jsonObjectData.getString("banner");
					String style = jsonObjectData.getString("style");
					String linkTo = jsonObjectData.getString("link_to");
					String link = jsonObjectData.getString("link");
					item.setGameId(gameId);
					// Only ads whose game_id is in the locally loaded MatchTableBean table are
					// kept; icon, name and package come from that table, not from the reply.
					MatchTableBean bean = map.get(gameId);
					if(bean!=null){
						item.setIcon(bean.getGameIcon());
						item.setGameName(bean.getGameName());
						item.setPackageName(bean.getPackageName());
						list.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		
		}
		return list;
	}
	/**
	 * 请求附近的玩家
	 * @param uid
	 * @param lng
	 * @param lat
	 * @param sex
	 * @param offset
	 * @param game_id
	 * @param mac
	 */
	public void loadPlayMates(String uid,String lng,String lat,String sex,String offset,String game_id,String mac){
		
		// Unlike the other requests, uid and mac come from the caller rather than PrefUtil.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userEncounter");
		map.put("operation", "nearby");
		map.put("uid", uid);
		map.put("token", PrefUtil.getToken());	
		map.put("lng", lng);
		map.put("lat", lat);
		map.put("sex", sex);
		map.put("offset", offset);
		map.put("game_id", game_id);
		map.put("mac", mac);
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("driverOS", "2");
		map.put("time", System.currentTimeMillis() / 1000  + "");
		map.put("sign", getSign(map));
		Log.i("请求附近的玩家时间", DateUtil.strToDateLongHHMMSS(System.currentTimeMillis() / 1000  + ""));
		// Message code 25 is shared with loadItalyPlayMates.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, 25);
	}
	/**
	 * 请求意式撩人玩家
	 * @param offset
	 * @param mac
	 */
	public void loadItalyPlayMates(String offset,String mac){
		// Same signed layout as loadPlayMates, but uid comes from PrefUtil and there are no
		// location, sex or game filters.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userEncounter");
		map.put("operation", "getMyFansList");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());		
		map.put("offset", offset);
		map.put("mac", mac);
		map.put("driverOS", "2");
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("time", System.currentTimeMillis() / 1000  + "");
		map.put("sign", getSign(map));
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, 25);
	}
	/**
	 * 删除他的粉丝
	 * @param tuid
	 * @param mac
	 */
	public void deleteFans(String tuid,String mac){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userEncounter");
		map.put("operation", "delFans");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());		
		map.put("tuid", tuid);
		map.put("mac", mac);
		map.put("driverOS", "2");
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("time", System.currentTimeMillis() / 1000  + "");
		map.put("sign", getSign(map));
		// The reply reaches mHandler with message code 27.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, 27);
	}
	/**
	 * 玩家查看他的粉丝
	 * @param tuid
	 * @param mac
	 */
	public void lookAtFans(String tuid,String mac){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userEncounter");
		map.put("operation", "viewFans");
		map.put("uid",  PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());		
		map.put("tuid", tuid);
		map.put("mac", mac);
		map.put("driverOS", "2");
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("time", System.currentTimeMillis() / 1000  + "");
		map.put("sign", getSign(map));
		// The reply uses LOOK_AT_PLAYMATES, so the handler can route it apart from the other
		// replies.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, LOOK_AT_PLAYMATES);
	}
	
	/**
	 * 获取游戏
	 */
	public void getMyGame(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		// A uid of "0" asks for getGameList with no uid; any other uid asks for myGames.
		// parseGames applies the same uid test to choose between the gamelist and list arrays, so
		// the uid should not change between request and parse.
		if("0".equals(PrefUtil.getUid())){
			map.put("operation", "getGameList");
		}else{
			map.put("uid", PrefUtil.getUid());
			map.put("operation", "myGames");
		}
		map.put("token", PrefUtil.getToken());		
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("time", System.currentTimeMillis() / 1000  + "");
		map.put("sign", getSign(map));
		// Unlike the userEncounter requests, channel_id is not sent; the reply uses message code
		// 31.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, 31);
	}

	/**
	 * Returns null if the text is not a JSON object and an empty map if status is missing.
	 * Otherwise the map holds status, msg when present, and vitality and tuid as Integers only
	 * when status is ok.
	 */
	public HashMap<String, Object> parseBackFansData(String result){
		JSONObject jo;
		HashMap<String, Object> map = null;
		try {
			jo = new JSONObject(result);
			map = new HashMap<String, Object>();
			String status = jo.getString("status");
			map.put("status", status);
			if(!jo.isNull("msg")){
				map.put("msg", new String(jo.getString("msg").getBytes(), "utf-8"));
			}
			if("ok".equals(status)){
				if(!jo.isNull("vitality")){
					map.put("vitality", jo.getInt("vitality"));
				}
				if(!jo.isNull("tuid")){
					map.put("tuid", jo.getInt("tuid"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * senior_players users are appended in place to the caller's sameCityList, skipping any it
	 * already contains by equals, and are skipped entirely when that list is null. nearby users
	 * form the returned list. A JSONException stops parsing, and both lists keep what was added
	 * before it.
	 */
	public List<PlayMates> parseJson(List<PlayMates> sameCityList,String json,String cLatitude,String cLongtitude){
		Log.i("获取附近的玩家时间", DateUtil.strToDateLongHHMMSS(System.currentTimeMillis() / 1000  + ""));
		JSONObject jo;
		List<PlayMates> nearList = new ArrayList<PlayMates>();
		PlayMates mates;
		JSONArray ja;
		int dataSize;
		PlayMates playMates;
		try {
			jo = new JSONObject(json);
			String status = "";
			if(!jo.isNull("status")){
				status = jo.getString("status");
			}
			if("ok".equals(status)){
				if(!jo.isNull("senior_players")){
					JSONObject  objSenior_players = jo.getJSONObject("senior_players");
					ja =(JSONArray)objSenior_players.get("user_list");
					dataSize = ja.length();
					if(dataSize > 0){
						for(int i=0;i<dataSize;i++){
							JSONObject jsonObject = ja.getJSONObject(i);
					    	// praiseItemJson returns null for the current user, so that user is
					    	// left out of both lists.
					    	playMates=praiseItemJson(jsonObject,cLatitude,cLongtitude);
					    	if(playMates != null){
					    		if(sameCityList != null && !sameCityList.contains(playMates)){
					    			sameCityList.add(playMates);
					    		}
					    	}
					    }
					}
				}
				if(!jo.isNull("nearby")){
					JSONObject  objNearby = jo.getJSONObject("nearby");
					ja =(JSONArray)objNearby.get("user_list");
					dataSize = ja.length();
					if(dataSize > 0){
						for(int i=0;i<dataSize;i++){
							JSONObject jsonObject = ja.getJSONObject(i);
					    	mates=praiseItemJson(jsonObject,cLatitude,cLongtitude);
					    	if(mates != null){
					    		nearList.add(mates);
					    	}
					    }
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nearList;
	}
	
	/**
	 * All twelve fields are read before the uid check, so a missing one throws JSONException even
	 * for the current user's entry, and that ends the caller's loop.
	 */
	private PlayMates praiseItemJson(JSONObject jsonObject,String cLatitude,String cLongtitude) throws JSONException{
		PlayMates playMates = null;
		String uid = jsonObject.getString("uid");
		String nickName = jsonObject.getString("nickname");
    	String image = jsonObject.getString("image");
    	String sex = jsonObject.getString("sex");
    	String age = jsonObject.getString("age");
    	String level =jsonObject.getString("level");
    	String region = jsonObject.getString("region");
    	String longitude = jsonObject.getString("longitude");
    	String latitude = jsonObject.getString("latitude");
    	String imageCount = jsonObject.getString("image_count");
    	String authenticate = jsonObject.getString("authenticate");
    	String fans_count = jsonObject.getString("fans_count");
    	
    	if(!PrefUtil.getUid().equals(uid)){
    		
    		playMates= new PlayMates();    	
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
	    	try {
	    		// Distance from the caller's position to the player's; an unparsable coordinate
	    		// leaves distance unset but keeps the player.
	    		String distance = GPSDistanceUtil.calculateDistanceByGoogle(Double.parseDouble(cLatitude), Double.parseDouble(cLongtitude), Double.parseDouble(latitude), Double.parseDouble(longitude));
	    		playMates.setDistance(distance);
	    	} catch (NumberFormatException e) {
	    		e.printStackTrace();
	    	}
    		// mygame must be present as an array; each entry becomes an IWYGame on the player's
    		// game list, which the list adapter shows in its grid.
    		JSONArray myGameArray =(JSONArray)jsonObject.get("mygame");
    		int myGameArraySize = myGameArray.length();
    		if(myGameArraySize >0){
    			for(int j=0;j<myGameArraySize;j++){
    				JSONObject jsonObject2 = myGameArray.getJSONObject(j);
    				String game_id = jsonObject2.getString("game_id");
    				String game_name = jsonObject2.getString("game_name");
    				String game_icon = jsonObject2.getString("game_icon");
    				IWYGame game=new IWYGame();
    				game.setId(game_id);
    				game.setName(game_name);
    				game.setIcon(game_icon);
    				playMates.getGameList().add(game);
    			}
    		}
    	}
    	return playMates;
	}
	
	/**
	 * Keys are game names, so two games with the same name keep only the later id, in the position
	 * where the name was first inserted. Invalid JSON returns the empty map created at the start,
	 * and an entry missing a field returns the games mapped so far.
	 */
	public LinkedHashMap<String,Object> parseGames(String gameJson){
		JSONObject jo;
		try {
			mGameMap = new LinkedHashMap<String, Object>();
			ArrayList<IWYGame> gameList=new ArrayList<IWYGame>();
			jo = new JSONObject(gameJson);
			JSONArray ja = null;
			if("0".equals(PrefUtil.getUid())){
				if(!jo.isNull("gamelist")){
					ja = jo.getJSONArray("gamelist");
				}
			}else{
				if(!jo.isNull("list")){
					ja = jo.getJSONArray("list");
				}
			}
			if(ja != null){
				int dataSize = ja.length();
				if(dataSize > 0){
					for(int i=0;i<dataSize;i++){
						JSONObject gameObject = ja.getJSONObject(i);
						String gameId = gameObject.getString("game_id");
						String gameName = gameObject.getString("game_name");
						String gameIcon = gameObject.getString("game_icon");
						IWYGame game=new IWYGame();
						game.setId(gameId);
						game.setName(gameName);
						game.setIcon(gameIcon);
						gameList.add(game);
						mGameMap.put(gameName, gameId);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mGameMap;
	}
	
	/**
	 * 解析意式撩人玩家
	 * @param json
	 * @return
	 */
	public List<PlayMates> parseItalyPlayMate(String json){
		JSONObject jo;
		JSONArray ja;
		int dataSize;
		PlayMates playMates;
		String status = "";
		List<PlayMates> playMatesList = new ArrayList<PlayMates>();
		try {
			jo = new JSONObject(json);
			if(!jo.isNull("status")){
				status = jo.getString("status");
			}
			if("ok".equals(status)){
				if(!jo.isNull("user_list")){
					ja = jo.getJSONArray("user_list");
					dataSize = ja.length();
					if(dataSize > 0){
						for(int i=0;i<dataSize;i++){
							JSONObject jsonObject = ja.getJSONObject(i);
							String uid 		= jsonObject.getString("uid");
							String nickName = jsonObject.getString("nickname");
							String image 	= jsonObject.getString("image");
							String sex 		= jsonObject.getString("sex");
							String age 		= jsonObject.getString("age");
							String region 	= jsonObject.getString("region");
							String to 		= jsonObject.getString("to");
							String match 	= jsonObject.getString("match");
							String vote_time= jsonObject.getString("vote_time");
							vote_time = DateUtil.strToDateFormat(vote_time);
							
							playMates = new PlayMates();
							playMates.setUid(uid);
							playMates.setNickName(nickName);
							playMates.setImage(image);
							playMates.setSex(sex);
							playMates.setAge(age);
							playMates.setTo(to);
							playMates.setRegion(region);
							playMates.setIsMatch(match);
							playMates.setTime(vote_time);
							
							playMatesList.add(playMates);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playMatesList;
	}
	
}
