package com.BranoLia.android.quaranex.gamecenter;

/**
 * 广告位：跳转类型、样式、广告id、链接、图片和游戏id
 */
public class BannerDto {
	private String linkTo;
	private String style;
	private String adId;
	private String link;
	private String imageUrl;
	private String gameId;
	private String linkExpand;
	private String gameName;

	public BannerDto(String linkTo, String style, String adId, String link, String imageUrl, String gameId) {
		this.linkTo = linkTo;
		this.style = style;
		this.adId = adId;
		this.link = link;
		this.imageUrl = imageUrl;
		this.gameId = gameId;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public String getLink() {
		return link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getGameId() {
		return gameId;
	}

	public String getLinkExpand() {
		return linkExpand;
	}

	public void setLinkExpand(String linkExpand) {
		this.linkExpand = linkExpand;
	}

	public String getGameName() {
		return gameName;
	}
}
