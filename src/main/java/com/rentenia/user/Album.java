package com.rentenia.user;

/**
 * 相册中的一张图片
 * type 0 为已上传的照片，1 为“添加”按钮
 */
public class Album {

	private int type = 0;
	private String url = null;
	private String id = null;

	public Album() {
		super();
	}

	public Album(int type, String url, String id) {
		super();
		this.type = type;
		this.url = url;
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}
}
