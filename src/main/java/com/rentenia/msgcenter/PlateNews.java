/*
 * Holds one platform news item, mostly as strings, with plain getters and setters. getMsgtype is
 * the only accessor with logic: when msgtype is missing it writes "1" into the field and returns
 * that. As a result the adapter's label and the activity's navigation both see "1" for items that
 * arrived without a type. PlateNewsActivity picks a destination from systype, msgtype and
 * operate_id, and PlateNewsAdapter displays content, extdata and msgtype.
 */
package com.rentenia.msgcenter;

import com.utils.lib.ss.common.CheckHelper;

public class PlateNews {
	private String content = null;
	private String dgid = null;
	private String extdata = null;
	private String fid = null;
	private String game_id = null;
	private String image = null;
	private String msgtype = null;
	private String nickname = null;
	private String operate_id = null;
	private String systype = null;
	private String tid = null;
	private String time = null;
	private int localTime = 0;

	public PlateNews(String content, String dgid, String extdata, String fid, String game_id, String image, String msgtype, String nickname, String operate_id, String systype,
			String tid, String time, int localTime) {
		// Arguments are stored as given with no checks, so any field, msgtype included, may be
		// null.
		this.content = content;
		this.dgid = dgid;
		this.extdata = extdata;
		this.fid = fid;
		this.game_id = game_id;
		this.image = image;
		this.msgtype = msgtype;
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

	public void setContent(String content) {
		this.content = content;
	}

	public String getDgid() {
		return dgid;
	}

	public void setDgid(String dgid) {
		this.dgid = dgid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOperate_id() {
		return operate_id;
	}

	public void setOperate_id(String operate_id) {
		this.operate_id = operate_id;
	}

	public String getSystype() {
		return systype;
	}

	public void setSystype(String systype) {
		this.systype = systype;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLocalTime() {
		return localTime;
	}

	public void setLocalTime(int localTime) {
		this.localTime = localTime;
	}

	public String getExtdata() {
		return extdata;
	}

	public void setExtdata(String extdata) {
		this.extdata = extdata;
	}

	public String getMsgtype() {
		// When CheckHelper reports msgtype null or empty, "1" is stored back into the field, so
		// this getter changes the object on its first such call and later calls return "1"
		// directly.
		if (CheckHelper.isNullOrEmpty(msgtype)) {
			msgtype = "1";
		}
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
}
