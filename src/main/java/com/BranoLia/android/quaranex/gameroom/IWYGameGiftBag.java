package com.BranoLia.android.quaranex.gameroom;

/**
 * 游戏礼包
 */
public class IWYGameGiftBag {
	private String giftId;
	private String gameId;
	private String gameName;
	private String gameIcon;
	private String giftType;
	private String title;
	private String secondTitle;
	private String content;
	private String expDate;
	private String serverId;
	private String serverName;
	private String viewCount;
	private String receiveLevel;
	private String useLevel;
	private String poster;
	private String quantity;
	private String unreceive;
	private String endTime;
	private String integral;
	private String originalPrice;
	private String currentPrice;
	private String currentServerTime;
	private String giftToken;
	private String exChange;
	private String cTime;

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

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSecondTitle(String secondTitle) {
		this.secondTitle = secondTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public void setReceiveLevel(String receiveLevel) {
		this.receiveLevel = receiveLevel;
	}

	public void setUseLevel(String useLevel) {
		this.useLevel = useLevel;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUnreceive() {
		return unreceive;
	}

	public void setUnreceive(String unreceive) {
		this.unreceive = unreceive;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getCurrentServerTime() {
		return currentServerTime;
	}

	public void setCurrentServerTime(String currentServerTime) {
		this.currentServerTime = currentServerTime;
	}

	public void setGiftToken(String giftToken) {
		this.giftToken = giftToken;
	}

	public void setExChange(String exChange) {
		this.exChange = exChange;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
}
