package com.BranoLia.android.quaranex.msgcenter;

/**
 * 礼包助手的一条消息：礼包图片、名称、时间、现价、原价、礼包id、游戏id、数量
 */
public class GiftAssistantMsg {
	private String image;
	private String name;
	private String time;
	private String currentPrice;
	private String originalPrice;
	private String giftId;
	private String gameId;
	private String count;
	private String status;

	public GiftAssistantMsg() {
	}

	public GiftAssistantMsg(String image, String name, String time, String currentPrice, String originalPrice, String giftId, String gameId, String count) {
		this.image = image;
		this.name = name;
		this.time = time;
		this.currentPrice = currentPrice;
		this.originalPrice = originalPrice;
		this.giftId = giftId;
		this.gameId = gameId;
		this.count = count;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
