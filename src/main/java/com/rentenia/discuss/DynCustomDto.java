package com.rentenia.discuss;

import java.io.Serializable;

/**
 * 动态/讨论里的一条附加内容。dataType "1" 是图片（image），"2" 是游戏（gameIcon、gameName、description）。
 */
public class DynCustomDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dataType;
	private String image;
	private String gameIcon;
	private String gameName;
	private String description;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
