package com.rentenia.rank;

/**
 * 用户排行的一项，由 RankNet 解析。
 */
public class UserRankBean {

	private String uid;// 用户id
	private String image;// 头像地址
	private String nickname;// 用户昵称
	private String count;// 讨论数或游戏数
	private String ranking;// 排行

	public UserRankBean(String uid, String image, String nickname, String count, String ranking) {
		this.uid = uid;
		this.image = image;
		this.nickname = nickname;
		this.count = count;
		this.ranking = ranking;
	}

	public String getUid() {
		return uid;
	}

	public String getImage() {
		return image;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCount() {
		return count;
	}

	public String getRanking() {
		return ranking;
	}
}
