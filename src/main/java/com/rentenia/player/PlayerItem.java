package com.rentenia.player;

import java.util.ArrayList;

/**
 * 玩家页顶部的分类：推荐、关注、粉丝、访客，id 依次为 1 到 4
 */
public class PlayerItem {

	private static final String[] names = { "推荐", "关注", "粉丝", "访客" };

	private int id = 0;
	private String name = null;
	private boolean selected = false;

	/**
	 * @param selectedId
	 *            选中的分类id，不在1到4之间时不选中任何一项
	 */
	public static ArrayList<PlayerItem> getPlayerItems(int selectedId) {
		ArrayList<PlayerItem> list = new ArrayList<PlayerItem>();
		for (int i = 0; i < names.length; i++) {
			PlayerItem item = new PlayerItem();
			item.id = i + 1;
			item.name = names[i];
			item.selected = item.id == selectedId;
			list.add(item);
		}
		return list;
	}

	public int getId() {
		return id;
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
