/*
 * Holds one row of the game fan list. Static factories read JSON objects from the server reply
 * into instances, and the getters feed the list adapter. Most getters replace a null or empty
 * field with a default and store it back, so reading a field changes it. Equality and hashing
 * depend only on uid, which lets the activity's contains checks drop a fan already in the list.
 * The type field says which list section a fan belongs to, and only the factories that take a type
 * set it.
 */
package com.rentenia.game;

import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFans {
	/**
	 * Section tags stored in type. The adapter groups rows by the first character of the tag, so
	 * each tag here starts with a different letter. The activity passes the same values as string
	 * literals rather than through these constants.
	 */
	public class FansType{
		public final static String ACTIVE = "ccc";
		public final static String MGR = "bbb";
		public final static String MINE = "aaa";
	}
	private String uid = null;
	private String nickname = null;
	private String sex = null;
	private String birthday = null;
	private String city = null;
	private String image = null;
	private String level = null;
	private String identity = null;
	private String image_count = null;
	private String vip_role = null;
	private String latest_news = null;
	private String type = null;
	/**
	 * Set only on the current user's own row, from my_rank; left null on every other fan.
	 */
	private String rank = null;
	private int clickType = 0;
	public GameFans() {
		super();
	}
	
	public GameFans(String uid, String nickname, String image) {
		super();
		this.uid = uid;
		this.nickname = nickname;
		this.image = image;
	}
	
	public GameFans(String uid, String nickname, String sex, String birthday, String city, 
			String image, String level, String identity, String image_count, String vip_role,String latest_news) {
		super();
		this.uid = uid;
		this.nickname = nickname;
		this.sex = sex;
		this.birthday = birthday;
		this.city = city;
		this.image = image;
		this.level = level;
		this.identity = identity;
		this.image_count = image_count;
		this.vip_role = vip_role;
		this.latest_news = latest_news;
	}
	/**
	 * Reads only uid, nickname and image from each element and leaves type null. getString throws
	 * when a key is missing, so one incomplete element aborts the whole array and nothing is
	 * returned.
	 */
	public static ArrayList<GameFans> fromJsonArray(JSONArray jsonArray) throws Exception{
		ArrayList<GameFans> list = new ArrayList<GameFans>();
		int length = jsonArray.length();
		for(int i =0;i<length;i++){
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String uid = jsonObject.getString("uid");
			String nickname = jsonObject.getString("nickname");
			String image = jsonObject.getString("image");
			GameFans gameFans = new GameFans(uid,nickname,image);
			list.add(gameFans);
		}
		return list;
	}
	/**
	 * Reads the full set of profile keys for each element and tags every resulting fan with the
	 * given type, so all rows from one array fall into the same section. Any missing key throws
	 * and discards the partly built list.
	 */
	public static ArrayList<GameFans> fromJsonArray(JSONArray jsonArray,String type) throws Exception{
		ArrayList<GameFans> list = new ArrayList<GameFans>();
		int length = jsonArray.length();
		for(int i =0;i<length;i++){
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String uid = jsonObject.getString("uid");
			String nickname = jsonObject.getString("nickname");
			String sex = jsonObject.getString("sex");
			String birthday = jsonObject.getString("birthday");
			String city = jsonObject.getString("city");
			String image = jsonObject.getString("image");
			String level = jsonObject.getString("level");
			String identity = jsonObject.getString("identity");
			String image_count = jsonObject.getString("image_count");
			String vip_role = jsonObject.getString("vip_role");
			String latest_news = jsonObject.getString("latest_news");
			GameFans gameFans = new GameFans(uid,nickname,sex,birthday,city,image,level, 
					identity,image_count,vip_role,latest_news);
			gameFans.setType(type);
			list.add(gameFans);
		}
		return list;
	}
	/**
	 * Same parsing as the typed array factory, but for a single object; the activity uses it for
	 * the current user's own entry.
	 */
	public static GameFans fromJsonObject(JSONObject jsonObject,String type) throws Exception{
		String uid = jsonObject.getString("uid");
		String nickname = jsonObject.getString("nickname");
		String sex = jsonObject.getString("sex");
		String birthday = jsonObject.getString("birthday");
		String city = jsonObject.getString("city");
		String image = jsonObject.getString("image");
		String level = jsonObject.getString("level");
		String identity = jsonObject.getString("identity");
		String image_count = jsonObject.getString("image_count");
		String vip_role = jsonObject.getString("vip_role");
		String latest_news = jsonObject.getString("latest_news");
		GameFans gameFans = new GameFans(uid,nickname,sex,birthday,city,image,level, 
				identity,image_count,vip_role,latest_news);
		gameFans.setType(type);
		return gameFans;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickname() {
		// Nickname, birthday, level, identity, vip role and latest news fall back to an empty
		// string, so callers never receive null from these getters.
		if(CheckHelper.isNullOrEmpty(nickname)){
			nickname="";
		}
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getImage() {
		// Runs CommonUtil.comfirmHttpUrl on every call and writes the result back into the field.
		image=CommonUtil.comfirmHttpUrl(image);
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getSex() {
		// Defaults to "0", the value the adapter draws with the male style.
		if(CheckHelper.isNullOrEmpty(sex)){
			sex="0";
		}
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		if(CheckHelper.isNullOrEmpty(birthday)){
			birthday="";
		}
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCity() {
		if(CheckHelper.isNullOrEmpty(city)){
			// An empty city is replaced by a fixed city name rather than by an empty string.
			city="深圳";
		}
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLevel() {
		if(CheckHelper.isNullOrEmpty(level)){
			level="";
		}
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getIdentity() {
		if(CheckHelper.isNullOrEmpty(identity)){
			identity="";
		}
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getImage_count() {
		// Defaults to "0", which makes the adapter hide the image count icon.
		if(CheckHelper.isNullOrEmpty(image_count)){
			image_count="0";
		}
		return image_count;
	}
	public void setImage_count(String image_count) {
		this.image_count = image_count;
	}
	public String getVip_role() {
		if(CheckHelper.isNullOrEmpty(vip_role)){
			vip_role="";
		}
		return vip_role;
	}
	public void setVip_role(String vip_role) {
		this.vip_role = vip_role;
	}
	public String getLatest_news() {
		if(CheckHelper.isNullOrEmpty(latest_news)){
			latest_news="";
		}
		return latest_news;
	}
	public void setLatest_news(String latest_news) {
		this.latest_news = latest_news;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}
	
	/**
	 * Two fans are equal when their uids match. The other object's uid must be non-null, because
	 * its equals is the one called. ArrayList.contains relies on this to skip duplicates when
	 * pages are merged.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof GameFans){
			GameFans objFans = (GameFans) o;
			return objFans.getUid().equals(uid);
		}else{
			return false;
		}
		
	}
	
	/**
	 * Derived from uid alone, matching equals, so equal fans hash alike; uid must be non-null.
	 */
	@Override
	public int hashCode() {
		return uid.hashCode()*1235461;
	}
}
