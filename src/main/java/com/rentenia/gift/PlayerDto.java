package com.rentenia.gift;

/**
 * 领取礼包的一位玩家。
 */
public class PlayerDto extends BaseInfoDto {

	private String mUid;// 用户id
	private String mImage;// 头像地址

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmImage() {
		return mImage;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}
}
