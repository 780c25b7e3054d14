/*
 * Holds one discussion group parsed from the server's JSON, with every field kept as a string.
 * fromJsonArray builds the list for one array and tags each item with the caller's type, which the
 * adapter uses for grouping and headers. Several getters replace a missing value with a default
 * and write it back into the field, so later reads see the default too.
 */
package com.rentenia.game;

import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussGroup {

	private String id = null;
	private String uid = null;
	private String image = null;
	private String title = null;
	private String description = null;
	private String browseCount = null;
	private String discussCount = null;
	private String fansCount = null;
	private String active = null;
	private String levelLimit = null;
	private String gameId = null;
	private String ctime = null;
	private String isEssence = null; //是否是精华
	private String type = null;
	
	/**
	 * Every listed key is required; getString throws on a missing key, which aborts the whole
	 * array. The type is not in the JSON, so it is set from the argument after construction.
	 */
	public static ArrayList<DiscussGroup> fromJsonArray(String type, JSONArray jsonArray) throws Exception {
		ArrayList<DiscussGroup> list = new ArrayList<DiscussGroup>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String id = jsonObject.getString("id");
			String uid = jsonObject.getString("uid");
			String image = jsonObject.getString("image");
			String title = jsonObject.getString("title");
			String description = jsonObject.getString("description");
			String browseCount = jsonObject.getString("browseCount");
			String discussCount = jsonObject.getString("discussCount");
			String fansCount = jsonObject.getString("fansCount");
			String active = jsonObject.getString("active");
			String levelLimit = jsonObject.getString("levelLimit");
			String gameId = jsonObject.getString("gameId");
			String ctime = jsonObject.getString("ctime");
			String isEssence = jsonObject.getString("isEssence");
			DiscussGroup discussGroup = new DiscussGroup(id, uid, image, title, description, browseCount, discussCount, fansCount, active, levelLimit, gameId, ctime, isEssence);
			discussGroup.setType(type);
			list.add(discussGroup);
		}
		return list;
	}
	
	public DiscussGroup(String id, String uid, String image, String title, String description, String browseCount, String discussCount, String fansCount, String active, String levelLimit, String gameId, String ctime, String isEssence) {
		this.id = id;
		this.uid = uid;
		this.image = image;
		this.title = title;
		this.description = description;
		this.browseCount = browseCount;
		this.discussCount = discussCount;
		this.fansCount = fansCount;
		this.active = active;
		this.levelLimit = levelLimit;
		this.gameId = gameId;
		this.ctime = ctime;
		this.isEssence = isEssence;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		// A null or empty uid becomes "0" and is stored, so later calls and comparisons see "0".
		if (CheckHelper.isNullOrEmpty(uid)) {
			uid = "0";
		}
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
	public String getTitle() {
		// Only null becomes an empty string here; an empty title is returned unchanged.
		if (null == title) {
			title = "";
		}
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		if (null == description) {
			description = "";
		}
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBrowseCount() {
		// A null or empty count becomes "0", so the text view never receives null.
		if (CheckHelper.isNullOrEmpty(browseCount)) {
			browseCount = "0";
		}
		return browseCount;
	}
	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}
	public String getDiscussCount() {
		if (CheckHelper.isNullOrEmpty(discussCount)) {
			discussCount = "0";
		}
		return discussCount;
	}
	public void setDiscussCount(String discussCount) {
		this.discussCount = discussCount;
	}
	/**
	 * Unlike the browse and discuss counts, fansCount has no default and may be returned as null.
	 */
	public String getFansCount() {
		return fansCount;
	}
	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getLevelLimit() {
		// A missing limit becomes "0", the value for which the adapter hides the level label.
		if (CheckHelper.isNullOrEmpty(levelLimit)) {
			levelLimit = "0";
		}
		return levelLimit;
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
		// A missing flag becomes "0", the value the adapter reads as not essence.
		if (CheckHelper.isNullOrEmpty(isEssence)) {
			isEssence = "0";
		}
		return isEssence;
	}
	public void setIsEssence(String isEssence) {
		this.isEssence = isEssence;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Type tags set by fromJsonArray; the adapter groups rows and keys headers by their first
	 * characters, 'a' and 'b', so the two must start with different characters.
	 */
	class DisussGroupType {
		public static final String HOT = "aaa";
		public static final String RECOMMEND = "bbb";
	}
}
