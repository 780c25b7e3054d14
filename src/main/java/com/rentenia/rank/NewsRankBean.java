package com.rentenia.rank;

/**
 * 图文、视频排行的一项，由 RankNet 解析。
 */
public class NewsRankBean {

	private String id;// 图文id
	private String image;// 图文图片
	private String title;// 图文标题
	private String browseCount;// 浏览数
	private String replyCount;// 评论数
	private String ranking;// 排行
	private String jumpType;// 跳转方式
	private String url;// 链接

	public NewsRankBean(String id, String image, String title, String browseCount, String replyCount, String ranking, String jumpType, String url) {
		this.id = id;
		this.image = image;
		this.title = title;
		this.browseCount = browseCount;
		this.replyCount = replyCount;
		this.ranking = ranking;
		this.jumpType = jumpType;
		this.url = url;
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

	public String getBrowseCount() {
		return browseCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public String getRanking() {
		return ranking;
	}

	public String getJumpType() {
		return jumpType;
	}

	public String getUrl() {
		return url;
	}
}
