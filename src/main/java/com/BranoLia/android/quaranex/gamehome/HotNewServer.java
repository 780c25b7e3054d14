package com.BranoLia.android.quaranex.gamehome;

/**
 * 热门新服：游戏与它即将开的服务器
 */
public class HotNewServer {
	private String gameId;
	private String gameName;
	private String gameIcon;
	private String level;
	private String serverName;
	private String time;
	private String lastTime;

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public String getLevel() {
		return level;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
}
