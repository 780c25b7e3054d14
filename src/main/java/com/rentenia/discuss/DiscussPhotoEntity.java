package com.rentenia.discuss;

/**
 * 讨论广场顶部的广告图：点击进入 duscussId 对应的讨论组。
 */
public class DiscussPhotoEntity {
	private String duscussId;
	private String img;

	public String getDuscussId() {
		return duscussId;
	}

	public void setDuscussId(String duscussId) {
		this.duscussId = duscussId;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
