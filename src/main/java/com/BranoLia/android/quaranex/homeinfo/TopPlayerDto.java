package com.BranoLia.android.quaranex.homeinfo;

/**
 * 玩家排行中的一位玩家
 */
public class TopPlayerDto {
	private String uid;// 用户id
	private String image;// 头像
	private String nickName;// 昵称
	private String number;// 排名数值
	private String describe;// 描述

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
