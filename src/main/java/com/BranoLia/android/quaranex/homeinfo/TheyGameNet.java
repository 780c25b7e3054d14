/*
 * Sends the request for the games list and parses the reply. getTheyGame packs the query into
 * parameters for HttpRequest's executor, which delivers the reply to the given handler under
 * GET_THEY_GAME. The handler then passes the reply text to praiseJson to get TopGameDto objects.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.os.Handler;

import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.playerinfo.HandlerResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他们在玩
 */
public class TheyGameNet extends HttpRequest {

	public TheyGameNet(Handler handler) {
		mHandler = handler;
	}
	/**
	 * 他们在玩的游戏列表
	 * 
	 * @param targetId
	 * @param type
	 * @param gameId 最底游戏的id
	 */
	public void getTheyGame(String targetId, String type, String gameId) {
		// The activity uses type "1" with gameId "0" for a fresh load, and type "2" with the last
		// row's id for the next page.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "home");
		params.put("operation", "getTheysGames");
		params.put("targetId", targetId);
		params.put("type", type);
		params.put("gameId", gameId);
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, mHandler, HandlerResult.GET_THEY_GAME);
	}
	
	/**
	 * 游戏列表返回json解析
	 * 
	 * @param json
	 * @return 解析失败时为null
	 */
	public List<TopGameDto> praiseJson(String json) {
		// The list stays null unless result is "1". If a JSONException is thrown partway through
		// the array, the rows added so far are still returned.
		List<TopGameDto> list = null;
		try {

			JSONObject obj = new JSONObject(json);
			String result = obj.getString("result");
			if ("1".equals(result)) {
				list = new ArrayList<TopGameDto>();
				JSONArray dataArr = obj.getJSONArray("data");
				JSONObject infoObj;
				for (int i = 0; i < dataArr.length(); i++) {
					infoObj = dataArr.getJSONObject(i);
					TopGameDto dto = new TopGameDto();
					// Every key is read with getString, so a missing key throws and ends the parse
					// at that entry.
					dto.setGameId(infoObj.getString("gameId"));
					dto.setGameName(infoObj.getString("gameName"));
					dto.setGameIcon(infoObj.getString("gameIcon"));
					dto.setNumber(infoObj.getString("number"));
					dto.setStar(infoObj.getString("star"));
					dto.setDescription(infoObj.getString("description"));
					list.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
