package com.rentenia.rank;

/**
 * 热门讨论排行的一项(帖子)，由 RankNet 解析。
 */
public class DiscussHotRankBean {

	private String id;// 帖子id
	private String uid;// 用户id
	private String nickname;// 用户昵称
	private String content;// 内容
	private String praiseCount;// 赞数量
	private String commentCount;// 跟帖
	private String ranking;// 排行

	public DiscussHotRankBean(String id, String uid, String nickname, String content, String praiseCount, String commentCount, String ranking) {
		this.id = id;
		this.uid = uid;
		this.nickname = nickname;
		this.content = content;
		this.praiseCount = praiseCount;
		this.commentCount = commentCount;
		this.ranking = ranking;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getRanking() {
		return ranking;
	}
}
