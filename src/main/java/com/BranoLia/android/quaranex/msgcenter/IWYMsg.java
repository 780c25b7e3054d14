package com.BranoLia.android.quaranex.msgcenter;

/**
 * 消息中心的一条消息
 */
public class IWYMsg {
	private String id;
	private String uid;
	private String fid;
	private String tempFid;
	private String type;
	private String status;
	private String nickname;
	private String images;
	private String content;
	private String time;
	private String count;
	private String operateid;
	private String groupname;
	private String groupleaderid;
	private String ugimage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTempFid() {
		return tempFid;
	}

	public void setTempFid(String tempFid) {
		this.tempFid = tempFid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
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

	public String getOperateid() {
		return operateid;
	}

	public void setOperateid(String operateid) {
		this.operateid = operateid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupleaderid() {
		return groupleaderid;
	}

	public void setGroupleaderid(String groupleaderid) {
		this.groupleaderid = groupleaderid;
	}

	public String getUgimage() {
		return ugimage;
	}

	public void setUgimage(String ugimage) {
		this.ugimage = ugimage;
	}
}
