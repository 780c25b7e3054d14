package com.rentenia.rank;

/**
 * 讨论组排行的一项，由 RankNet 解析。
 */
public class DiscussRankBean {

	private String id;// 专区ID
	private String image;// 图片地址
	private String title;// 标题
	private String fansCount;// 关注数
	private String discussCount;// 讨论数
	private String browseCount;// 浏览数
	private String ranking;// 排行
	private String gameId;

	public DiscussRankBean(String id, String image, String title, String fansCount, String discussCount, String browseCount, String ranking) {
		this.id = id;
		this.image = image;
		this.title = title;
		this.fansCount = fansCount;
		this.discussCount = discussCount;
		this.browseCount = browseCount;
		this.ranking = ranking;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getFansCount() {
		return fansCount;
	}

	public String getDiscussCount() {
		return discussCount;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public String getRanking() {
		return ranking;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
