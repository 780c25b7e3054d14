package com.BranoLia.android.quaranex.gamehome;

/**
 * 游戏的一篇攻略
 */
public class GameRaidersInfo {
	private String labelname;
	private String status;
	private String title;
	private String description;
	private String image;
	private String createTime;

	public String getLabelname() {
		return labelname;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getCreateTime() {
		return createTime;
	}
}
