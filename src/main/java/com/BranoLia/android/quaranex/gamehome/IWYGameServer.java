package com.BranoLia.android.quaranex.gamehome;

/**
 * 游戏的一个服务器：id、名称、游戏方的服务器id、开服时间(秒)
 */
public class IWYGameServer {
	private String serverId;
	private String serverName;
	private String remoteSid;
	private String time;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRemoteSid(String remoteSid) {
		this.remoteSid = remoteSid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
