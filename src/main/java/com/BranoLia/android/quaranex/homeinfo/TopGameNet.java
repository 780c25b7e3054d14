/*
 * Requests the ranked game list and parses the reply into TopGameDto objects. getTopGame posts the
 * parameters to the content URL through the inherited httpRequest, which reports back to the
 * stored handler under what code 47. The receiver then passes the reply string to praiseJson.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.os.Handler;

import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏排行网络请求
 */
public class TopGameNet extends HttpRequest {

	/**
	 * 构造函数
	 */
	public TopGameNet(Handler handler) {
		// mHandler is inherited from HttpRequest and must be set before getTopGame, since execute
		// delivers the reply to it.
		mHandler = handler;
	}

	public void getTopGame(String id) {

		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("action", "home");
		mMap.put("operation", "getHomeTopList");
		mMap.put("id", id);
		// The code 47 is what TopGameActivity's handler switches on; TopGroupNet sends the same
		// code and parameters.
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mMap, mHandler, 47);

	}

	/**
	 * 解析排行游戏数据
	 * 
	 * @param json
	 *            数据包字符串
	 */
	public List<TopGameDto> praiseJson(String json) {
		// Returns null when "result" is not "1" or parsing fails, and an empty list when "data" is
		// empty. Each item key is read with getString, so one missing key throws and fails the
		// whole list.
		List<TopGameDto> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			// For example, {"result":"1","data":[]} gives an empty list, while {"result":"0"}
			// leaves list null.
			if ("1".equals(result)) {
				list = new ArrayList<TopGameDto>();

				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					TopGameDto mTopGameDto = new TopGameDto();
					mTopGameDto.setGameId(jsonObject.getString("gameId"));
					mTopGameDto.setGameName(jsonObject.getString("gameName"));
					mTopGameDto.setGameIcon(jsonObject.getString("gameIcon"));
					mTopGameDto.setNumber(jsonObject.getString("number"));
					mTopGameDto.setStar(jsonObject.getString("star"));
					mTopGameDto.setDescription(jsonObject.getString("description"));
					list.add(mTopGameDto);
				}
			}
		} catch (JSONException mJSONException) {
			mJSONException.printStackTrace();
			// Drops any items parsed before the failing one, so callers never get a partial list.
			list = null;
		}


		return list;
	}

}
