package com.rentenia.seduce;

/**
 * 邂逅中匹配到的用户
 */
public class UserInfo {

	private int uid = 0;
	private String name = null;
	private String image = null;
	/** 0 男 1 女 */
	private int sex = -1;
	private String region = null;
	private String age = null;
	/** 1 表示对方已经喜欢过我 */
	private int voted = 0;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getVoted() {
		return voted;
	}

	public void setVoted(int voted) {
		this.voted = voted;
	}
}
