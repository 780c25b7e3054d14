package com.rentenia.game;

/**
 * 游戏详情页的宣传图或宣传视频。type 为 "1" 时 file 是视频地址，否则是大图；thumbFile 是缩略图。
 */
public class GamePromotion {
	private String id = null;
	private String title = null;
	private String file = null;
	private String thumbFile = null;
	private String gameId = null;
	private String type = null;

	public GamePromotion(String id, String title, String file, String thumbFile, String gameId, String type) {
		this.id = id;
		this.title = title;
		this.file = file;
		this.thumbFile = thumbFile;
		this.gameId = gameId;
		this.type = type;
	}

	public String getFile() {
		return file;
	}

	public String getThumbFile() {
		return thumbFile;
	}

	public String getType() {
		return type;
	}
}
