package com.BranoLia.android.quaranex.pendant;

/**
 * 挂件里的游戏：id、名称、包名、进程名、图标，以及开关状态和是否隐藏
 */
public class FGame {
	private String gameId;
	private String gameName;
	private String pkgName;
	private String processName;
	private String gameIcon;
	private String status;
	private String hide;

	public FGame(String gameId, String gameName, String pkgName, String processName, String gameIcon) {
		this.gameId = gameId;
		this.gameName = gameName;
		this.pkgName = pkgName;
		this.processName = processName;
		this.gameIcon = gameIcon;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}
}
