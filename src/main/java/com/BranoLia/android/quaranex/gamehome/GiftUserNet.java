/*
 * Requests the list of users who received a gift and turns the JSON reply into PlayMates entries.
 * getGiftUser builds a signed parameter map and passes it to the inherited httpRequest, which
 * reports back to the caller's Handler under GIFT_USER. The caller then hands the reply string to
 * praseJson along with the list to fill. Each player's games are resolved against the local match
 * table, and distance is computed from the stored own location.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.os.Handler;

import com.rentenia.util.GPSDistanceUtil;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.playmates.IWYGame;
import com.rentenia.seduce.PlayMates;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.util.Constant;

public class GiftUserNet extends HttpRequest {
	/**
	 * The message code the caller's Handler uses to tell this request's reply apart from others.
	 */
	public static final int GIFT_USER = 1;

	public GiftUserNet(Handler handler) {
		this.mHandler = handler;
	}

	public void getGiftUser(String giftId, String gameId, String sex,
			String last, int Offset) {

		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("action", "gift");
		mParams.put("operation", "giftReceiveList");
		mParams.put("gift_id", giftId);
		mParams.put("game_id", gameId);
		mParams.put("offset", Offset + "");
		mParams.put("mac", PrefUtil.getMacAddr());
		mParams.put("channel_id", PrefUtil.getChannelId());
		// Unix time in seconds, for example 1000000000123 ms becomes "1000000000".
		String time = System.currentTimeMillis() / 1000 + "";
		mParams.put("time", time);
		mParams.put("sex", sex);
		mParams.put("uid", PrefUtil.getUid());
		mParams.put("token", PrefUtil.getToken());
		mParams.put("last", last);
		mParams.put("driverOS", "2");
		mParams.put("version", PrefUtil.getVersionName());
		// The signature covers only the entries put before this line, so any new parameter must be
		// added above it.
		mParams.put("sign", MD5Utils.getSign(mParams));
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mParams,
				mHandler, GIFT_USER);

	}

	/**
	 * 解析json
	 */
	public void praseJson(List<PlayMates> data,String json) {
		// Players are appended to the caller's list. A status other than "ok" adds nothing. A
		// JSONException on any player stops the loop but keeps the players already added.
		try {
			JSONObject gibJson=new JSONObject(json);
			String status=gibJson.getString("status");
			if("ok".equals(status)){
				// The local game table is loaded once per reply and shared by every player's
				// lookup.
				final  HashMap<String,MatchTableBean> hashMap=MatchTableBean.loadFromLocal();
				String myLatitude=PrefUtil.instance().getPref("latitude", "0");
				String myLongtitude=PrefUtil.instance().getPref("longtitude", "0");
				// If either key is missing, these reads throw and the parse stops before any
				// player is added.
				gibJson.getString("is_new");
				gibJson.getString("count");
				JSONArray list=gibJson.getJSONArray("list");
				for(int i=0;i<list.length();i++){
					JSONObject mateItem=list.getJSONObject(i);
					
					PlayMates playMate=new PlayMates();
					
					playMate.setUid(mateItem.getString("uid"));
					playMate.setTime(mateItem.getString("ctime"));
					playMate.setNickName(mateItem.getString("name"));
					playMate.setImage(mateItem.getString("image"));
					playMate.setSex(mateItem.getString("sex"));
					playMate.setBirthday(mateItem.getString("birthday"));
					// The raw coordinate strings are kept for the distance step below.
					String Platitude=mateItem.getString("location_lat");
					String Plongitude=mateItem.getString("location_lng");
					playMate.setLatitude(Platitude);
					playMate.setLongitude(Plongitude);
				    playMate.setAuthenticate(mateItem.getString("authenticate"));
				    playMate.setImageCount(mateItem.getString("image_count"));
				    // Every id is looked up, but only the first five are kept. An id missing from
				    // the local table is skipped.
				    try {
	    			    String gamesId = "";
						List<IWYGame> gameList = new ArrayList<IWYGame>();
						gamesId=mateItem.getString("my_game");
						// "3,7" splits into ids "3" and "7", and each is looked up in the local
						// table.
						String[] gamesIds = gamesId.split(",");
						for(int j=0; j<gamesIds.length; j++){
							IWYGame game = new IWYGame();
							String id = gamesIds[j];
							game.setId(id);
							MatchTableBean bean=hashMap.get(id);
							if (bean == null) {
								continue;
							}
							game.setIcon(bean.getGameIcon());
							game.setName(bean.getGameName());
							if (j<5) {
								gameList.add(game);
							}
						}
						playMate.setGameList(gameList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				    
					// The coordinates are parsed as doubles. Our own location defaults to "0", which
					// gives no distance. A non-numeric value throws NumberFormatException, so that
					// player gets no distance but is still added.
					try {
						String distance = "0".equals(myLatitude) && "0".equals(myLongtitude) ? null : GPSDistanceUtil.
								calculateDistanceByGoogle(
									Double.parseDouble(myLatitude),
									Double.parseDouble(myLongtitude),
									Double.parseDouble(Platitude),
									Double.parseDouble(Plongitude));
						playMate.setDistance(distance);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// The player is added even when the game or distance step failed.
					data.add(playMate);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
