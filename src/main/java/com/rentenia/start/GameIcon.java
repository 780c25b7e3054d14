package com.rentenia.start;

/**
 * 游戏角色头像（经典头像）：头像id和图片地址
 */
public class GameIcon {
	private String id = null;
	private String url = null;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
