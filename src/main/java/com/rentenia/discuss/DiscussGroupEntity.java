/*
 * Holds one discussion group's data as plain strings and is Serializable. Most getters return the
 * stored field unchanged, but three substitute defaults: the image becomes "" when null, the level
 * limit becomes "0" when null or empty, and selecteName becomes "cc" when null. The list adapter
 * reads gameId, isEssence and levelLimit to decide how a row is laid out.
 */
package com.rentenia.discuss;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 讨论组实体
 */
public class DiscussGroupEntity implements Serializable {
	/**
	 * Fixed serialization version; if the fields change without keeping this compatible,
	 * previously serialized instances will not deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String image;
	private String title;
	private String description;
	/**
	 * Counts are kept as text and shown as they are by the adapter, with no number formatting.
	 */
	private String browseCount;// 浏览次数
	private String dynamicCount;// 动态数量
	private String fansCount;// 粉丝数量
	/**
	 * The adapter parses this with Integer.parseInt after the getter's default, so it must hold
	 * digits.
	 */
	private String levelLimit;// 等级 限制
	private String gameId;
	private String ctime;// 创建时间
	private String isEssence;// 是否是精华热帖
	private String labelId;
	private String leaderName;
	private String uid;// 创建者uid
	private Object obj1;
	/**
	 * Stays null until set, and the getter then reports "cc" instead.
	 */
	private String selecteName = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		// A null image path becomes "", so the image loader always receives a non-null string.
		if (image == null) {
			return "";
		}
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getDynamicCount() {
		return dynamicCount;
	}

	public void setDynamicCount(String dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getLevelLimit() {
		// Null or empty becomes "0", which the adapter treats as no level limit and hides the
		// "Lv." badge.
		return TextUtils.isEmpty(levelLimit) ? "0" : levelLimit;
	}

	public void setLevelLimit(String levelLimit) {
		this.levelLimit = levelLimit;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(String isEssence) {
		this.isEssence = isEssence;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public String getSelecteName() {
		// A null name is reported as "cc", not null.
		return selecteName == null ? "cc" : selecteName;
	}

	public void setSelecteName(String selecteName) {
		this.selecteName = selecteName;
	}

	public Object getObj1() {
		return obj1;
	}

	public void setObj1(Object obj1) {
		this.obj1 = obj1;
	}
}
