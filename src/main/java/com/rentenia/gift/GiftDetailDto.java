package com.rentenia.gift;

import java.util.List;

/**
 * 礼包详情，由 GiftNet.praiseJson 填写。
 */
public class GiftDetailDto {

	private String giftId;// 礼包id
	private String title;// 标题
	private String giftContent;// 礼包内容
	private String getWayContent;// 获取方式
	private String gainTime;// 兑换截止时间(秒)，"0"为长期有效
	private String startTime;// 抢购开始时间(秒)
	private String endTime;// 抢购结束时间(秒)
	private String giftCount;// 剩余数量
	private String status;// 礼包状态
	private String serverName;// 可领取服务器
	private String received;// "1"为已领取
	private String giftToken;// 已领取的礼包码
	private String currTime;// 服务器当前时间(秒)
	private int level;// 领取等级
	private int score;// 扣除积分
	private String imageUrl;// 主图
	private String contentImgUrl;// 礼包内容图
	private int contentImgWidth;
	private int contentImgHeigh;
	private String getWayImgUrl;// 获取方式图
	private int getWayImgWidth;
	private int getWayImgHeigh;
	private String gameId;// 游戏id
	private String gameName;// 游戏名称
	private String gameIcon;// 游戏图标
	private String orignPrice;// 原价
	private String nowPrice;// 现价
	private String giftType;// 礼包类型，"3"活动礼包，"4"外部来源
	private int linkTo;// 跳转方式
	private String linkUrl;// 外部礼包的网页地址
	private String from;// 外部礼包的来源
	private String id;// 跳转目标id
	private String type;// 跳转目标类型
	private String topicName;// 跳转目标名称
	private int uid;// 跳转目标用户
	private int isAllow;// 活动礼包是否允许领取，0为未参加活动
	private String playerCount;// 领取人数
	private List<BaseInfoDto> playerList;// 领取的玩家

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGiftContent() {
		return giftContent;
	}

	public void setGiftContent(String giftContent) {
		this.giftContent = giftContent;
	}

	public String getGetWayContent() {
		return getWayContent;
	}

	public void setGetWayContent(String getWayContent) {
		this.getWayContent = getWayContent;
	}

	public String getGainTime() {
		return gainTime;
	}

	public void setGainTime(String gainTime) {
		this.gainTime = gainTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getReceived() {
		return received;
	}

	public void setReceived(String received) {
		this.received = received;
	}

	public String getGiftToken() {
		return giftToken;
	}

	public void setGiftToken(String giftToken) {
		this.giftToken = giftToken;
	}

	public String getCurrTime() {
		return currTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContentImgUrl() {
		return contentImgUrl;
	}

	public void setContentImgUrl(String contentImgUrl) {
		this.contentImgUrl = contentImgUrl;
	}

	public int getContentImgWidth() {
		return contentImgWidth;
	}

	public void setContentImgWidth(int contentImgWidth) {
		this.contentImgWidth = contentImgWidth;
	}

	public int getContentImgHeigh() {
		return contentImgHeigh;
	}

	public void setContentImgHeigh(int contentImgHeigh) {
		this.contentImgHeigh = contentImgHeigh;
	}

	public String getGetWayImgUrl() {
		return getWayImgUrl;
	}

	public void setGetWayImgUrl(String getWayImgUrl) {
		this.getWayImgUrl = getWayImgUrl;
	}

	public int getGetWayImgWidth() {
		return getWayImgWidth;
	}

	public void setGetWayImgWidth(int getWayImgWidth) {
		this.getWayImgWidth = getWayImgWidth;
	}

	public int getGetWayImgHeigh() {
		return getWayImgHeigh;
	}

	public void setGetWayImgHeigh(int getWayImgHeigh) {
		this.getWayImgHeigh = getWayImgHeigh;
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

	public String getOrignPrice() {
		return orignPrice;
	}

	public void setOrignPrice(String orignPrice) {
		this.orignPrice = orignPrice;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	public void setLinkTo(int linkTo) {
		this.linkTo = linkTo;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getIsAllow() {
		return isAllow;
	}

	public void setIsAllow(int isAllow) {
		this.isAllow = isAllow;
	}

	public void setPlayerCount(String playerCount) {
		this.playerCount = playerCount;
	}

	public List<BaseInfoDto> getPlayerList() {
		return playerList;
	}

	public void setPlayerList(List<BaseInfoDto> playerList) {
		this.playerList = playerList;
	}
}
