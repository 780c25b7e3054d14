/*
 * Requests the ranked player list and parses the reply into TopPlayerDto objects. getTopPlayer
 * posts the parameters to the content URL through the inherited httpRequest, which reports to the
 * stored handler under HandlerResult.GET_TOP_PLAYER. The receiver then passes the reply string to
 * praiseJson.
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
 * 游戏达人网络请求包
 */
public class TopPlayerNet extends HttpRequest {

	/**
	 * 构造函数
	 */
	public TopPlayerNet(Handler handler) {
		// The inherited handler must be set here before getTopPlayer, because execute delivers the
		// reply to it.
		mHandler = handler;
	}

	public void getTopPlayer(String id) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("action", "home");
		mMap.put("operation", "getHomeTopList");
		mMap.put("id", id);
		// The what code is GET_TOP_PLAYER, not 47, although the parameters are the same as in the
		// game request.
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mMap, mHandler, HandlerResult.GET_TOP_PLAYER);

	}

	/**
	 * 解析
	 * 
	 * @param json
	 *            数据包
	 */
	public List<TopPlayerDto> praiseJson(String json){
		// Returns null when "result" is not "1" or parsing fails, and an empty list when "data" is
		// empty.
		List<TopPlayerDto> list = null;
		try {
		JSONObject jsonObject = new JSONObject(json);
		String result = jsonObject.getString("result");
		if ("1".equals(result)) {
			list = new ArrayList<TopPlayerDto>();
			JSONArray array = jsonObject.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {
				TopPlayerDto mTopPlayerDto = new TopPlayerDto();
				// jsonObject is reused for each item; the outer object is no longer needed once
				// the "data" array has been read.
				jsonObject = array.getJSONObject(i);
				// Each of "uid", "image", "nickname", "number" and "description" is required; one
				// missing key fails the whole list.
				mTopPlayerDto.setUid(jsonObject.getString("uid"));
				mTopPlayerDto.setImage(jsonObject.getString("image"));
				mTopPlayerDto.setNickName(jsonObject.getString("nickname"));
				mTopPlayerDto.setNumber(jsonObject.getString("number"));
				mTopPlayerDto.setDescribe(jsonObject.getString("description"));
                list.add(mTopPlayerDto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any items parsed before the failure are discarded, so the caller gets null, never a
			// partial list.
			list = null;
		}
		
        return list;
	}
	
	
}
