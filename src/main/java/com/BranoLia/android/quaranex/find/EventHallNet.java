/*
 * Builds a signed activity-list request and turns its JSON reply into EventHallDto objects,
 * reporting both steps through the Handler given at construction. requestEventHallInfo hands that
 * Handler to HttpHelper, so the raw reply comes back as a RESULTOK message. The receiver is then
 * expected to call praiseJson with that text, which posts PARSEOK with the parsed list. The
 * Handler is the only state, so both calls report to the same target. Parsing joins each entry
 * with locally stored game data to attach a game name and download details.
 */
package com.BranoLia.android.quaranex.find;

import android.os.Handler;

import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.news.EventHallDto;

/**
 * @包名: com.BranoLia.android.quaranex.find
 * @文件名称: EventHallNet.java
 * @类说明：  活动馆联网类
 */
public class EventHallNet extends HttpRequest {

	
	/**
	 * Posted with the raw response text. EventHallView's handler switches on it.
	 */
	public static final int RESULTOK = 1;
	/**
	 * Posted with the parsed list. EventHallView's handler switches on it.
	 */
	public static final int PARSEOK = 2;
	
	/**
	 * Receives both the RESULTOK reply and the PARSEOK list; set once in the constructor.
	 */
	private Handler handler;
	
	public EventHallNet(Handler _handler) {
		this.handler = _handler;
	}

	/**联网访问活动馆列表
	 * @param type 1刷新，2分页加载
	 * @param aid 分页加载时为上一条记录的id
	 */
	public void requestEventHallInfo(String selectType,String type,String aid){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "activity");
		params.put("operation", "getIndex");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("platform", "2");
		params.put("selectType", selectType);
		params.put("type", type);
		params.put("aid", aid);
		// The signature input repeats the sent values in the same order, each followed by a
		// semicolon, with platform fixed at 2; e.g. selectType "0", type "1", aid "0" gives
		// "<uid>;<token>;2;0;1;0;" before hashing.
		String source = PrefUtil.getUid() + ";" + PrefUtil.getToken() + ";2;" + selectType + ";" + type + ";" + aid + ";";
		params.put("sign", MD5Utils.toMD5(source));
		// The reply is delivered to handler with what set to RESULTOK.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, RESULTOK);
	}

	/**
	 * An empty input, or a result other than "1" or "0", posts an empty list; result "0" posts
	 * null; result "1" posts one dto per element of the "json" array. Any exception is printed,
	 * and whatever was built up to that point is still posted.
	 */
	public void praiseJson(String praisejson) {
		List<EventHallDto> eventHallDtos = new ArrayList<EventHallDto>();
		
		EventHallDto hallDto = null;
		try {
			if (praisejson.length() > 0) {
				// Local game table keyed by game id, used to fill in game names and download info.
				HashMap<String, MatchTableBean> allGameInfo = MatchTableBean.loadFromLocal();
				JSONObject parseObject = new JSONObject(praisejson);
				if (!parseObject.isNull("result")) {
					String result = parseObject.getString("result");
					if ("1".equals(result)) {
						String time = null;
						// The top-level time is copied into every dto.
						if(!parseObject.isNull("time")){
							time = parseObject.getString("time");
						}
						JSONArray jsonArry = parseObject.getJSONArray("json");
						int jsonLen = jsonArry.length();
						if (jsonLen > 0) {
							for (int i = 0; i < jsonLen; i++) {
								JSONObject jObj = jsonArry.getJSONObject(i);
								hallDto = new EventHallDto();
								hallDto.setId(jObj.getString("id"));
								hallDto.setGameId(jObj.getString("gameId"));
								// Game id "0" means no linked game; an id missing from the local
								// table also leaves the game name and download info unset.
								if(!"0".equals(jObj.getString("gameId"))){
									if(allGameInfo.get(jObj.getString("gameId")) != null){
										hallDto.setGameName(allGameInfo.get(jObj.getString("gameId")).getGameName());
										DownloadGameDto giftDto = new DownloadGameDto();
										giftDto.setGameId(jObj.getString("gameId"));
										giftDto.setIcon(allGameInfo.get(jObj.getString("gameId")).getGameIcon());
										giftDto.setGameName(allGameInfo.get(jObj.getString("gameId")).getGameName());
										giftDto.setPackageName(allGameInfo.get(jObj.getString("gameId")).getPackageName());
										hallDto.setDownloadGameDto(giftDto);
									}
								}
								hallDto.setImage(jObj.getString("image"));
								hallDto.setType(jObj.getString("type"));
								hallDto.setNewsType(jObj.getString("newsType"));
								hallDto.setTypeName(jObj.getString("typeName"));
								hallDto.setRebate(jObj.getString("rebate"));
								hallDto.setTitle(jObj.getString("title"));
								hallDto.setUrl(jObj.getString("url"));
								hallDto.setStime(jObj.getString("stime"));
								hallDto.setEtime(jObj.getString("etime"));
								hallDto.setDescription(jObj.getString("description"));
								hallDto.setTime(time);
								// newsInfo is split on commas: the first part is the news id and
								// the second the share title, e.g. "15,Title" gives "15" and
								// "Title".
								String str[] = jObj.getString("newsInfo").split(",");
								hallDto.setNewsID(str[0]);
								hallDto.setNewsShareTitle(str[1]);
								eventHallDtos.add(hallDto);
							}
						}
					} else if ("0".equals(result)) {
						eventHallDtos = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Posted on every path, including after an exception.
		handler.obtainMessage(PARSEOK, eventHallDtos).sendToTarget();
	}
}
