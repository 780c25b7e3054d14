package com.rentenia.msgcenter;

/**
 * 社交助手消息
 */
public class SocialMsg {

	private String fid = null;
	private String tid = null;
	private String nickname = null;
	private String image = null;
	private String content = null;
	private String dgid = null;
	private String game_id = null;
	private String operate_id = null;
	private String systype = null;
	private String time = null;
	/** 本地时间，秒 */
	private int localTime = 0;

	public SocialMsg(String fid, String tid, String nickname, String image, String content, String dgid,
			String game_id, String operate_id, String systype, String time, int localTime) {
		super();
		this.fid = fid;
		this.tid = tid;
		this.nickname = nickname;
		this.image = image;
		this.content = content;
		this.dgid = dgid;
		this.game_id = game_id;
		this.operate_id = operate_id;
		this.systype = systype;
		this.time = time;
		this.localTime = localTime;
	}

	public String getFid() {
		return fid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImage() {
		return image;
	}

	public String getContent() {
		return content;
	}

	public String getSystype() {
		return systype;
	}

	public int getLocalTime() {
		return localTime;
	}
}
