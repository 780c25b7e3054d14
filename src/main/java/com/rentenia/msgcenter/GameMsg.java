/*
 * Value object for a game message, with the same thirteen fields, constructor order and get/set
 * pairs as DynMsg and no other behavior. GameMsgType holds the "attentionGame" type string.
 */
package com.rentenia.msgcenter;

public class GameMsg {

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
	 * An int, like DynMsg.localTime; read as seconds it fits, as milliseconds it would overflow.
	 */
	private int localTime = 0;

	/**
	 * Twelve String parameters in a fixed order; swapping two of them still compiles, so callers
	 * must follow this order.
	 */
	public GameMsg(String content, String dgid, String extdata, String fid, String game_id, String image,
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
	 * The constant is a compile-time String, so it is read as GameMsg.GameMsgType.ATTENTION_GAME
	 * without creating any instance.
	 */
	public class GameMsgType {

		public static final String ATTENTION_GAME = "attentionGame";

	}
}
