/*
 * Carries ten string attributes of one gift ad, each with one plain getter and one plain setter
 * and no logic linking the fields.
 */
package com.rentenia.news;

/**
 * Holds one gift ad as strings. Every field stays null until its setter runs, and no getter checks
 * for that; getGame_id and setGame_id use mGameId.
 */
public  class GiftAd{
	
	private String banner;
	private String style;
	private String linkTo;
	private String link;
	private String linkExpand;
	/**
	 * Read and written only through getADId and setADId, whose names drop the m prefix.
	 */
	private String mADId;
	private String mGameId;
	/**
	 * Exposed as getImage and setImage, also without the m prefix.
	 */
	private String mImage;
	private String type;
	private String title;
	
	public String getBanner() {
		return banner;
	}
	/**
	 * Stores the reference as given, with no trimming or validation; each later call replaces the
	 * earlier value.
	 */
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getLinkTo() {
		return linkTo;
	}
	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getLinkExpand() {
		return linkExpand;
	}
	public void setLinkExpand(String linkExpand) {
		this.linkExpand = linkExpand;
	}
	public String getADId() {
		return mADId;
	}
	public void setADId(String id) {
		this.mADId = id;
	}
	public String getGame_id() {
		return mGameId;
	}
	public void setGame_id(String game_id) {
		this.mGameId = game_id;
	}
	public String getImage() {
		return mImage;
	}
	public void setImage(String image) {
		this.mImage = image;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Like the other setters, accepts null or an empty string unchanged.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
}
