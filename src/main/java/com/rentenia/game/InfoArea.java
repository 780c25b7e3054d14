package com.rentenia.game;

import android.content.Context;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏资讯区的一栏：一种资讯（type）的条数和最新一条的标题、副标题、图片、地址。
 */
public class InfoArea {
	private String id = null;
	private String type = null;
	private String count = null;
	private String title = null;
	private String subTitle = null;
	private String image = null;
	private String url = null;

	/**
	 * Keys: id, type, count, title, subTitle, image, url. Absent keys stay null, except count,
	 * which is shown as a number and defaults to "0".
	 */
	public static ArrayList<InfoArea> fromJsonArray(JSONArray jsonArray) throws Exception {
		ArrayList<InfoArea> list = new ArrayList<InfoArea>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			InfoArea infoArea = new InfoArea();
			infoArea.id = object.isNull("id") ? null : object.getString("id");
			infoArea.type = object.isNull("type") ? null : object.getString("type");
			infoArea.count = object.isNull("count") ? "0" : object.getString("count");
			infoArea.title = object.isNull("title") ? null : object.getString("title");
			infoArea.subTitle = object.isNull("subTitle") ? null : object.getString("subTitle");
			infoArea.image = object.isNull("image") ? null : object.getString("image");
			infoArea.url = object.isNull("url") ? null : object.getString("url");
			list.add(infoArea);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 资讯类型："0" 礼包，"1" 攻略，"2" 新闻，"3" 公告，"4" 视频，"5" 活动。
	 */
	public static class InfoAreaType {

		/** 类型名称，未知类型为空串 */
		public static String getTypeName(String type) {
			if ("0".equals(type)) {
				return "礼包";
			} else if ("1".equals(type)) {
				return "攻略";
			} else if ("2".equals(type)) {
				return "新闻";
			} else if ("3".equals(type)) {
				return "公告";
			} else if ("4".equals(type)) {
				return "视频";
			} else if ("5".equals(type)) {
				return "活动";
			}
			return "";
		}

		/** 副标题的颜色，每种类型一种，未知类型为灰色 */
		public static int getTypeTextColor(Context context, String type) {
			int color = R.color.c6;
			if ("0".equals(type)) {
				color = R.color.c1;
			} else if ("1".equals(type)) {
				color = R.color.c16;
			} else if ("2".equals(type)) {
				color = R.color.c15;
			} else if ("3".equals(type)) {
				color = R.color.c17;
			} else if ("4".equals(type)) {
				color = R.color.c19;
			} else if ("5".equals(type)) {
				color = R.color.c18;
			}
			return context.getResources().getColor(color);
		}
	}
}
