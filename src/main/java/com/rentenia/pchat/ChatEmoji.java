package com.rentenia.pchat;

/**
 * 一个表情：图片资源id和文字标记（如“[微笑]”）
 */
public class ChatEmoji {

	private int id = 0;
	private String character = null;

	public ChatEmoji(int id, String character) {
		super();
		this.id = id;
		this.character = character;
	}

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}
}
