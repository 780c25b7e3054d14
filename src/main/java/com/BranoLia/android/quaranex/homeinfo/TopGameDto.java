package com.BranoLia.android.quaranex.homeinfo;

/**
 * 排行榜、他们在玩中的一款游戏
 */
public class TopGameDto {
	private String gameId;// 游戏id
	private String gameName;// 游戏名
	private String gameIcon;// 游戏图标
	private String number;// 人数
	private String star;// 星级
	private String description;// 游戏描述

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
