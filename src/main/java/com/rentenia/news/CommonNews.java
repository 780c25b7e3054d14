package com.rentenia.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用资讯列表的一条资讯。title 保持服务器下发的 Base64 编码，由列表显示时解码。
 */
public class CommonNews {

	private String id = null;// 资讯id
	private String title = null;// 标题(Base64)
	private String image = null;// 图片地址
	private String typeName = null;// 标签名
	private String url = null;// 详情地址
	private String jumpType = null;// 跳转类型

	/**
	 * 每项的键都可缺省，缺省或为 JSON null 时对应字段为 null。不是对象的项跳过。
	 */
	public static ArrayList<CommonNews> fromJsonArray(JSONArray array) {
		ArrayList<CommonNews> list = new ArrayList<CommonNews>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				CommonNews news = new CommonNews();
				news.id = getString(json, "id");
				news.title = getString(json, "title");
				news.image = getString(json, "image");
				news.typeName = getString(json, "typeName");
				news.url = getString(json, "url");
				news.jumpType = getString(json, "jumpType");
				list.add(news);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	static String getString(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? null : json.getString(key);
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

	public String getTypeName() {
		return typeName;
	}

	public String getUrl() {
		return url;
	}

	public String getJumpType() {
		return jumpType;
	}
}
