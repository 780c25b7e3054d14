package com.rentenia.pendent;

import java.io.Serializable;

/**
 * 浮窗礼包。status: 1 可领取，2 分享后领取，3 已领取（token 为激活码）。
 * 以 giftId 区分礼包，列表按 giftId 查找和去重。
 */
public class Gift implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title = null;
	private String content = null;
	private String condition = null;
	private String leftNum = null;
	private String code = null;
	private String status = null;
	private String giftId = null;
	private String unreceive = null;
	private String timeStart = null;
	private String timeEnd = null;
	private String gameId = null;
	private String expDate = null;
	private String assign = null;
	private String token = null;
	private int position = 0;

	public Gift() {
	}

	public Gift(String title, String content, String condition, String leftNum, String code, String status,
			String giftId, String unreceive, String timeStart, String timeEnd, String gameId, String expDate,
			String assign, String token) {
		this.title = title;
		this.content = content;
		this.condition = condition;
		this.leftNum = leftNum;
		this.code = code;
		this.status = status;
		this.giftId = giftId;
		this.unreceive = unreceive;
		this.timeStart = timeStart;
		this.timeEnd = timeEnd;
		this.gameId = gameId;
		this.expDate = expDate;
		this.assign = assign;
		this.token = token;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Gift)) {
			return false;
		}
		String id = ((Gift) o).giftId;
		return giftId == null ? id == null : giftId.equals(id);
	}

	@Override
	public int hashCode() {
		return giftId == null ? 0 : giftId.hashCode();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCondition() {
		return condition;
	}

	public String getLeftNum() {
		return leftNum;
	}

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getUnreceive() {
		return unreceive;
	}

	public void setUnreceive(String unreceive) {
		this.unreceive = unreceive;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getAssign() {
		return assign;
	}

	public void setAssign(String assign) {
		this.assign = assign;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
