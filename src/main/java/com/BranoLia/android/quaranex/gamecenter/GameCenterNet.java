/*
 * Builds signed requests for the game center backend and parses its JSON replies into
 * GameCenterDto, GameTopicDetailDto and MatchTableBean lists. Four request methods put user,
 * device and channel fields plus a seconds timestamp into a map, sign it and hand it to the
 * inherited httpRequest with mHandler and a request code, so the reply comes back through that
 * handler. The parse methods are then called with the reply text. getAllGameType instead runs on a
 * pool thread and writes game types straight into the local database. Parsed game ids are matched
 * against the local game table from MatchTableBean.loadFromLocal; most parsers skip games missing
 * there, while praiseAdGame keeps a null entry.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.pendent.FUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中心，精品游戏
 */
public class GameCenterNet extends HttpRequest {
	
  /**
   * Request codes sent with each request; GAME_CENTER_REMEN and GAME_CENTER_ZHUANTI also choose
   * the operation in getGameCenter.
   */
  public static final int GAME_CENTER = 1;
  public static final int MSG_GET_GAME_TYPES = 2;
  public static final int GET_EMPTY_VIEW_AD = 3;   //获取空视图广告
  public static final int GET_ONE_TOPIC = 4;       //获取专题详情
  public static final int GAME_CENTER_REMEN=5 ;    //新游戏首页
  public static final int GAME_CENTER_ZHUANTI=6;   //新游戏专题首页
  	
  	
  /**
   * Local game table that praiseJson loads on its first ok reply and reuses for later calls on the
   * same instance without reloading.
   */
  HashMap<String,MatchTableBean> gameMap=null;
  
	public GameCenterNet() {
		super();
	}

	// 初始化
	public GameCenterNet(Handler handler) {
		super();
		this.mHandler = handler;
	}
	
/**
 * 返回全部的游戏类型
 */
	public void getAllGameType() {
		// The marker saved from the last successful fetch is sent as last; parseTypes replaces it
		// with the marker in each ok reply.
		final String last = PrefUtil.instance().getPref(
				"ALL_GAME_TYPE");
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "getGameTypes");
		map.put("token", PrefUtil.getToken());
		map.put("last", last);
		// The request blocks, so it runs on the pool thread, and parsing and database writes
		// happen there too; no handler message is sent, and failures are only printed.
		IWUThreadPool.add(new Runnable() {

			@Override
			public void run() {

				try {
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map);
					// 解析数据
					parseTypes(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
						
	}
	
	private void parseTypes(String result) {

		try {
			if (FUtil.isJSonFormat(result)) {
				SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if ("ok".equals(status)) {
					// 获取最后一次更新时间，存到偏好设置
					String last = json.getString("last");
					PrefUtil.instance().setPref("ALL_GAME_TYPE", last);

					JSONArray typeArr = json.getJSONArray("game_type");
					int len = typeArr.length();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObj = typeArr.getJSONObject(i);
						String type_id = jsonObj.getString("type_id");
						String type_name = jsonObj.getString("type_name");
						String last_update_time = jsonObj.getString("last_update_time");
						ContentValues values = new ContentValues();
						values.put("type_id", type_id);
						values.put("type_name", type_name);
						values.put("last_update_time", last_update_time);
						// replace deletes any row that conflicts on a unique constraint before
						// inserting, so a type sent again overwrites its stored row when the table
						// declares such a key.
						db.replace("game_types_table", null, values);
					}

				} else if ("fail".equals(status)) {
					// 请求最后一次以后没发生改变
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 游戏中心
	 * 
	 * @param fragmentType
	 */
	public void getGameCenter(int fragmentType) {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("action", "newGame");
		// Any other fragmentType sends no operation field; the same value becomes the request code
		// for the reply.
		if(fragmentType==GAME_CENTER_REMEN){
			mParams.put("operation", "newIndex");
		}else if(fragmentType==GAME_CENTER_ZHUANTI){
			mParams.put("operation", "getGameThemes");
		}
		mParams.put("uid", PrefUtil.getUid());
		mParams.put("token", PrefUtil.getToken());
		mParams.put("mac", PrefUtil.getMacAddr());
		mParams.put("channel_id", PrefUtil.getChannelId());
		mParams.put("driverOS", "2");
		mParams.put("last", "0");
		// Timestamp in whole seconds, e.g. 1700000000123 ms becomes "1700000000"; it is added
		// before signing so the sign covers it.
		String time = System.currentTimeMillis() / 1000 + "";
		mParams.put("time", time);
		// The sign is computed over every field added so far, so each field must be put before
		// this line and sign itself comes last.
		String sign = MD5Utils.getSign(mParams);
		mParams.put("sign", sign);
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mParams, mHandler, fragmentType);
	}

	/**
	 * 保存游戏中心的关键字
	 * @param key
	 */
	public void saveKeyWord(String key){
		
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("action", "newGame");
		mParams.put("operation", "collectSearch");
		mParams.put("uid", PrefUtil.getUid());
		mParams.put("token", PrefUtil.getToken());
		mParams.put("word", key);
		mParams.put("mac", PrefUtil.getMacAddr());
		mParams.put("channel_id", PrefUtil.getChannelId());
		mParams.put("driverOS", "2");
		String time = System.currentTimeMillis() / 1000 + "";
		mParams.put("time", time);
		String sign = MD5Utils.getSign(mParams);
		mParams.put("sign", sign);
		// The request code -1000 matches none of this class's constants.
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mParams, mHandler, -1000);
	}
	
	/**
	 * 获取空视图广告
	 */
	public void getEmptyViewAd(){
		
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("action", "gameAd");
		mParams.put("operation", "searchAd");
		mParams.put("uid", PrefUtil.getUid());
		mParams.put("token", PrefUtil.getToken());
		mParams.put("mac", PrefUtil.getMacAddr());
		mParams.put("channel_id", PrefUtil.getChannelId());
		mParams.put("driverOS", "2");
		String time = System.currentTimeMillis() / 1000 + "";
		mParams.put("time", time);
		String sign = MD5Utils.getSign(mParams);
		mParams.put("sign", sign);
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mParams, mHandler, GET_EMPTY_VIEW_AD);
	}
	
	/**
	 * 获取专题详情
	 */
	public void getSingleTopic(String topId){
		
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("action", "gameThemes");
		mParams.put("operation", "getThemeInfo");
		mParams.put("uid", PrefUtil.getUid());
		mParams.put("token", PrefUtil.getToken());
		mParams.put("mac", PrefUtil.getMacAddr());
		mParams.put("channel_id", PrefUtil.getChannelId());
		mParams.put("driverOS", "2");
		mParams.put("tid", topId);
		String time = System.currentTimeMillis() / 1000 + "";
		mParams.put("time", time);
		String sign = MD5Utils.getSign(mParams);
		mParams.put("sign", sign);
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mParams, mHandler, GET_ONE_TOPIC);
	}
	
	/**
	 * 解析json
	 * @param json
	 * @param gameCenterDto
	 * @return
	 */
	public GameCenterDto praiseJson(String json, GameCenterDto gameCenterDto) {
		
		// Returns the passed DTO, filled only when the text is JSON with status ok; otherwise it
		// comes back unchanged, and after a JSONException it may be partly filled.
		if(FUtil.isJSonFormat(json)){
			try {
				JSONObject jsonObj=new JSONObject(json);
				if(!jsonObj.isNull("status")&&"ok".equals(jsonObj.getString("status"))){
					
					// The raw reply is stored on every ok response, before any field is parsed.
					PrefUtil.instance().setPref("GAME_CENTER_JSON", json);
					
					if(gameMap==null){
						gameMap = MatchTableBean.loadFromLocal();
					}
					
					gameCenterDto.setGameMap(gameMap);
					
					/**
					 * 保存banner字段
					 */
					ArrayList<BannerDto> bannerList=new ArrayList<BannerDto>();
					// The banner list is replaced on each ok reply, with an empty list when the
					// banner key is absent or null; each element must carry all seven keys read
					// here, or getString throws and parsing stops.
					if(!jsonObj.isNull("banner")){
						JSONArray bannerArray=jsonObj.getJSONArray("banner");
						int size=bannerArray.length();
						for(int i=0;i<size;i++){
							
							JSONObject bJsonObject=bannerArray.getJSONObject(i);
							String linkTo=bJsonObject.getString("link_to");
							String style=bJsonObject.getString("style");
							String adId=bJsonObject.getString("ad_id");
							String link=bJsonObject.getString("link");
							String imageUrl=bJsonObject.getString("banner");
							String gameId=bJsonObject.getString("game_id");
							BannerDto bannerDto=new BannerDto(linkTo, style, adId, link, imageUrl, gameId);
							
							MatchTableBean bean=gameMap.get(gameId);
							String linkExpand=bJsonObject.getString("link_expand");
							bannerDto.setLinkExpand(linkExpand);
							bannerList.add(bannerDto);
						}
					}
					gameCenterDto.setBannerList(bannerList);
					
					/**
					 * 保存精品游戏信息
					 */
					if(!jsonObj.isNull("adList")){
						
						List<DownloadGameDto> recomdList=new ArrayList<DownloadGameDto>();
						JSONArray adArr=jsonObj.getJSONArray("adList");
						int size=adArr.length();
						for(int i=0;i<size;i++){
							JSONObject adObj=adArr.getJSONObject(i);
							DownloadGameDto recomd=new DownloadGameDto();
							String gameId=adObj.getString("game_id");
							recomd.setGameId(gameId);
							// Ads whose game id is not in the local table are skipped, so the
							// recommended list can be shorter than adList; the optional dynamic
							// object adds topic fields.
							MatchTableBean game = gameMap.get(gameId);
							
							if(game!=null){
								recomd.setGameIntruduce(game.getAppMark());
								recomd.setGameName(game.getGameName());
								recomd.setGameSize(game.getAppSize());
								recomd.setGameType(game.getTypeName());
								recomd.setIcon(game.getGameIcon());
								recomd.setPlayCount(game.getFansCount());
								recomd.setPackageName(game.getPackageName());
								
								if(!adObj.isNull("dynamic")){//专题信息
								   JSONObject dynamicObj=adObj.getJSONObject("dynamic");
								   recomd.setTopicId(dynamicObj.getString("topicGroupId"));
								   recomd.setTopicName(dynamicObj.getString("topicGroupName"));
								   recomd.setTopicContent(dynamicObj.getString("content"));
								}
								recomdList.add(recomd);
							}
						}
						// The recommended list changes only when adList is present; otherwise the
						// DTO keeps what it held.
						gameCenterDto.setRecomdList(recomdList);
					}
					
					/**
					 * 保存热搜游戏字段
					 */
					if(!jsonObj.isNull("search_text")){
						JSONArray searchArray=jsonObj.getJSONArray("search_text");
						int size=searchArray.length();
						StringBuilder builder=new StringBuilder();
						// Names of locally known games are joined with commas, e.g. ids A, B, C
						// where B is unknown give "NameA,NameC", which is then stored after a
						// fixed prefix; with no known games only the prefix is saved.
						for(int i=0;i<size;i++){//热搜游戏
							
							JSONObject searchObject=searchArray.getJSONObject(i);
							String gameId=searchObject.getString("game_id");
							MatchTableBean game=gameMap.get(gameId);
							if(game!=null){//存在游戏信息
								String gameName=game.getGameName();
								if(builder.length()>0){
									builder.append(",");
								}
								builder.append(gameName);
							}
						}
						PrefUtil.instance().setPref("HOT_SEARCH_GAME", ("热搜游戏:"+builder.toString()));
					}
					
					/**
					 * 保存游戏推荐信息
					 */
					if(!jsonObj.isNull("newGames")){
						String newGames=jsonObj.getString("newGames");
						gameCenterDto.setNewGames(newGames);
					}
					
					if(!jsonObj.isNull("chosenGames")){
						String chosenGames=jsonObj.getString("chosenGames");
						gameCenterDto.setChosenGames(chosenGames);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gameCenterDto;
	}
	
	/**
	 * 解析专题数据
	 * @param json
	 * @param gameCenterDto
	 * @return
	 */
	public GameCenterDto parseZhuanTi(String json, GameCenterDto gameCenterDto) {
		
		if(FUtil.isJSonFormat(json)){
			try {
				
				JSONObject jsonObj=new JSONObject(json);
				if(!jsonObj.isNull("status")&&"ok".equals(jsonObj.getString("status"))){
					
					// The topic list is built in full before it is set, so a missing key in any
					// element throws, is swallowed by the empty catch, and leaves the DTO's
					// previous topics in place.
					if(!jsonObj.isNull("list")){
						
						ArrayList<TopicDto> topicList=new ArrayList<TopicDto>();
						JSONArray zhuanTiArray=jsonObj.getJSONArray("list");
						int size=zhuanTiArray.length();
						for(int i=0;i<size;i++){
							
							JSONObject ztObject=zhuanTiArray.getJSONObject(i);
							TopicDto topicDto=new TopicDto();
							topicDto.setTopicId(ztObject.getString("id"));
							topicDto.setTitle(ztObject.getString("title"));
							topicDto.setImage(ztObject.getString("image"));
							// is_hot and is_new are kept as strings; GameCenterAdapter shows a
							// badge only for "1".
							topicDto.setIsHot(ztObject.getString("is_hot"));
							topicDto.setIsNew(ztObject.getString("is_new"));
							topicList.add(topicDto);
						}
						gameCenterDto.setTopicList(topicList);
					}
				}
			} catch (Exception e) {
			}
		}
		return gameCenterDto;
	}
	
	/**
	 * 解析专题详情
	 * @param json
	 */
	public void praiseTopicDetailJson(String json,GameTopicDetailDto topicDto){
		
		// Fills the given detail object in place; it does no JSON format check, so non-JSON text
		// ends in the printed JSONException.
		try {
			JSONObject jsonObj=new JSONObject(json);
			if(!jsonObj.isNull("status")&&"ok".equals(jsonObj.getString("status"))){
			  
				JSONObject topicObj=jsonObj.getJSONObject("theme");
				topicDto.setTopicId(topicObj.getString("id"));
				topicDto.setTitle(topicObj.getString("title"));
				topicDto.setContent(topicObj.getString("content"));
				topicDto.setScanCount(topicObj.getString("view"));
				topicDto.setImage(topicObj.getString("image"));
				topicDto.setDate(DateUtil.strToDateshotYear(topicObj.getString("ctime")));
				
				// Maps each game id to its comment text so every listed game gets its own intro;
				// ids with no comment get null.
				HashMap<String, String> gameIntruceHash=new HashMap<String, String>();
				if(!topicObj.isNull("comment")){
					JSONArray intruduceArr=topicObj.getJSONArray("comment");
					
					for(int i=0;i<intruduceArr.length();i++){
						
						JSONObject intrudeceObj=intruduceArr.getJSONObject(i);
						String gameId=intrudeceObj.getString("game_id");
						String intruduce=intrudeceObj.getString("comment");
						gameIntruceHash.put(gameId, intruduce);
					}
				}
				
				
				String gameIdStr=topicObj.getString("game_ids");
				List<DownloadGameDto> list=new ArrayList<DownloadGameDto>();
				// split returns at least one element, e.g. "12,15" gives ["12","15"] and an empty
				// string gives [""], so this check never skips the loop; the order of game_ids is
				// kept, and ids absent from the local table are dropped.
				String []gameIdArr=gameIdStr.split(",");
				
				if(gameIdArr!=null&&gameIdArr.length>0){
					
					HashMap<String, MatchTableBean> allGameInfo=MatchTableBean.loadFromLocal();//所有游戏
					for(int i=0;i<gameIdArr.length;i++){//只选择对应的游戏
						
						DownloadGameDto recomdGameDto=new DownloadGameDto();
						String gameId=gameIdArr[i];
						MatchTableBean bean=allGameInfo.get(gameId);
						if(bean!=null){
							
							recomdGameDto.setGameId(bean.getGameid());
							String intruce=gameIntruceHash.get(gameId);
							recomdGameDto.setGameIntruduce(intruce);
							recomdGameDto.setGameName(bean.getGameName());
							recomdGameDto.setGameSize(bean.getAppSize());
							recomdGameDto.setGameType(bean.getTypeName());
							recomdGameDto.setIcon(bean.getGameIcon());
							recomdGameDto.setPlayCount(bean.getFansCount());
							recomdGameDto.setPackageName(bean.getPackageName());
							list.add(recomdGameDto);
						}
					}
				}
				topicDto.setTopicGameList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 解析json并返回对应游戏类
	 * 
	 * @param json
	 * @return
	 */
	public List<MatchTableBean> praiseAdGame(String json) {
		// Returns an empty list when the status is not ok or the text is not JSON; if an element
		// fails mid-loop, the games added before it are returned.
		List<MatchTableBean> list = new ArrayList<MatchTableBean>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("status") && "ok".equals(jsonObj.getString("status"))) {
				
				JSONArray array = jsonObj.getJSONArray("adList");
				HashMap<String, MatchTableBean> allGameInfo=MatchTableBean.loadFromLocal();
				
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String gameId = obj.getString("game_id");
					String style = obj.getString("style");
					MatchTableBean bean = allGameInfo.get(gameId);
					// Games with style "1" are flagged for highlighting; an id missing from the
					// local table still adds a null entry, which GameGridViewAdapter shows with
					// empty text.
					if(bean != null && "1".equals(style)){
						bean.setHightLight(true);
					}
					list.add(bean);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}



}
