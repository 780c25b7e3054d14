package com.BranoLia.android.quaranex.gamehome;

/**
 * 领取礼包的记录
 */
public class IWYGiftRecord {
	private String receiveId;
	private String uid;
	private String giftId;
	private String gameId;
	private String title;
	private String giftToken;
	private String exchange;
	private String cTime;
	private String exchangeTime;
	private String status;
	private String name;
	private String image;

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setGiftToken(String giftToken) {
		this.giftToken = giftToken;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
