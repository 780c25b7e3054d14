package com.rentenia.seduce;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的玩家 / 喜欢我的人。两个对象的 uid 相同即视为同一个人。
 */
public class PlayMates {

	private String uid = null;
	private String nickName = null;
	private String image = null;
	/** "0" 女，其他为男 */
	private String sex = null;
	private String age = null;
	private String level = null;
	private String region = null;
	private String imageCount = null;
	private String longitude = null;
	private String latitude = null;
	private String fansCount = null;
	private String authenticate = null;
	private String distance = null;
	private List<GameDto> dtoList = new ArrayList<GameDto>();
	/** 交友目的 */
	private String to = null;
	/** "0" 未互相喜欢，"1" 已互相喜欢 */
	private String isMatch = null;
	private String time = null;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public void setAuthenticate(String authenticate) {
		this.authenticate = authenticate;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<GameDto> getDtoList() {
		return dtoList;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getIsMatch() {
		return isMatch;
	}

	public void setIsMatch(String isMatch) {
		this.isMatch = isMatch;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PlayMates)) {
			return false;
		}
		String otherUid = ((PlayMates) o).uid;
		return uid == null ? otherUid == null : uid.equals(otherUid);
	}

	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}
}
