package com.BranoLia.android.quaranex.msgcenter;

/**
 * 与我相关的一条消息：发送者、接收者、头像、昵称、内容、时间、条数、类型
 */
public class MeRelate {
	private String fid;
	private String tid;
	private String image;
	private String nickName;
	private String content;
	private String time;
	private String count;
	private String type;
	private String operateid;

	public MeRelate() {
	}

	public MeRelate(String fid, String tid, String image, String nickName, String content, String time, String count, String type) {
		this.fid = fid;
		this.tid = tid;
		this.image = image;
		this.nickName = nickName;
		this.content = content;
		this.time = time;
		this.count = count;
		this.type = type;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOperateid() {
		return operateid;
	}

	public void setOperateid(String operateid) {
		this.operateid = operateid;
	}
}
