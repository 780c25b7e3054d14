package com.BranoLia.android.quaranex.main;

/**
 * 推荐的玩家：uid、昵称、头像
 */
public class RecommendPersonInfo {
	private String uid;
	private String nickname;
	private String image;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
