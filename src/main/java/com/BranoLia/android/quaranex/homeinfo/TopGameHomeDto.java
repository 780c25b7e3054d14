package com.BranoLia.android.quaranex.homeinfo;

import com.rentenia.gift.BaseInfoDto;

/**
 * 首页热玩榜中的一款游戏
 */
public class TopGameHomeDto extends BaseInfoDto {
	private String gameId;// 游戏id
	private String gameName;// 游戏名
	private String gameIcon;// 游戏图标
	private String gameDescribe;// 游戏描述
	private String player;// 人数名称
	private String playerCount;// 人数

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

	public String getGameDescribe() {
		return gameDescribe;
	}

	public void setGameDescribe(String gameDescribe) {
		this.gameDescribe = gameDescribe;
	}

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public String getPlayerCount() {
		return playerCount;
	}

	public void setPlayerCount(String playerCount) {
		this.playerCount = playerCount;
	}
}
