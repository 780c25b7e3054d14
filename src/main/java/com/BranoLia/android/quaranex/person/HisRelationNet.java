/*
 * Requests one user's relation list from the server and turns the JSON reply into PlayMates
 * entries. getUserRelationList posts the query, and the reply reaches the caller's Handler under
 * ATTEN_OR_FANS. The caller then hands the reply text to praseJson, which appends to the caller's
 * own list. praseJson enriches each entry with a distance from the stored device location and with
 * game icons from the local MatchTableBean table.
 */
package com.BranoLia.android.quaranex.person;

import android.os.Handler;

import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.playmates.IWYGame;
import com.rentenia.seduce.PlayMates;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.util.GPSDistanceUtil;

public class HisRelationNet extends HttpRequest {

	/**
	 * Message "what" code that HttpHelper uses when it delivers the relation-list reply to the
	 * Handler.
	 */
	public static final int ATTEN_OR_FANS = 300;
	public static final String FANS_MAN = "3";
	public static final String ATTEN_MAN = "2";

	public HisRelationNet(Handler mHandler) {
		this.mHandler = mHandler;
	}
	/**
	 * Asks for one page of 10 rows starting at the offset in start, with uptime fixed at "0"; type
	 * picks which relation list is returned.
	 */
	public void getUserRelationList(String uid, String type, String start){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action",                            "userRelation");
        params.put("operation",                         "getUserRelationList");
        params.put("uid",                               uid);
        params.put("type",           					type);
        params.put("uptime",                            "0");
        params.put("start",           					 start);
        params.put("rows",                              "10");
    	HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler, ATTEN_OR_FANS);
	}

	/**
	 * Adds parsed entries to mDataList and returns that same list rather than a copy. A
	 * JSONException midway stops the loop, but entries added before it are kept.
	 */
	public List<PlayMates>  praseJson(String json, ArrayList<PlayMates> mDataList){
		// The own position comes from preferences; if either value is missing, the distance stays
		// at the default unknown-location text.
		String myLongitude = PrefUtil.instance().getPref("longtitude", null);
		String myLatitude = PrefUtil.instance().getPref("latitude",null);
		try {
			HashMap<String,MatchTableBean> map = MatchTableBean.loadFromLocal();
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject baseJosn = array.getJSONObject(i);
				PlayMates playMates = new PlayMates();
				playMates.setUid(baseJosn.getString("uid"));
				playMates.setRid(baseJosn.getString("rid"));
				playMates.setNickName(baseJosn.getString("nickname"));
				playMates.setImage(baseJosn.getString("image"));
				playMates.setSex(baseJosn.getString("sex"));
				playMates.setBirthday(baseJosn.getString("birthday"));
				String birthday = baseJosn.getString("birthday");
				playMates.setAge(DateUtil.currentAge(birthday));
				playMates.setLevel(baseJosn.getString("level"));
				String cLongtitude = baseJosn.getString("longitude");
				String cLatitude = baseJosn.getString("latitude");
				String distance = "位置不详";
				// All four coordinates must be non-empty, and a NumberFormatException while
				// parsing them also keeps the default text.
				if(!CheckHelper.isNullOrEmpty(cLatitude) && !CheckHelper.isNullOrEmpty(cLongtitude)
						&& !CheckHelper.isNullOrEmpty(myLatitude) && !CheckHelper.isNullOrEmpty(myLongitude)){
					try {
						distance = GPSDistanceUtil.calculateDistanceByGoogle(Double.parseDouble(cLatitude),Double.parseDouble(cLongtitude),
								Double.parseDouble(myLatitude), Double.parseDouble(myLongitude));
					} catch (NumberFormatException e) {
					}
				}
				playMates.setDistance(distance);

				playMates.setImageCount(baseJosn.getString("image_count"));
				// Any failure here leaves the entry without a game list but still adds it. This
				// includes a missing "lastplayed" field or a gameId absent from the local map,
				// where tableBean is null.
				try {
					List<IWYGame> gameList = new ArrayList<IWYGame>();
					String gameStr = baseJosn.getString("lastplayed");
					JSONArray gameArr = new JSONArray(gameStr);
					for(int j= 0 ; j<gameArr.length(); j++){
						JSONObject gameObj = gameArr.getJSONObject(j);
						IWYGame game = new IWYGame();
						String gameId  = gameObj.getString("gameId");
						game.setId(gameId);
						game.setName(gameObj.getString("gameName"));
						MatchTableBean tableBean = map.get(gameId);
						game.setIcon(tableBean.getGameIcon());
						gameList.add(game);
					}
					playMates.setGameList(gameList);
				} catch (Exception e) {
				}
				// Skips entries the list already holds by PlayMates equality, so reloading an
				// overlapping page does not add them twice.
				if (!mDataList.contains(playMates)) {
					mDataList.add(playMates);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDataList;
	}
}
