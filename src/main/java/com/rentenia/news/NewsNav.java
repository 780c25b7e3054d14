package com.rentenia.news;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 资讯页顶部的一个导航，type 决定显示的页面，subType 为该页面请求的分类。
 */
public class NewsNav {

	private String navId;
	private String type;
	private String subType;
	private String name;
	private boolean selected = false;

	public NewsNav(String navId, String type, String subType, String name) {
		this.navId = navId;
		this.type = type;
		this.subType = subType;
		this.name = name;
	}

	/** 保存服务器下发的导航，替换本地已有的 */
	public static void save(JSONArray array) {
		NewNavDbHelper.save(array);
	}

	/**
	 * 读取本地保存的导航，navId 等于 selectedId 的一项设为选中。
	 */
	public static ArrayList<NewsNav> getNewsNavs(String selectedId) {
		ArrayList<NewsNav> navs = NewNavDbHelper.getNewsNavs();
		for (NewsNav nav : navs) {
			nav.setSelected(nav.navId != null && nav.navId.equals(selectedId));
		}
		return navs;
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
