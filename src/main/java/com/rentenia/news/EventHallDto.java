package com.rentenia.news;

import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;

/**
 * 活动馆的一项活动，由 EventHallNet.praiseJson 填写。stime、etime、time 为秒数的字符串。
 */
public class EventHallDto implements Comparable<EventHallDto> {

	private String id;
	private String gameId;
	private String image;
	private String type;
	private String newsType;
	private String typeName;
	private String rebate;// 返利
	private String title;
	private String url;
	private String stime;// 开始时间
	private String etime;// 结束时间
	private String description;
	private String time;// 服务器当前时间
	private String newsID;// 新闻id
	private String newsShareTitle;// 分享标题

	/**
	 * 按开始时间升序，开始时间不是数字时抛出 NumberFormatException。
	 */
	@Override
	public int compareTo(EventHallDto another) {
		long a = Long.parseLong(stime);
		long b = Long.parseLong(another.stime);
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public void setNewsShareTitle(String newsShareTitle) {
		this.newsShareTitle = newsShareTitle;
	}

	/* 旧版活动馆（find.EventHallNet 填写、EventHallAdapter 显示）：游戏名与下载项，以及各项的读取 */
	private String gameName;
	private DownloadGameDto downloadGameDto;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public DownloadGameDto getDownloadGameDto() {
		return downloadGameDto;
	}

	public void setDownloadGameDto(DownloadGameDto downloadGameDto) {
		this.downloadGameDto = downloadGameDto;
	}

	public String getId() {
		return id;
	}

	public String getGameId() {
		return gameId;
	}

	public String getImage() {
		return image;
	}

	public String getNewsType() {
		return newsType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getRebate() {
		return rebate;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getStime() {
		return stime;
	}

	public String getEtime() {
		return etime;
	}

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}

	public String getNewsID() {
		return newsID;
	}

	public String getNewsShareTitle() {
		return newsShareTitle;
	}
}
