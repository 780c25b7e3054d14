package com.rentenia.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏视频列表的一个视频。title 保持服务器下发的 Base64 编码，由列表显示时解码。
 */
public class CommonVideo {

	private String id = null;// 视频id
	private String title = null;// 标题(Base64)
	private String image = null;// 缩略图地址
	private String url = null;// 视频地址
	private String gameId = null;// 游戏id

	/**
	 * 每项的键都可缺省，缺省或为 JSON null 时对应字段为 null。不是对象的项跳过。
	 */
	public static ArrayList<CommonVideo> fromJsonArray(JSONArray array) {
		ArrayList<CommonVideo> list = new ArrayList<CommonVideo>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				CommonVideo video = new CommonVideo();
				video.id = CommonNews.getString(json, "id");
				video.title = CommonNews.getString(json, "title");
				video.image = CommonNews.getString(json, "image");
				video.url = CommonNews.getString(json, "url");
				video.gameId = CommonNews.getString(json, "gameId");
				list.add(video);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getGameId() {
		return gameId;
	}
}
