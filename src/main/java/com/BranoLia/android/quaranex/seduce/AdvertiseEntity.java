/*
 * Serializable record for one ad, filled by AdvertiseNet.pakeagingAdvertise. link_to picks the
 * kind of target from the AdvertiseNet.AD_LINK_* values and link names the target. obj1 holds a
 * DownloadGameDto for the ad's game, and obj2 holds the link_expand text.
 */
package com.BranoLia.android.quaranex.seduce;

import java.io.Serializable;

/**
 * 功能：
 * 
 * 广告
 * 
 */
public class AdvertiseEntity implements Serializable {

	private static final long serialVersionUID = 1l;
	
	private String ad_id;				//广告id
	private String game_id;				//游戏id
	private String banner;				//广告图片
	private int style;					//广告样式
	private int link_to;				//跳转控制字段
	private String link;				//跳转到id
	/**
	 * Serializing an entity also serializes obj1 and obj2, so whatever they hold must itself be
	 * Serializable.
	 */
	private Object obj1;				//跳转参数
	private Object obj2;				//跳转参数2
	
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
	public int  getLink_to() {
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
