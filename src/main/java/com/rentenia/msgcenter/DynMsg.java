/*
 * Value object for one dynamic (topic activity) message as read back by DynMsgDbHelper.getDynMsgs.
 * Its fields mirror the dynmsginfo columns except uid and mac. DynMsgAdapter displays nickname,
 * image, content and localTime, while DynMsgActivity routes a tap on systype, dgid and operate_id.
 */
package com.rentenia.msgcenter;

public class DynMsg {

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
	private String cuid = null;
	private String time = null;
	/**
	 * Save time in seconds (DynMsgDbHelper stores currentTimeMillis / 1000), read with getInt;
	 * seconds rather than milliseconds keep it within an int.
	 */
	private int localTime = 0;

	/**
	 * The parameter order matches the order getDynMsgs reads the columns; since twelve parameters
	 * are Strings, a swapped pair would still compile.
	 */
	public DynMsg(String content, String dgid, String extdata, String fid, String game_id, String image,
			String msgtype, String nickname, String operate_id, String systype, String cuid, String time,
			int localTime) {
		super();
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
		this.cuid = cuid;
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

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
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
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	/**
	 * Holds two of the systype values; DynMsgActivity.jump compares systype against string
	 * literals, covering these two and several others.
	 */
	class DynMsgType {

		public static final String CREATE_DISCUSSION_GROUP = "createDiscussGroup";
		public static final String CREATE_NEW_DISCUSS = "createNewDiscuss";
	}
}
