package com.rentenia.game;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条动态（游戏列表里显示的最新动态、玩家的动态），只有内容文字。
 */
public class Dynamic {
	private String content = null;

	public Dynamic(String content) {
		this.content = content;
	}

	/**
	 * Reads "content"; a missing or null content leaves it null, which the lists show as no
	 * dynamic.
	 */
	public static Dynamic fromJsonObject(JSONObject jsonObject) throws Exception {
		return new Dynamic(jsonObject.isNull("content") ? null : jsonObject.getString("content"));
	}

	public static ArrayList<Dynamic> fromJsonArray(JSONArray jsonArray) throws Exception {
		ArrayList<Dynamic> list = new ArrayList<Dynamic>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(fromJsonObject(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	public String getContent() {
		return content;
	}
}
