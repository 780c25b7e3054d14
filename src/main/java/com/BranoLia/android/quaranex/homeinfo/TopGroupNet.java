/*
 * Sends the same request as the game ranking: the same action, operation and what code 47. Each
 * data item is parsed into a TopGroupDto. Unlike the game and player parsers, praiseJson here
 * never returns null.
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
 * 小组排行网络请求
 */
public class TopGroupNet extends HttpRequest {

	/**
	 * 构造函数
	 */
	public TopGroupNet(Handler handler) {
		mHandler = handler;
	}

	public void getTopGroup(String id) {

		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("action", "home");
		mMap.put("operation", "getHomeTopList");
		mMap.put("id", id);
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, mMap, mHandler, 47);

	}


	/**
	 * 解析排行小组数据
	 * 
	 * @param json
	 *            数据包字符串
	 */
	public List<TopGroupDto> praiseJson(String json) {
        // The list starts non-null, so a "result" other than "1" and a parse failure both return
        // an empty list, and callers cannot tell them apart.
        List<TopGroupDto> list = new ArrayList<TopGroupDto>();
		try {
		JSONObject jsonObject = new JSONObject(json);
		String result = jsonObject.getString("result");
		if ("1".equals(result)) {
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {

				jsonObject = array.getJSONObject(i);
				TopGroupDto mTopGroupDto = new TopGroupDto();
				// JSON keys map onto fields: "id" to group id, "members" to num and "label" to
				// describe. All are required.
				mTopGroupDto.setGroupId(jsonObject.getString("id"));
				mTopGroupDto.setImage(jsonObject.getString("image"));
				mTopGroupDto.setName(jsonObject.getString("name"));
				mTopGroupDto.setNum(jsonObject.getString("members"));
				mTopGroupDto.setDescribe(jsonObject.getString("label"));
				list.add(mTopGroupDto);
			}
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
			// clear drops the items parsed before the failure, leaving an empty list rather than a
			// partial one.
			list.clear();
		}
		return list;
	}
}
