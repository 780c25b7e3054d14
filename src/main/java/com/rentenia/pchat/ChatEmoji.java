package com.rentenia.pchat;

/**
 * 一个表情：图片资源id、文字标记（如“[微笑]”）和图片名
 */
public class ChatEmoji {

	private int id = 0;
	private String character = null;
	private String faceName = null;

	public ChatEmoji(int id, String character, String faceName) {
		super();
		this.id = id;
		this.character = character;
		this.faceName = faceName;
	}

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}

	public String getFaceName() {
		return faceName;
	}
}
