package com.rentenia.discuss;

import java.io.Serializable;

/**
 * 动态/讨论里的一条附加内容。dataType "1" 是图片（image），"2" 是游戏（gameIcon、gameName、description）。
 */
public class DynCustomDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dataType;
	private String image;
	private String gameIcon;
	private String gameName;
	private String description;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/* 旧版足迹的自定义内容（DynBaseNet 解析的其余字段） */
	private String id;
	private String type;
	private String title;
	private String signature;
	private String gameId;
	private String originalPrice;
	private String currentPrice;
	private String subtitle;
	private String url;
	private String ranking;
	private String reason;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
