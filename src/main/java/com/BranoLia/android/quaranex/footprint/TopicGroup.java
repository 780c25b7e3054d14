package com.BranoLia.android.quaranex.footprint;

/** 话题组：一个话题带图标和游戏 */
public class TopicGroup extends TopicEntity {

	private static final long serialVersionUID = 1L;

	private String icon;
	private String gameId;
	private String gameName;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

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
}
