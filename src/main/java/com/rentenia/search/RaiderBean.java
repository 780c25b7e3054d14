package com.rentenia.search;

/**
 * 搜索结果中的一条攻略
 */
public class RaiderBean {

	private String id = null;
	private String title = null;
	private String image = null;
	private String comeFrom = null;
	/** 打开详情页时的类型 */
	private String jumpType = null;

	public RaiderBean(String id, String title, String image, String comeFrom, String jumpType) {
		super();
		this.id = id;
		this.title = title;
		this.image = image;
		this.comeFrom = comeFrom;
		this.jumpType = jumpType;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getComeFrom() {
		return comeFrom;
	}

	public String getJumpType() {
		return jumpType;
	}
}
