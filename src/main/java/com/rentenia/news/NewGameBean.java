/*
 * News item model parsed from a JSON object, Serializable and sortable by time. parseJsonObject
 * reads required keys with getString, so a missing key throws JSONException; it reads optional
 * keys only when they are present and non-null. It also splits the comma-separated image string
 * into imgList and derives group from the ctime value through DateUtil. Equality and hashing use
 * the id alone, and ordering compares ctime parsed as an int.
 */
package com.rentenia.news;

import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGameBean implements Serializable, Comparable<NewGameBean> {

	private static final long serialVersionUID = 1L;
	public static String one = "aa";// 一张图
	public static String two = "bb";// 两张图
	public static String three = "cc";// 三张图
	public static String more = "dd";// 多张图
	
	private String title = null;// 文章标题
	private String label = null;// 标签
	private String labelName = null;// 标签名
	private String browseOrFrom = null; // 来源或浏览次数
	/**
	 * Starts empty rather than null; the full constructor replaces it with the list passed in.
	 */
	private List<String> imgList = new ArrayList<String>(); // 有图的新闻的图
	private String linkTo = null;// 跳转地址链接
	private String time = null;// 时间戳，排序用
	private String type = null;// 跳转类型
	private String id = null;// 新闻id

	private String gameId = null;// 游戏id
	/**
	 * Not filled by parseJsonObject, so it stays empty unless setAdList is called.
	 */
	private List<GiftAd> adList = new ArrayList<GiftAd>();// 广告
	
	private String group = null; // 新闻的组，按日期区分
	private String status = null; // 广告状态

	
    public NewGameBean() {
    }

    /**
     * Takes twelve positional arguments, many of them adjacent Strings, in an order that differs
     * from the fields, so swapped arguments still compile.
     */
    public NewGameBean(String title, String label, String browseOrFrom,
            List<String> imgList, String linkTo, String time,
            String labelName, String status, String type, String group, String gameId, String id) {
        super();
        this.title = title;
        this.label = label;
        this.browseOrFrom = browseOrFrom;
        this.imgList = imgList;
        this.linkTo = linkTo;
        this.time = time;
        this.labelName = labelName;
        this.status  = status;
        this.type = type;
        this.group = group;
        this.gameId = gameId;
        this.id = id;
    }

	public static NewGameBean parseJsonObject(JSONObject json)
			throws JSONException {

		// Optional keys read behind isNull checks stay null when absent, while title, type,
		// typeName, comeFrom, url, id and image are required. The title is Base64-decoded, label
		// reads the JSON key "type", and type reads "jumpType".
		String title = null;
		String label = null;
		String labelName = null;
		String browseOrFrom = null;
		List<String> imgList = new ArrayList<String>();
		String linkTo = null;
		String time = null;
		String type = null;
		String id = null;
		String status = null;
		String gameId = null;
		
		// 标题
		title = Base64.decode2Str(json.getString("title"));
		// 标签 id
		label = json.getString("type");
		// 标签名称
		labelName = json.getString("typeName");
		// 来源或浏览次数
		browseOrFrom = json.getString("comeFrom");
		// 链接地址
		linkTo = json.getString("url");
		// 新闻id
		id = json.getString("id");
		// 时间戳
		if (!json.isNull("ctime")) {
		    time = json.getString("ctime");
		}
		if (!json.isNull("gameId")) {
		    gameId = json.getString("gameId");
		    
		}
		if (!json.isNull("jumpType")) {
		    type = json.getString("jumpType");
		    
		}
		String image = json.getString("image"); // 新闻图片
		
		// An empty image string leaves imgList empty. split drops trailing empty strings, so
		// "a,b," gives [a, b] while "a,,b" gives [a, "", b].
		if (image.length() > 0) {
			String[] urls = image.split(",");
			for (int j = 0; j < urls.length; j++) {
				imgList.add(urls[j]);
			}
		}
		if (!json.isNull("status")) {
			status = json.getString("status");
		}
		
		// group is derived from time, which is still null when ctime was absent.
		String group = DateUtil.parseDate(time);

		return new NewGameBean(title, label, browseOrFrom,
				imgList, linkTo, time, labelName, status, type, group, gameId, id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getBrowseOrFrom() {
		return browseOrFrom;
	}

	public void setBrowseOrFrom(String browseOrFrom) {
		this.browseOrFrom = browseOrFrom;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}


	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
	
	

	public List<GiftAd> getAdList() {
		return adList;
	}

	public void setAdList(List<GiftAd> adList) {
		this.adList = adList;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	@Override
	public int compareTo(NewGameBean another) {
		// Sorts ascending by ctime: times "100" and "250" compare as -150. Both times must parse
		// as ints.
		return Integer.parseInt(this.time) - Integer.parseInt(another.getTime());
	}

	@Override
	public int hashCode() {
		// Based on id only, matching equals, so two beans with the same id count as duplicates in
		// hash collections.
		return this.id.hashCode() * 2;
	}

	@Override
	public boolean equals(Object o) {
		  
        return o instanceof NewGameBean ? ((NewGameBean)o).getId().equals(this.id) : false;  
        
	}
	
	
	
}
