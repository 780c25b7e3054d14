package com.rentenia.rank;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 排行榜顶部的一个导航，navId 为请求排行的id，type 决定排行页面，subType 为页面内的分类。
 */
public class RankNav {

	private String navId;
	private String type;
	private String subType;
	private String name;
	private boolean selected = false;

	public RankNav(String navId, String type, String subType, String name) {
		this.navId = navId;
		this.type = type;
		this.subType = subType;
		this.name = name;
	}

	/** 保存服务器下发的导航，替换本地已有的 */
	public static void save(JSONArray array) {
		RankNavDbHelper.save(array);
	}

	/**
	 * 读取本地保存的导航，navId 等于 selectedId 的一项设为选中。
	 */
	public static ArrayList<RankNav> getNewsNavs(String selectedId) {
		ArrayList<RankNav> navs = RankNavDbHelper.getRankNavs();
		for (RankNav nav : navs) {
			nav.setSelected(nav.navId != null && nav.navId.equals(selectedId));
		}
		return navs;
	}

	public String getNavId() {
		return navId;
	}

	public String getType() {
		return type;
	}

	public String getSubType() {
		return subType;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
