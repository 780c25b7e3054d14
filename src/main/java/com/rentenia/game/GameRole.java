package com.rentenia.game;

/**
 * 一个认证过（或在审核中）的游戏角色。isVip 为 "1" 表示 VIP；status 为 "1" 已认证，"2" 未通过，其他为审核中。
 */
public class GameRole {
	private String id = null;
	private String gameId = null;
	private String serverName = null;
	private String roleName = null;
	private String isVip = null;
	private String status = null;

	public GameRole(String id, String gameId, String serverName, String roleName, String isVip, String status) {
		this.id = id;
		this.gameId = gameId;
		this.serverName = serverName;
		this.roleName = roleName;
		this.isVip = isVip;
		this.status = status;
	}

	public String getGameId() {
		return gameId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getIsVip() {
		return isVip;
	}

	public String getStatus() {
		return status;
	}
}
