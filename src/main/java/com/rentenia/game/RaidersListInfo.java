/*
 * Holds one guide list entry, built from a server JSON object by parseJsonObject and ordered by
 * creation time through compareTo. RaiderListActivity parses and sorts these entries, and
 * RaiderListAdapter reads their title, source, image and url.
 */
package com.rentenia.game;

import com.utils.lib.ss.common.Base64;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 攻略列表条目 */
public class RaidersListInfo implements Serializable, Comparable<RaidersListInfo>{

	private static final long serialVersionUID = 1L;
	
	private String title = null;
	private String browseOrFrom = null;
	private String img 	 =null ; 
	private String linkTo = null;
	private String id = null;	
	/**
	 * Creation time as sent in ctime; compareTo parses it as a long.
	 */
	private String time = null ; 
	private String gameId = null ;
	private String type = null ;
	private String typeName = null ;
	
	public  RaidersListInfo(){
		
	}
	
	/**
	 * 构造
	 */
	public RaidersListInfo(String title, String browseOrFrom,
			String img, String linkTo, String id, String time,String gameId ,String type,String typeName) {
		super();
		this.title = title;
		this.browseOrFrom = browseOrFrom;
		this.img = img;
		this.linkTo = linkTo;
		this.id = id;
		this.time = time ;
		this.gameId = gameId ;
		this.type = type ;
		this.typeName = typeName ;
	}

	
	/**
	 * Each key is read only when it is present and not JSON null; otherwise its field stays null.
	 * Several keys map to differently named fields: image to img, comeFrom to browseOrFrom, url to
	 * linkTo and ctime to time. getString returns non-string values in string form, so a numeric
	 * ctime still arrives as text.
	 */
	public static RaidersListInfo parseJsonObject(JSONObject json) throws JSONException{
		
		String title = null;
		String browseOrFrom = null;
		String img = null;
		String linkTo = null;
		String id = null;
		String time = null ;
		String gameId = null ;
		String type = null ;
		String typeName =null ;
		
		/**标识*/
		if(!json.isNull("id")){
			id = json.getString("id");
		}
		
		/**游戏id*/
		if(!json.isNull("gameId")){
			gameId = json.getString("gameId");
		}
		
		/**图片*/
		if(!json.isNull("image")){
			img = json.getString("image");
		}
		
		/**分组标识*/
		if(!json.isNull("type")){
			type = json.getString("type");
		}
		
		/**分组名称*/
		if(!json.isNull("typeName")){
			typeName = json.getString("typeName");
		}
		

		/**来源*/
		if(!json.isNull("comeFrom")){
			browseOrFrom = json.getString("comeFrom");
		}
		/**标题（Base64编码）*/
		if(!json.isNull("title")){
			// Decoded once here, so getTitle returns the decoded string.
			title = Base64.decode2Str(json.getString("title"));
		}
		
		/**链接地址*/
		if(!json.isNull("url")){
			linkTo = json.getString("url");
		}
		
		/**ctime*/
		if(!json.isNull("ctime")){
			time = json.getString("ctime");
		}
		
		RaidersListInfo bean = new RaidersListInfo(title, browseOrFrom, img, 
				linkTo, id,time , gameId ,type,typeName);
		
		return bean ;
		
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrowseOrFrom() {
		return browseOrFrom;
	}

	public void setBrowseOrFrom(String browseOrFrom) {
		this.browseOrFrom = browseOrFrom;
	}

	public String getImg() {
		// An empty image string is replaced by null in the field itself, so callers need to test
		// only for null.
		if("".equals(img)){
			img = null;
		}
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}


	/**
	 * 按创建时间比较
	 */
	@Override
	public int compareTo(RaidersListInfo another) {			
			// Orders by ctime parsed as a long, ascending; the activity's reverseOrder turns this
			// into newest first. A null or non-numeric ctime counts as 0, so it sorts as the
			// oldest.
			long mine = parseTime(time);
			long theirs = parseTime(another.getTime());
			return  mine < theirs ? -1 : (mine == theirs ? 0 : 1);
	}

	/**
	 * Trims before parsing, so " 42 " gives 42. Null, or text that is not a whole number, gives 0.
	 */
	private static long parseTime(String value) {
		if (value == null) {
			return 0L;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
	
	
}
