package com.rentenia.seduce;

import java.util.ArrayList;
import java.util.List;

import com.BranoLia.android.quaranex.playmates.IWYGame;

/**
 * 附近的玩家 / 喜欢我的人 / 关注关系（uid 关注了 rid）。uid 与 rid 都相同即视为同一个人；按 time（秒，没有为 0）排先后。
 */
public class PlayMates implements Comparable<PlayMates> {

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
	/** 关注关系中被关注的一方 */
	private String rid = null;
	private String birthday = null;
	/** 最近玩过的游戏 */
	private String lastplayed = null;
	/** 关系类型：1 好友，2 关注，3 粉丝 */
	private String type = null;
	private String myGame = null;
	private String dynamicCount = null;
	private List<IWYGame> gameList = new ArrayList<IWYGame>();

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

	public String getNickName() {
		return nickName;
	}

	public String getLevel() {
		return level;
	}

	public String getImageCount() {
		return imageCount;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getAuthenticate() {
		return authenticate;
	}

	public String getDistance() {
		return distance;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLastplayed() {
		return lastplayed;
	}

	public void setLastplayed(String lastplayed) {
		this.lastplayed = lastplayed;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMyGame() {
		return myGame;
	}

	public void setMyGame(String myGame) {
		this.myGame = myGame;
	}

	public void setDynamicCount(String dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public List<IWYGame> getGameList() {
		return gameList;
	}

	public void setGameList(List<IWYGame> gameList) {
		this.gameList = gameList;
	}

	@Override
	public int compareTo(PlayMates another) {
		long t1 = seconds(time), t2 = seconds(another.time);
		return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
	}

	private static long seconds(String time) {
		try {
			return Long.parseLong(time);
		} catch (Exception e) {
			return 0;
		}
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
		String otherRid = ((PlayMates) o).rid;
		return (uid == null ? otherUid == null : uid.equals(otherUid)) && (rid == null ? otherRid == null : rid.equals(otherRid));
	}

	@Override
	public int hashCode() {
		return (uid == null ? 0 : uid.hashCode()) * 31 + (rid == null ? 0 : rid.hashCode());
	}
}
