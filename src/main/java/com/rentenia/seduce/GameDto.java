package com.rentenia.seduce;

/**
 * 玩家的游戏：id、名称、图标
 */
public class GameDto {

	private String id = null;
	private String name = null;
	private String image = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
