/*
 * Serializable holder for one ad entry, filled field by field by AdvertiseNet.pakeagingAdvertise
 * from the server JSON; a key that is absent leaves its field null or 0.
 */
package com.rentenia.seduce;

import java.io.Serializable;

/**
 * 数据实体
 *
 */
public class AdvertiseEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the parser to the game's name from GameHelper.
	 */
	private Object obj1;
	
	/**
	 * Set by the parser to the raw link_expand string.
	 */
	private Object obj2;
	
	private String ad_id;
	
	private String game_id ;
	
	private String banner ;
	
	/**
	 * Parsed from a JSON string with Integer.parseInt, as is link_to.
	 */
	private int style ;
	
	private int link_to ;
	
	private String link ;

	public Object getObj1() {
		return obj1;
	}

	public void setObj1(Object obj1) {
		this.obj1 = obj1;
	}

	public Object getObj2() {
		return obj2;
	}

	public void setObj2(Object obj2) {
		this.obj2 = obj2;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getLink_to() {
		return link_to;
	}

	public void setLink_to(int link_to) {
		this.link_to = link_to;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
}
