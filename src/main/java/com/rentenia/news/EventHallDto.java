package com.rentenia.news;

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
}
