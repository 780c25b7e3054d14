package com.rentenia.msgcenter;

/**
 * 系统通知消息
 */
public class SysNotiMsg {

	private String content = null;
	private String dgid = null;
	private String extdata = null;
	private String fid = null;
	private String game_id = null;
	private String image = null;
	private String nickname = null;
	private String operate_id = null;
	private String systype = null;
	private String tid = null;
	private String time = null;
	/** 本地时间，秒 */
	private int localTime = 0;

	public SysNotiMsg(String content, String dgid, String extdata, String fid, String game_id, String image,
			String nickname, String operate_id, String systype, String tid, String time, int localTime) {
		super();
		this.content = content;
		this.dgid = dgid;
		this.extdata = extdata;
		this.fid = fid;
		this.game_id = game_id;
		this.image = image;
		this.nickname = nickname;
		this.operate_id = operate_id;
		this.systype = systype;
		this.tid = tid;
		this.time = time;
		this.localTime = localTime;
	}

	public String getContent() {
		return content;
	}

	public String getDgid() {
		return dgid;
	}

	public String getImage() {
		return image;
	}

	public String getSystype() {
		return systype;
	}

	public int getLocalTime() {
		return localTime;
	}
}
