package com.rentenia.msgcenter;

/**
 * 消息中心的一行：某一类消息（见 NotiType）的最新内容和未读数
 */
public class NotiMsg {

	private int type = 0;
	/** "0" 未读，"1" 已读 */
	private String status = null;
	private int count = 0;
	/** 本地时间，秒 */
	private int localTime = 0;
	private String content = null;

	public NotiMsg(int type, String status, int count, int localTime, String content) {
		super();
		this.type = type;
		this.status = status;
		this.count = count;
		this.localTime = localTime;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public int getLocalTime() {
		return localTime;
	}

	public String getContent() {
		return content;
	}
}
