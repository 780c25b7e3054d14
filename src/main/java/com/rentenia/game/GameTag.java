package com.rentenia.game;

/**
 * 游戏详情页的游戏标签。
 */
public class GameTag {
	private String id = null;
	private String name = null;
	private String weight = null;
	private String type = null;

	public GameTag(String id, String name, String weight, String type) {
		this.id = id;
		this.name = name;
		this.weight = weight;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
