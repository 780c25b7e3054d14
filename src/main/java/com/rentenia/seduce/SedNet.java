/*
 * Builds signed requests for the server's userEncounter action and parses the JSON replies into
 * maps for the seduce screens. Each request method fills a HashMap with an operation name, the
 * logged-in user's uid, token, mac and channel id from PrefUtil, the driverOS value and a
 * timestamp in seconds. It then signs the map with MD5Utils and passes it, the given Handler and a
 * request code to HttpHelper.sendRequest. The parse methods take the reply text and return maps
 * keyed by status, msg and payload fields, and callers compare status with OK before reading the
 * rest. The two instance methods forward to the static ones, using the Handler given at
 * construction.
 */
package com.rentenia.seduce;

import android.content.Context;
import android.os.Handler;

import com.rentenia.application.IwyApplication;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**诱惑网络访问类
 * 
 *
 */
public class SedNet {

	public static final String driverOS = "2";
	/**
	 * Request codes passed to HttpHelper beside the handler: index 1, type 2, search 3, vote 5.
	 */
	public static final int SED_INDEX = 1;
	public static final String SED_REFRESH = "seduce_refresh" ;
	public static final int SED_TYPE = 2 ;
	public static final int SED_SEARCH = 3 ;
	public static final int SED_VITALITY = 4 ;
	public static final int SED_VOTED = 5 ;
	
	/**
	 * Values for the vote parameter of operateVoted: "2" sends a like and "1" a dislike.
	 */
	public static final String VOTED_LIKE = "2" ;
	public static final String VOTED_UNLIKE = "1" ;
	
	/**
	 * Status strings in the server reply; the parsers fill payload fields only when status equals
	 * OK.
	 */
	public static final String OK = "ok" ;
	public static final String FAIL = "fail" ;
	
	/** 旧版的用法：回答交给构造时给的 handler */
	private Handler handler = null;

	/**
	 * With this constructor the handler stays null, so the instance methods pass null on to
	 * HttpHelper.
	 */
	public SedNet() {
	}

	public SedNet(Handler handler) {
		this.handler = handler;
	}

	/** 旧版的获取诱惑索引：uid、token、mac 即已登录用户的，如上面的静态方法所发 */
	public void getSeduceIndex(String uid, String token, String mac, Context context) {
		// The uid, token and mac arguments are not forwarded, because the static method reads them
		// from PrefUtil; a null context falls back to the application instance.
		getSeduceIndex(context == null ? IwyApplication.getInstance() : context, handler);
	}

	/** 旧版的诱惑搜索 */
	public void opearteSearch(String uid, String token, String sex, String type, String age,
			String constellation, String addr, String mac, Context context) {
		// Only sex, type, age, constellation and addr are passed on; uid, token and mac come from
		// PrefUtil, and a null context becomes the application instance.
		opearteSearch(context == null ? IwyApplication.getInstance() : context, handler, sex, type, age, constellation, addr);
	}

	/**获取诱惑索引
	 * @param context
	 * @param handler
	 */
	public static void getSeduceIndex(Context context,Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("action", "userEncounter") ;
		params.put("operation", "index_ue") ;
		params.put("uid", PrefUtil.getUid()) ;
		params.put("token",PrefUtil.getToken()) ;
		params.put("mac", PrefUtil.getMac()) ;
		params.put("channel_id",PrefUtil.getChannelId()) ;
		params.put("driverOS", driverOS) ;
		// Seconds since the epoch, e.g. 12345678 ms becomes "12345"; it is one of the signed
		// fields.
		params.put("time",System.currentTimeMillis()/1000+"") ;
		// The sign is computed over the map as it stands, so every field must be put before this
		// line; a field added afterwards, like the sign itself, is not covered by the signature.
		String sign = MD5Utils.getSign(params) ;
		params.put("sign",sign) ;
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL,params, handler, SED_INDEX);
	}
	
	/**诱惑搜索
	 * @param context
	 * @param handler
	 * @param sex
	 * @param type
	 * @param age
	 * @param constellation
	 * @param addr
	 */
	public static void opearteSearch(Context context,Handler handler,String sex,String type,
			String age,String constellation,String addr){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("action", "userEncounter") ;
		params.put("operation", "doSearch") ;
		params.put("uid", PrefUtil.getUid()) ;
		params.put("token",PrefUtil.getToken()) ;
		params.put("sex",sex) ;
		params.put("type",type) ;
		params.put("age",age) ;
		params.put("constellation",constellation) ;
		// Only the region is URL-encoded before signing, so the signature covers the encoded text
		// while the other search values go in as given.
		params.put("region", URLEncoder.encode(addr)) ;
		params.put("driverOS",driverOS) ;
		params.put("mac",PrefUtil.getMac()) ;
		params.put("channel_id",PrefUtil.getChannelId()) ;
		params.put("time",System.currentTimeMillis()/1000+"") ;
		String sign = MD5Utils.getSign(params) ;
		params.put("sign",sign) ;
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL,params, handler, SED_SEARCH);
	}
	 
	/**获取搜索类型
	 * @param context
	 * @param handler
	 */
	public static void getSeduceType(Context context,Handler handler){
		HashMap<String,String> params = new HashMap<String,String>() ;
		params.put("action", "userEncounter") ;
		params.put("operation", "getTypes") ;
		params.put("uid", PrefUtil.getUid()) ;
		params.put("token",PrefUtil.getToken()) ;
		params.put("mac", PrefUtil.getMac()) ;
		params.put("driverOS",driverOS) ;
		params.put("channel_id",PrefUtil.getChannelId()) ;
		params.put("time",System.currentTimeMillis()/1000+"") ;
		String sign = MD5Utils.getSign(params) ;
		params.put("sign",sign) ;
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL,params, handler, SED_TYPE);
	}
	
	/**投票操作
	 * @param context
	 * @param handler
	 * @param tuid
	 * @param voted 1=>dislike 2=>like  
	 */
	public static void operateVoted(Context context,Handler handler,String tuid,
			String voted){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("action", "userEncounter") ;
		params.put("operation", "doVote") ;
		params.put("uid", PrefUtil.getUid()) ;
		params.put("token",PrefUtil.getToken()) ;
		params.put("tuid", tuid) ;
		// Pass VOTED_LIKE ("2") or VOTED_UNLIKE ("1") as voted.
		params.put("vote", voted) ;
		params.put("mac", PrefUtil.getMac()) ;
		params.put("driverOS", driverOS) ;
		params.put("channel_id",PrefUtil.getChannelId()) ;
		params.put("time",System.currentTimeMillis()/1000+"") ;
		String sign = MD5Utils.getSign(params) ;
		params.put("sign",sign) ;
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL,params, handler, SED_VOTED);
	}
	/**解析诱惑数据
	 * @param result
	 * @return
	 */
	public static HashMap<String,Object> parseSeduceIndex(String result){
		// The map stays null when the text is not JSON or lacks status or msg, because both are
		// read before the map is made; a later JSONException returns whatever was put so far.
		HashMap<String,Object> map = null ; 
		try {
			JSONObject json = new JSONObject(result)  ;
			String status = json.getString("status") ;
			String msg = json.getString("msg") ;
			map = new HashMap<String, Object>() ;
			map.put("status", status) ;
			map.put("msg",msg) ;
			// ret is copied as a string whenever present, whatever the status.
			if(!json.isNull("ret"))
				map.put("ret",json.getString("ret")) ;
			
			if(OK.equals(status)){
				if(!json.isNull("vitality"))
					map.put("vitality",json.getInt("vitality")) ;
				if(!json.isNull("max_vitality"))
					map.put("max_vitality",json.getInt("max_vitality")) ;
				if(!json.isNull("user_level"))
					map.put("user_level",json.getInt("user_level")) ;
				// Holds at most two items, encounter first with type 1 and nearby second with type
				// 2; "list" is put only when at least one is present, so callers must handle the
				// key being absent.
				List<SeduceItemInfo> list = new ArrayList<SeduceItemInfo>() ;
				if(!json.isNull("encounter")){
					SeduceItemInfo sInfo = new SeduceItemInfo() ;
					JSONObject obj = json.getJSONObject("encounter") ;
					// setSeduceItemInfo catches its own errors, so a bad field leaves the item
					// partly filled, but the item is still added.
					setSeduceItemInfo(sInfo,obj) ;
					sInfo.setType(1) ;
					list.add(sInfo) ;
				}
				if(!json.isNull("nearby")){
					SeduceItemInfo sInfo = new SeduceItemInfo() ;
					JSONObject obj = json.getJSONObject("nearby") ;
					setSeduceItemInfo(sInfo,obj) ;
					sInfo.setType(2) ;
					list.add(sInfo) ;
				}
				if(list != null && list.size() > 0){
					map.put("list", list) ;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map ;
	}
	
	/**获取匹配用户
	 * @param result
	 * @return
	 */
	public static HashMap<String,Object> parseSeduceMatched(String result){
		HashMap<String,Object> map = null ;
		try {
			// Here the map is made right after parsing and before status is read: text that is not
			// JSON gives null, while JSON without status gives an empty map.
			JSONObject json = new JSONObject(result) ;
			map = new HashMap<String, Object>() ;
			String status = json.getString( "status") ;
			map.put("status",status) ;
			if(!json.isNull("msg"))
				 map.put("msg", new String(json.getString("msg").getBytes(),"utf-8")) ;
			if(!json.isNull("ret"))
				map.put("ret",json.getString("ret")) ;
			if(OK.equals(status)){
				// vitality and max_vitality are required when status is ok; if either is missing,
				// the JSONException skips everything below, leaving status, msg and ret but no
				// matched_info.
				map.put("vitality",json.getInt("vitality")) ;
				map.put("max_vitality",json.getInt("max_vitality")) ;
				
				MatchedUserInfo matchedUser = new MatchedUserInfo() ;
				if(!json.isNull("to"))
					matchedUser.setToPurpose(new String(json.getString("to").getBytes(),"utf-8"));
				if(!json.isNull("photo_count"))
					matchedUser.setPhotoCount(json.getInt("photo_count"));
				if(!json.isNull("game_count"))
					matchedUser.setGameCount(json.getInt("game_count"));
				if(!json.isNull("photos")){
					JSONArray array = json.getJSONArray("photos") ;
					List<String> photos = new ArrayList<String>() ;
					for(int i=0 ;i<array.length();i++){
						// Each element is turned into a string, whatever its JSON type.
						photos.add(array.get(i).toString()) ;
					}
					matchedUser.setPhotos(photos);
				}
				if(!json.isNull("mygame")){
					JSONArray array = json.getJSONArray("mygame") ;
					List<GameDto> gamelist = new ArrayList<GameDto>() ;
					for(int i=0 ;i<array.length();i++){
						JSONObject game = array.getJSONObject(i) ;
						GameDto gameDto = new GameDto() ;
						if(!game.isNull("game_id"))
							gameDto.setId(String.valueOf(game.getInt("game_id")));
						if(!game.isNull("game_name"))
							gameDto.setName(game.getString("game_name"));
						if(!game.isNull("game_icon"))
							gameDto.setImage(game.getString("game_icon"));
						gamelist.add(gameDto) ;
					}
					matchedUser.setGames(gamelist);
				}
				if(!json.isNull("user")){
					JSONObject jsonObect = json.getJSONObject("user");
					UserInfo userInfo = new UserInfo() ;
					if(!jsonObect.isNull("uid"))
						userInfo.setUid(jsonObect.getInt("uid"));
					if(!jsonObect.isNull("nickname"))
						userInfo.setName(new String(jsonObect.getString("nickname").getBytes(),"utf-8"));
					if(!jsonObect.isNull("image"))
						userInfo.setImage(jsonObect.getString("image"));
					if(!jsonObect.isNull("sex"))
						userInfo.setSex(jsonObect.getInt("sex"));
					if(!jsonObect.isNull("region"))
						userInfo.setRegion(jsonObect.getString("region"));
					if(!jsonObect.isNull("age"))
						userInfo.setAge(jsonObect.getInt("age")+"");
					// been_voted is read from the top-level reply, not from the user object, and
					// is stored on the UserInfo.
					if(!json.isNull("been_voted"))
						userInfo.setVoted(json.getInt("been_voted"));
					matchedUser.setUserInfo(userInfo);
				}
				// Put only after every field above has parsed, so any caught exception means the
				// map has no matched_info key.
				map.put("matched_info", matchedUser) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		return map ;
	}
	
	/**设置中间数据
	 * @param sInfo
	 * @param obj
	 */
	private static void setSeduceItemInfo(SeduceItemInfo sInfo,JSONObject obj){
		// Fills sInfo in place from one section object; every field is optional, and an exception
		// stops filling at that field without reaching the caller.
		try {
			if(!obj.isNull("active_count")) 
				sInfo.setActive_count(obj.getInt("active_count"));
			if(!obj.isNull("match_count"))
				sInfo.setMatch_count(obj.getInt("match_count"));
			if(!obj.isNull("senior_players"))
				sInfo.setSenior_players(obj.getInt("senior_players"));
			if(!obj.isNull("list_count"))
				sInfo.setList_count(obj.getInt("list_count"));
			if(!obj.isNull("data1"))
				sInfo.setData1(obj.getInt("data1"));
			if(!obj.isNull("data2"))
				sInfo.setData2(obj.getInt("data2"));
			if(!obj.isNull("user_list")){
				JSONArray array = obj.getJSONArray("user_list");
					// Builds one UserInfo per element, with uid, nickname and image set when
					// present, and replaces the item's list with it.
					List<UserInfo> list = new ArrayList<UserInfo>(); 
					for(int i=0 ;i<array.length();i++){
						JSONObject jo = array.getJSONObject(i);
						UserInfo ui = new UserInfo() ;
						if(!jo.isNull("uid"))
							ui.setUid(jo.getInt("uid"));
						if(!jo.isNull("nickname")){
							String nickname = new String(jo.getString("nickname").getBytes("utf-8"),"utf-8") ;
							ui.setName(nickname);
						}
						if(!jo.isNull("image"))
							ui.setImage(jo.getString("image"));
						list.add(ui) ;
					}
					sInfo.setList(list) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**解析目的data
	 * @return
	 */
	public static HashMap<String,Object> parsePurposeType(String result){
		HashMap<String,Object> map = null ;
		try {
			JSONObject json = new JSONObject(result) ;
			map = new HashMap<String, Object>() ;
			String status = json.getString("status") ;
			map.put("status",status) ;
			if(!json.isNull("msg"))
				map.put("msg",new String(json.getString("msg").getBytes(),"utf-8")) ;
			if(OK.equals(status)){
				if(!json.isNull("list")){
					JSONArray array = json.getJSONArray("list") ;
					// LinkedHashMap keeps the server's order, mapping name to id as a string;
					// entries missing id or name are skipped. A repeated name keeps its first
					// position but takes the last id, e.g. [{id:3,name:A},{id:5,name:A}] gives
					// {A:"5"}.
					LinkedHashMap<String,Object> hm = new LinkedHashMap<String, Object>() ;
					for(int i=0 ;i<array.length();i++){
						JSONObject jsonObj = array.getJSONObject(i) ;
						if(!jsonObj.isNull("id") && !jsonObj.isNull("name")){
							hm.put(jsonObj.getString("name"), jsonObj.getInt("id")+"") ;
						}
					}
					// purposeMap is put only when list is present; an empty array gives an empty
					// map.
					map.put("purposeMap", hm) ;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return map ;
	}
	
	/**解析活力值
	 * @param result
	 * @return
	 */
	public HashMap<String,Object> parseViatlityData(String result){
		// Same shape as parsePurposeType: null for text that is not JSON, an empty map when status
		// is missing, and vitality and max_vitality only when status is ok and each key is
		// present.
		HashMap<String,Object> map = null ;
		try {
			JSONObject json = new JSONObject(result) ;
			map = new HashMap<String, Object>() ;
			String status = json.getString("status") ;
			map.put("status", status) ;
			if( !json.isNull("msg"))
				map.put("msg",new String(json.getString("msg").getBytes(),"utf-8")) ;
			if(OK.equals(status)){
				if(!json.isNull("vitality")){
					map.put("vitality",json.getInt("vitality")) ;
				}
				if(!json.isNull("max_vitality")){
					map.put("max_vitality",json.getInt("max_vitality")) ;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map ;
	}
}
