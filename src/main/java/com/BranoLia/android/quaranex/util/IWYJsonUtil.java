/*
 * Converts lists of IWYGame to and from JSON and builds display strings of game names. Each game
 * is written as an object with gameId and gameName, either wrapped in a "label" array or, in the
 * last-played form, as a bare array. The parsers catch every exception and return whatever list
 * they have built so far. generateLastPlayed feeds the last-played parser into generateGamesTag.
 */
package com.BranoLia.android.quaranex.util;

import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.playmates.IWYGame;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IWYJsonUtil {

	/** 将游戏标签数组转化为json字符串 */
	public static String changeArrayDateToJson(ArrayList<IWYGame> gameList) {

		// Gives an object whose "label" array holds one gameId/gameName object per game; an empty
		// list gives an empty label array. It returns null only on JSONException, and a null list
		// throws.
		try {
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			int size = gameList.size();
			for (int i = 0; i < size; i++) {
				IWYGame iwyGame = gameList.get(i);
				String id = iwyGame.getId();
				String name = iwyGame.getName();
				JSONObject gameObject = new JSONObject();
				gameObject.put("gameId", id);
				gameObject.put("gameName", name);
				array.put(gameObject);
			}
			object.put("label", array);

			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 将游戏json字符串转化为数组 */
	public static ArrayList<IWYGame> changeJsonToArray(String Json) {
		ArrayList<IWYGame> gameList = new ArrayList<IWYGame>();
		try {

			JSONObject jsonObject = new JSONObject(Json);

			if (!jsonObject.isNull("label")) {
				// The label value is read as text and parsed again as an array. A missing or null
				// label yields an empty list, and a bad entry ends parsing, keeping the games read
				// before it.
				String aString = jsonObject.getString("label");

				JSONArray aJsonArray = new JSONArray(aString);
				int length = aJsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject gameJson = aJsonArray.getJSONObject(i);
					String gameId = gameJson.getString("gameId");
					String gameName = gameJson.getString("gameName");
					IWYGame iwyGame = new IWYGame();
					iwyGame.setId(gameId);
					iwyGame.setName(gameName);
					gameList.add(iwyGame);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameList;
	}


	/**
	 * 生成游戏标签
	 * 
	 * @param gameList
	 * @return
	 */
	public static String generateGamesTag(ArrayList<IWYGame> gameList) {
		// Games A and B give 玩过《A》《B》; an empty list gives an empty string.
		StringBuilder builder = new StringBuilder();

		if (!gameList.isEmpty()) {
			builder.append("玩过");
			for (int i = 0; i < gameList.size(); i++) {
				IWYGame iwyGame = gameList.get(i);
				String gameName = iwyGame.getName();
				builder.append("《").append(gameName).append("》");
			}
			return builder.toString();

		} else {
			return builder.toString();
		}

	}
	
	/**
	 * 生成群组的游戏标签
	 * @param gameList
	 * @return
	 */
	public static String generateGamesTagForGroup(ArrayList<IWYGame> gameList) {
		// Same bracketed names without the prefix, for example 《A》《B》, or an empty string for an
		// empty list.
		StringBuilder builder = new StringBuilder();
		if (!gameList.isEmpty()) {
			for (int i = 0; i < gameList.size(); i++) {
				IWYGame iwyGame = gameList.get(i);
				String gameName = iwyGame.getName();
				builder.append("《").append(gameName).append("》");
			}
			return builder.toString();
		} else {
			return builder.toString();
		}
	}
	
	/**
	 * 解析最近玩过的json
	 * @param lastPlayedJson
	 * @return
	 */
	public static ArrayList<IWYGame> changeJsonToArrayForLastPlayed(String lastPlayedJson) {
		ArrayList<IWYGame> gameList = new ArrayList<IWYGame>();
		try {
			 // The input must be a top-level JSON array of game objects and is parsed only when
			 // ChatHelper.isNotNull accepts it; otherwise the list stays empty.
			 if(ChatHelper.isNotNull(lastPlayedJson)){
		
				JSONArray aJsonArray = new JSONArray(lastPlayedJson);
				int length = aJsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject gameJson = aJsonArray.getJSONObject(i);
					String gameId = gameJson.getString("gameId");
					String gameName = gameJson.getString("gameName");
					IWYGame iwyGame = new IWYGame();
					iwyGame.setId(gameId);
					iwyGame.setName(gameName);
					gameList.add(iwyGame);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameList;
	}
	
	/**
	 * 生成最近玩过的游戏标签
	 * @param lastPlayedJson
	 * @return
	 */
	public static String generateLastPlayed(String lastPlayedJson) {
		
		// Input that is empty or cannot be parsed yields an empty list, so the tag is an empty
		// string.
		ArrayList<IWYGame> list = changeJsonToArrayForLastPlayed(lastPlayedJson);
		
		return generateGamesTag(list);
	}

}
