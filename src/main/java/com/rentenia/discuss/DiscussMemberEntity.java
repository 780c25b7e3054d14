package com.rentenia.discuss;

/**
 * 讨论组成员（也用于点赞列表）。selectName 分组：aa 组长，bb 我，cc 其他成员。
 */
public class DiscussMemberEntity {
	private String uid;
	private String image;
	private String nickname;
	private String level;
	private String birthday;
	private int sex;// 1 女
	private int imageCount;
	private String city;
	private String identity;
	private String time;// 秒
	/**
	 * The sticky member list groups on this name and reads its first character, so it never
	 * starts null: members that the parser does not mark go under "cc".
	 */
	private String selectName = "cc";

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}
}
